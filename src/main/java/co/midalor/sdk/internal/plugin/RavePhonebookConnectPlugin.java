/*
 * Treats the phone book as a connect source with no account behind it. Every token check comes
 * down to whether READ_CONTACTS is granted, and a sync posts the phone book's e-mail addresses to
 * the server through the me manager. The ids, auth key and auth dictionary are all null, and
 * connect responses are never read.
 */
package co.midalor.sdk.internal.plugin;

import android.Manifest;
import android.content.pm.PackageManager;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.connect.RaveConnectPlugin;
import co.midalor.sdk.connect.RaveConnectPluginBase;
import co.midalor.sdk.core.RaveUser;
import co.midalor.sdk.system.net.action.v2.enums.ContactsPostField;
import co.midalor.sdk.system.net.action.v2.enums.ContactsSource;
import co.midalor.sdk.util.PhoneBookContactsHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Connect plugin for the device's phone book: its friends are the players whose e-mail address is
 * in the phone book. There is no account to connect; the permission to read the phone book stands
 * for its token.
 */
public class RavePhonebookConnectPlugin extends RaveConnectPluginBase
{
    private static final String TAG = "RavePhonebookConnectPlugin";

    public static final String TYPE = "Phonebook";

    private static final String DISPLAY_NAME = "Phone Book";

    /**
     * Checked afresh on every call, so granting or revoking the permission takes effect at once.
     */
    private boolean canRead()
    {
        return getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public String getKeyName()
    {
        return TYPE;
    }

    @Override
    public String getDisplayName()
    {
        return DISPLAY_NAME;
    }

    @Override
    public String getRaveAuthKey()
    {
        return null;
    }

    @Override
    public Map<String, ?> getRaveAuthDictionary()
    {
        return null;
    }

    @Override
    public String getCurrentToken(RaveConnectPlugin.RaveTokenType tokenType)
    {
        // The permission name serves only as a non-null marker: a token exists exactly while the
        // permission is granted.
        return canRead() ? Manifest.permission.READ_CONTACTS : null;
    }

    @Override
    public String getCurrentUid()
    {
        return null;
    }

    @Override
    public String getConnectedId(RaveUser user)
    {
        return null;
    }

    @Override
    public void getNewToken(RaveCompletionListener listener)
    {
        // Never asks for the permission. It only reports whether the permission is already
        // granted, completing with null when it is.
        callSafely(TAG, listener, canRead() ? null : new RaveException("The phone book can not be read: READ_CONTACTS is not granted"));
    }

    @Override
    public RaveConnectPlugin.ConnectState mapConnectResponse(JSONObject response)
    {
        // The response is ignored and a new ConnectState is returned as it is constructed.
        return new RaveConnectPlugin.ConnectState();
    }

    /** Adds the players whose e-mail address is in the phone book to the user's contacts. */
    @Override
    public void syncFriends(final RaveCompletionListener listener)
    {
        List<String> emails = PhoneBookContactsHelper.readEmails(getContext());
        // A null list is reported as the missing permission, while an empty list is still posted.
        if (emails == null)
        {
            callSafely(TAG, listener, new RaveException("The phone book can not be read: READ_CONTACTS is not granted"));
            return;
        }
        // The callback is set before the post, so the post's result reaches this listener.
        MidaLor.getManager().getMeManager().setOperationCallback(friendsSyncCallback(listener));
        MidaLor.getManager().getMeManager().postContacts(ContactsSource.CONTACTS, ContactsPostField.EMAILS, emails);
    }
}
