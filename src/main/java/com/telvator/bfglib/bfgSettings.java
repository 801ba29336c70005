/*
 * Keeps a process-wide key/value settings table that is stored on disk, plus an override table
 * that shadows it on every read. initializeWithContext stores the context and calls initialize,
 * which creates the shared instance, loads the stored table, opens the gateway that getInstance
 * waits on, and subscribes the instance to the change notification. Each set updates the table
 * under the write lock, bumps a pending-change counter and posts that notification, and the
 * instance answers by copying the table and writing the copy out on a background task. Typed
 * getters convert strings and numbers to the requested type or fall back to a default, and the
 * JSON helpers convert between org.json trees and nested Hashtable/Vector values.
 * loadOverrideSettings fills the override table from a test string or a bundled resource.
 */
package com.telvator.bfglib;

import android.content.Context;

import com.telvator.bfglib.bfgutils.Gateway;
import com.telvator.bfglib.bfgutils.bfgAssert;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgReadWriteLock;
import com.telvator.bfglib.bfgutils.bfgUtils;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class bfgSettings {

    private static final String TAG = "bfgSettings";

    /**
     * Main table of values, read from disk and written back after changes. Reads and writes go
     * through sReadWriteLock, and loadFromDisk may replace the whole reference.
     */
    private static Hashtable<String, Object> sSettings = new Hashtable<>();
    /**
     * Override values take priority over sSettings in get. set never writes here, and
     * loadOverrideSettings either swaps in a new table or clears this one.
     */
    private static Hashtable<String, Object> sOverrideSettings = new Hashtable<>();
    private static boolean initialized = false;

    /**
     * getInstance blocks on this gateway until initialize or setInstance opens it, so callers
     * cannot get the shared instance before it exists.
     */
    private static final Gateway sGateway = new Gateway(TAG, false);
    private static bfgSettings sSharedInstance;
    private static final bfgReadWriteLock sReadWriteLock = new bfgReadWriteLock();

    private static Context mContext;

    /**
     * Synchronized so that two threads starting up cannot both create an instance and load from
     * disk. The instance is created and loaded only on the first call, while the gateway open and
     * the observer registration run on every call.
     */
    static synchronized void initialize() {
        bfgLog.debug(TAG, "STARTUP: initialize called");
        if(!initialized)	{
            sSharedInstance = new bfgSettings();
            sSharedInstance.loadFromDisk();
        }
        bfgLog.debug(TAG, "STARTUP: initialize completed");
        sGateway.open();
        initialized = true;
        // Subscribes the shared instance to its own change notification. The method is named by
        // string, so renaming notificationSettingChanged would silently stop saves.
        NSNotificationCenter.defaultCenter().addObserver(sSharedInstance, "notificationSettingChanged", NOTIFICATION_BFGSETTING_CHANGED, null);
    }

    private final static String BFG_SETTING_OVERRIDE_SETTINGS_PATH = "override_settings_path";
    /**
     * File name used both by loadFromDisk and by the background write in saveToDisk, so the two
     * must stay the same.
     */
    private final static String BFGLIB_PREFERENCES = "bfglib_settings";
    private final static String BFGLIB_OVERRIDE_PREFERENCES = "bfglib_settings_override";

    public static final String BFG_SETTING_UID = "UID";
    public static final String BFG_SETTING_BFGUDID = "BFGUDID";
    public static final String BFG_SETTING_APP_ID = "app_store_id";
    public static final String BFG_SETTING_STORE_KEY = "android_store_key";
    public static final String BFG_SETTING_GAME_SERVICE_TOKEN = "game_service_token";
    public static final String BFG_SETTING_GAME_SERVICE_TOKEN_ENVIRONMENT = "game_service_token_environment";
    public static final String BFG_SETTING_SESSION_PLAYTIME = "game_playtime";
    public static final String BFG_SETTING_ENABLE_PERFMON = "enablePerfMon";
    public static final String BFG_SETTING_TIME_MANAGER_DELTA_IN_MILLISECONDS = "time_manager_delta";
    public static final String BFG_SETTING_MOCK_VOLLEY_PATH = "mock_volley_path";
    public static final String BFG_SETTING_MOCK_VOLLEY_SLEEP = "mock_volley_sleep";
    public static final String BFG_SETTING_LAST_KNOWN_SESSION_DURATION = "session_duration";
    public static final String BFG_SETTING_SESSION_STARTTIME = "session_starttime";
    public static final String BFG_SETTING_SESSION_ENDTIME = "session_endtime";
    public static final String BFG_SETTING_SESSION_ID = "session_id";
    public static final String BFG_SETTING_JAILED_SKUS = "jailed_skus";

    // Google ad tracking settings
    public static final String BFG_SETTING_GOOGLE_ADVERTISING_ENABLED = "googleAdvertisingEnabled";
    public static final String BFG_SETTING_GOOGLE_ADVERTISING_ID = "googleAdvertisingId";
    // Amazon ID tracking settings
    public static final String BFG_SETTING_AMAZON_ADVERTISING_ENABLED = "amazonAdvertisingEnabled";
    public static final String BFG_SETTING_AMAZON_ADVERTISING_ID = "amazonAdvertisingId";
    //server whitelist
	public static final String BFG_SETTING_WHITE_LIST_UPDATED_DTM = "whiteListUpdatedDtm";
	public static final String BFG_SETTING_WHITE_LIST = "whiteList";
    public static final String BFG_SETTING_PLACEMENT_DEBUG_MODE = "placementDebugMode";

    // Deep Link Settings
    public static final String BFG_DEFERRED_DEEP_LINK = "bfg_deferred_deep_link";
    public static final String BFG_DEEP_LINK = "bfg_deep_link";

    // Amazon user ID for IAP
    public static final String BFGSETTING_AMZN_USERID = "iap_amzn_user_id";

    public static final String BFG_SETTING_VMODE = "vmode";

    public static final String BFG_SETTING_MESSAGE_ENV = "message_env";

    //Local Notification
	public static final String BFG_SETTING_LOCAL_NOTIFICATION_SEQUENCE_ID = "local_notification_sequence_id";
	public static final String BFG_SETTING_LOCAL_NOTIFICATION_SET = "local_notification_set";

    // GDPR
    public static final String BFG_SETTING_GDPR_URL_DOMAIN_DBG = "gdpr_serverdomain";

    // DEPRECATED SETTINGS
    @Deprecated
    //Default IAP product id
    public static final String BFG_SETTING_DEFAULT_IAP_APPID = "iap_default_product_id";
    @Deprecated
	public static final String BFG_TOAST_ENABLED = "bfg_toast_enabled";

    // SETTINGS CHANGED NOTIFICATION
    public static final String NOTIFICATION_BFGSETTING_CHANGED = "NOTIFICATION_BFGSETTING_CHANGED";

    /**
     * Observer callback posted by set. The notification payload is ignored, and the save goes
     * through getInstance, so it waits until the gateway is open.
     */
    public void notificationSettingChanged(NSNotification notification) {
        bfgSettings.getInstance().saveToDisk();
    }

    public static bfgSettings getInstance()   {
        sGateway.waitUntilOpen();
        return sSharedInstance;
    }

    /**
     * Swaps in a replacement instance and opens the gateway, so getInstance returns it without
     * initialize ever running.
     */
    public static void setInstance(bfgSettings testInstance) {
        sSharedInstance = testInstance;
        sGateway.open();
    }

    public static boolean isInitialized() { return initialized; }

    /**
     * Initializes the bfgSettings for use via static functions
     * @param context - context to be used for file storage. It is up to calling class
     *                to guarantee this context is valid.
     */
    @SuppressWarnings("unused")
    public static void initializeWithContext(Context context) {
        // A null context makes this return before anything is stored or initialized, so
        // getInstance keeps waiting.
        if (!bfgAssert.isNotNull(context, "Context param cannot be null in initializeWithContext")) {
            return;
        }
        mContext = context;
        bfgSettings.initialize();
    }

    @SuppressWarnings("unused")
    public void setNonStatic(String key, Serializable value) {
        bfgSettings.set(key, value);
    }

    /**
     * A null value removes the key instead of storing null, so a later get returns null and typed
     * getters return their default. The key is still counted and announced.
     */
    public static void set(String key, Serializable value) {
        if (!bfgAssert.isNotNull(key, "key param cannot be null in set")) {
            return;
        }

        try {
            sReadWriteLock.lockWrite();

            if (value != null) {
                sSettings.put(key, value);
            } else {
                sSettings.remove(key);
            }
            // Any nonzero count lets saveToDisk schedule a write.
            sPendingChangeCount.incrementAndGet();
        } finally {
            sReadWriteLock.unlockWrite();
        }
        // The notification is built and posted after the write lock is released, so observers that
        // read settings do not run while the lock is held. On removal the payload carries only the
        // key.
        Hashtable<String, Object> notifyData = new Hashtable<>();
        notifyData.put("key", key);
        if (value != null) {
            notifyData.put("value", value);
        }
        NSNotification notification = NSNotification.notificationWithName(NOTIFICATION_BFGSETTING_CHANGED, notifyData);
        NSNotificationCenter.defaultCenter().postNotification(notification, 0L);
    }

    @SuppressWarnings("unused")
    public Object getNonStatic(String key) {
        return bfgSettings.get(key);
    }

    /**
     * Override first: if the override table has the key, its value wins. Otherwise the main table
     * is used. A key present only in the overrides cannot be hidden or removed through set.
     */
    public static Object get(String key) {
        if (!bfgAssert.isNotNull(key, "key param cannot be null in get")) {
            return null;
        }

        try {
            sReadWriteLock.lockRead();

            if (sOverrideSettings.get(key) == null) {
                return sSettings.get(key);
            } else {
                return sOverrideSettings.get(key);
            }
        } finally {
            sReadWriteLock.unlockRead();
        }
    }

    /**
     * Returns defaultValue when the key is missing from both tables. A stored value is returned
     * even if its type differs from the default's type.
     */
    public static Object get(String key, Object defaultValue) {
        Object value = bfgSettings.get(key);
        if (value == null) {
            return defaultValue;
        } else {
            return value;
        }
    }

    @SuppressWarnings("unused")
    public int getIntegerNonStatic(String key, int defaultValue) {
        return bfgSettings.getInteger(key, defaultValue);
    }

    /**
     * Accepts numeric strings and any Number. For example "42" gives 42, a Double 3.9 truncates to
     * 3, "abc" logs a warning and returns the default, and a Boolean returns the default without a
     * warning.
     */
    public static int getInteger(String key, int defaultValue) {
        Object valueObject = bfgSettings.get(key);

        if (valueObject instanceof String) {
            try {
                defaultValue = Integer.valueOf((String)valueObject);
            } catch (NumberFormatException e) {
                bfgLog.w(TAG, String.format(Locale.US, "Invalid Integer value of '%s'. Using default value of %d instead", valueObject, defaultValue));
            }
        } else if (valueObject instanceof Number) {
            defaultValue = ((Number)valueObject).intValue();
        }

        return defaultValue;
    }

    @SuppressWarnings("unused")
    public long getLongNonStatic(String key, long defaultValue) {
        return bfgSettings.getLong(key, defaultValue);
    }

    /**
     * Same conversion as getInteger but to long. "9000000000" parses fully, and a Double 2.7
     * becomes 2.
     */
    public static long getLong(String key, long defaultValue) {
        Object valueObject = bfgSettings.get(key);

        if (valueObject instanceof String) {
            try {
                defaultValue = Long.valueOf((String)valueObject);
            } catch (NumberFormatException e) {
                bfgLog.w(TAG, String.format(Locale.US, "Invalid Long value of '%s'. Using default value of %d instead", valueObject, defaultValue));
            }
        } else if (valueObject instanceof Number) {
            defaultValue = ((Number)valueObject).longValue();
        }

        return defaultValue;
    }

    @SuppressWarnings("unused")
    public String getStringNonStatic(String key, String defaultValue) {
        return bfgSettings.getString(key, defaultValue);
    }

    /**
     * Only String values are returned. A stored Integer 5 yields the default, not "5".
     */
    public static String getString(String key, String defaultValue) {
        Object valueObject = bfgSettings.get(key);
        if (valueObject instanceof String) {
            return valueObject.toString();
        } else {
            return defaultValue;
        }
    }

    @SuppressWarnings("unused")
    public boolean getBooleanNonStatic(String key, boolean defaultValue) {
        return bfgSettings.getBoolean(key, defaultValue);
    }

    /**
     * Only Boolean and Integer values are read, with any nonzero Integer counting as true (2 gives
     * true). Strings such as "true" and other Number types such as Long return the default.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        Object valueObject = bfgSettings.get(key);

        if (valueObject instanceof Boolean) {
            defaultValue = ((Boolean)valueObject).booleanValue();
        } else if (valueObject instanceof Integer) {
            defaultValue = ((Integer)valueObject != 0);
        }

        return defaultValue;
    }

    /**
     * Accepts numeric strings and any Number. "1.5" gives 1.5 and Integer 2 gives 2.0, while a
     * malformed string logs and keeps the default.
     */
    public static double getDouble(String key, double defaultValue) {
        Object valueObject = bfgSettings.get(key);

        if (valueObject instanceof String) {
            try {
                defaultValue = Double.valueOf((String)valueObject);
            } catch (NumberFormatException e) {
                bfgLog.w(TAG, String.format(Locale.US, "Invalid Double value of '%s'. Using default value of %f instead", valueObject, defaultValue));
            }
        } else if (valueObject instanceof Number) {
            defaultValue = ((Number)valueObject).doubleValue();
        }

        return defaultValue;
    }

    @SuppressWarnings("unused")
    public static Vector<String> getStringVector(String key, Vector<String> defaultValue)  {
        Vector<String> valueVector;
        Object object;

        object = bfgSettings.get(key);
        if(object != null)	{
            if(object instanceof Vector)	{
                valueVector = (Vector<String>)object;
                return valueVector;
            } else {
                bfgLog.w(TAG, String.format(Locale.US, "Invalid Vector<String> value of '%s'. Using default value instead", object));
            }
        }
        return defaultValue;
    }

    @SuppressWarnings("unused")
    public static Vector<Hashtable<String, Object>> getDictionaryArray(String key, Vector<Hashtable<String, Object>> defaultValue) {
        Vector<Hashtable<String, Object>> valueVector;

        Object object = bfgSettings.get(key);
        if(object instanceof Vector)	{
            valueVector = (Vector<Hashtable<String, Object>>)object;
            if(valueVector.size() > 0 && valueVector.elementAt(0) instanceof Hashtable)	{
                return valueVector;
            }
        }

        return defaultValue;
    }

    /**
     * Recursively copies a JSON object into rootTable, which is created if null. Nested objects
     * become Hashtables and arrays become Vectors. Any exception ends the walk, but keys already
     * copied stay in the returned table.
     */
    private static Hashtable<String, Object> parseJSONObject(JSONObject jsonRoot, Hashtable<String, Object> rootTable) {

        if (rootTable == null) {
            rootTable = new Hashtable<>();
        }

        if (!bfgAssert.isNotNull(jsonRoot, "jsonRoot param cannot be null in parseJSONObject")) {
            return rootTable;
        }

        try {
            Iterator<String> iterator = jsonRoot.keys();

            while (iterator.hasNext()) {
                Object oKey = iterator.next();
                if (oKey != null) {
                    String key = (String) oKey;
                    Object valueObject = jsonRoot.get(key);
                    if (valueObject instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) valueObject;
                        int  arraySize = jsonArray.length();
                        Vector<Object> vectorObject = new Vector<>();

                        // The type of the first element decides how the whole array is read
                        if (arraySize > 0) {
                            Object keyObject = jsonArray.get(0);
                            if (keyObject instanceof String) {
                                for (int i = 0; i < arraySize; i++) {
                                    String item = jsonArray.get(i).toString();
                                    vectorObject.add(item);
                                }
                            } else if (keyObject instanceof JSONObject) {
                                for (int i = 0; i < arraySize; i++) {
                                    Hashtable<String, Object> valueTable = parseJSONObject((JSONObject) jsonArray.get(i), null);
                                    vectorObject.add(valueTable);
                                }
                            }
                        }
                        rootTable.put(key, vectorObject);
                    } else if (valueObject instanceof JSONObject) {
                        Hashtable<String, Object> valueTable = parseJSONObject((JSONObject) valueObject, null);
                        // Every path through parseJSONObject returns a non-null table, so the
                        // nested result is always stored.
                        if (valueTable != null && valueTable instanceof Hashtable) {
                            rootTable.put(key, valueTable);
                        }
                    } else {
                        // Strings, numbers, booleans and other scalar values from org.json are
                        // stored unchanged.
                        rootTable.put(key, valueObject);
                    }
                }
            }
        } catch (Exception e) {
            bfgLog.debug(TAG, "parseJSONObject: Exception encountered parsing JSON object", e);
        }
        return rootTable;
    }

    /**
     * The filename argument is parsed as JSON text itself, not opened as a file. Parsed keys are
     * merged into rootTable, and a null argument returns rootTable unchanged, which may be null.
     */
    public static Hashtable<String, Object> readFromJSON(String filename, Hashtable<String, Object> rootTable) {

        if(filename != null)	{
            JSONObject jsonRoot = null;

            // This try-catch-catch structure is needed:
            // There may be cases where the object is of th type
            // {  "key" : {} , "key2" : {} }
            // In this case, the first try will succeed
            // The first catch guards against the second form:
            // [  {}, {} ]
            // This is a JSONArray which would only have one key: unnamed-array
            // Therefore, we want to manually construct a JSONObject to keep our impl. consistent
            try {
                // jsonRoot stays null only if this constructor throws. parseJSONObject handles its
                // own errors, so a valid object never falls through to the array attempt.
                jsonRoot = new JSONObject(filename);
                rootTable = parseJSONObject(jsonRoot, rootTable);
            } catch (Exception e) {
                bfgLog.debug(TAG, "Failed to read JSON string as object, trying array. JSON is: " + jsonRoot);
            }
            // if we were unable to parse the string as a JSON object, try to parse it as a JSONArray instead
            if (jsonRoot == null) {
                try {
                    // A top-level array is wrapped under the key "unnamed-array". For example [
                    // {"a":1} ] becomes a table whose "unnamed-array" entry holds one Hashtable
                    // with a = 1.
                    JSONArray jsonArray = new JSONArray(filename);
                    jsonRoot = new JSONObject();
                    jsonRoot.put("unnamed-array", jsonArray);
                    rootTable = parseJSONObject(jsonRoot, rootTable);
                } catch (Exception e) {
                    bfgLog.debug(TAG, "Failed to read JSON string as array. JSON array is: " + jsonRoot, e);
                }
            }
        }
        return rootTable;
    }

    /**
     * Reverse of parseJSONObject: Hashtables become JSON objects and Vectors become arrays, chosen
     * by the first element. A Vector whose first element is neither String nor Hashtable leaves
     * its key out, and an empty Vector becomes an empty array. An exception stops the loop, and
     * the object built so far is returned.
     */
    private static JSONObject writeJSONObject(Map<String, Object> table) {
        JSONObject rootObject = new JSONObject();
        if (!bfgAssert.isNotNull(table, "table param cannot be null in writeJSONObject")) {
            return rootObject;
        }
        try {
            for (String key : table.keySet()) {
                Object valueObject = table.get(key);
                JSONArray valueJSONArray = new JSONArray();
                if (valueObject instanceof Hashtable) {
                    JSONObject subObject = writeJSONObject((Hashtable<String, Object>) valueObject);
                    rootObject.put(key, subObject);
                } else if (valueObject instanceof Vector) {
                    if (((Vector) valueObject).size() > 0) {
                        Object firstObj = ((Vector) valueObject).elementAt(0);
                        if (firstObj instanceof String) {
                            for (int i = 0; i < ((Vector) valueObject).size(); i++) {
                                valueJSONArray.put(((Vector) valueObject).elementAt(i));
                            }
                            rootObject.put(key, valueJSONArray);
                        } else if (firstObj instanceof Hashtable) {
                            for (int i = 0; i < ((Vector) valueObject).size(); i++) {
                                JSONObject subObject = writeJSONObject((Hashtable<String, Object>) ((Vector) valueObject).elementAt(i));
                                valueJSONArray.put(subObject);
                            }
                            rootObject.put(key, valueJSONArray);
                        }
                    } else {
                        rootObject.put(key, valueJSONArray);
                    }
                } else {
                    rootObject.put(key, valueObject);
                }
            }
        } catch (Exception e) {
            bfgLog.debug(TAG, "writeJSONObject: failed to convert Hashtable to JSONObject", e);
        }
        return rootObject;
    }

    @SuppressWarnings("DeprecatedIsStillUsed")
    @Deprecated
    public static String writeToJSON(Map<String, Object> table) {
        JSONObject rootObject = writeJSONObject(table);
        String str = null;
        try {
            str = rootObject.toString();
        } catch (Exception e) {
            bfgLog.e(TAG, e.getLocalizedMessage());
        }
        return str;
    }

    /**
     * When set, this JSON text replaces the bundled resource as the override source on the next
     * loadOverrideSettings call.
     */
    private static String sTestOverrideSettings = null;

    public static void setTestOverrideSettings(String testOverrideSettings) {
        sTestOverrideSettings = testOverrideSettings;
    }

    private static String getTestOverrideSettings() {
        return sTestOverrideSettings;
    }

    /**
     * The whole override table is replaced under the write lock, so readers never see a partly
     * built table. If the source yields null, the existing table is cleared, so earlier overrides
     * never linger.
     */
    static void loadOverrideSettings() {
        try {
            String test_override_settings = getTestOverrideSettings();
            sReadWriteLock.lockWrite();
            Hashtable<String, Object> tempOverrideSettings;

            if (test_override_settings == null) {
                tempOverrideSettings = bfgUtils.getJSONObjectFromRes("bfg_override_settings");
            } else {
                tempOverrideSettings = bfgSettings.readFromJSON(test_override_settings, null);
            }
            if (tempOverrideSettings != null) {
                sOverrideSettings = tempOverrideSettings;
            } else {
                sOverrideSettings.clear();
            }
        } finally {
            sReadWriteLock.unlockWrite();
        }
    }

    /**
     * Falls back to the manager's working context and keeps it in mContext for later saves. If
     * neither context exists, the table stays as it was and only an error is logged.
     */
    private void loadFromDisk() {
        if (mContext == null) {
            mContext = bfgManager.getWorkingContext();
            if (mContext == null) {
                bfgLog.e(TAG, "Unable to read settings from disk: working context is null");
                return;
            }
        }
        try {
            sReadWriteLock.lockWrite();
            // Read preferences from disk into disk settings
            sSettings = bfgUtils.readFromDisk(mContext, BFGLIB_PREFERENCES, sSettings);
        } finally {
            sReadWriteLock.unlockWrite();
        }
    }

    /**
     * Count of changes made by set. saveToDisk only schedules a write while it is nonzero, and
     * nothing in this class decrements it.
     */
    private static volatile AtomicInteger sPendingChangeCount = new AtomicInteger(0);
    private void saveToDisk() {
        // The context given to initializeWithContext is the one the settings were loaded with.
        final Context context = mContext != null ? mContext : bfgManager.getWorkingContext();
        if (context == null) {
            bfgLog.e(TAG, "Unable to save settings to file: working context is null");
            return;
        }

        // The table is copied under the read lock inside the background task, and the file is
        // written from the copy after the lock is released, so set calls are not blocked by disk
        // I/O. The context is captured as a final local so the task uses the one chosen here.
        if (sPendingChangeCount.intValue() != 0) {
            bfgUtils.runTaskSequentiallyOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    Hashtable<String, Object> settings;
                    try {
                        sReadWriteLock.lockRead();
                        settings = cloneSettings(sSettings);
                    } finally {
                        sReadWriteLock.unlockRead();
                    }
                    bfgUtils.writeToFile(context, BFGLIB_PREFERENCES, settings);
                }
            });
        }
    }

    /**
     * Shallow copy: the outer table is new, but nested Vector and Hashtable values are shared with
     * the input.
     */
    public static Hashtable<String, Object> cloneSettings(Hashtable<String, Object> input) {
        return new Hashtable<>(input);
    }

    @Deprecated
    public static void write() {
    }
}
