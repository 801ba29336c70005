package co.midalor.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.system.RaveLoginManager;
import co.midalor.sdk.system.net.action.v2.enums.ContactsPostField;
import co.midalor.sdk.system.net.action.v2.enums.ContactsSource;
import co.midalor.util.logger.RaveLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The device phone book as a contacts source: sendPhoneBookContacts posts the e-mail addresses of
 * the phone book to the signed-in user's contacts and marks the phone book connected for that
 * user, so each later login of the user sends them again.
 */
public class PhoneBookContactsHelper {

    private static final String TAG = "PhoneBookContactsHelper";
    private static final String PREFS_NAME = "PhoneBookContactsHelper";
    private static final String PREF_CONNECTED_PREFIX = "connected.";

    public static boolean isPhoneBookConnected(String raveId) {
        return raveId != null && prefs().getBoolean(PREF_CONNECTED_PREFIX + raveId, false);
    }

    public static void sendPhoneBookContacts() {
        List<String> emails = readEmails(MidaLor.getManager().getMediator().getContext());
        if (emails == null) {
            RaveLog.w(TAG, "READ_CONTACTS not granted, phone book contacts not sent");
            return;
        }
        RaveLoginManager loginManager = MidaLor.getManager().getLoginManager();
        String raveId = loginManager.getCachedRaveID();
        if (raveId != null) {
            prefs().edit().putBoolean(PREF_CONNECTED_PREFIX + raveId, true).commit();
        }
        if (!emails.isEmpty()) {
            MidaLor.getManager().getMeManager().postContacts(ContactsSource.CONTACTS, ContactsPostField.EMAILS, emails);
        }
    }

    /** The phone book's e-mail addresses, each once; null without the permission to read it. */
    public static List<String> readEmails(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        List<String> emails = new ArrayList<String>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[] {ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String email = cursor.getString(0);
                    if (email != null && !emails.contains(email)) {
                        emails.add(email);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return emails;
    }

    private static android.content.SharedPreferences prefs() {
        return MidaLor.getManager().getMediator().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
