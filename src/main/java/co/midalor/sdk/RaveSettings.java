/*
 * A static registry of named configuration settings, looked up by case-insensitive string keys.
 * The static initializer registers each setting with a type, a required flag, a default,
 * validators and, optionally, a legacy alias that points at the same RaveSetting object. The
 * setters follow a fixed path: warn on legacy names, check the key exists, check the value's form,
 * run the validators, store the value, then notify listeners. The getters return the stored value,
 * or the default when nothing is stored, converted to the requested type. All state lives in four
 * static maps shared by every caller; reset() clears stored values and listeners but keeps the
 * registrations.
 */
package co.midalor.sdk;

import android.text.TextUtils;
import android.util.Patterns;

import co.midalor.sdk.system.RaveSystemManager;
import co.midalor.util.logger.RaveLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Holds only static members: the key constants, the registrations and the setting operations.
 * Every key is matched after lowercasing, so "RaveSettings.General.LogLevel" and
 * "ravesettings.general.loglevel" name the same setting.
 */
public class RaveSettings {

	/**
	 * Builds the namespaced key strings used by every group class below.
	 */
	private static class KeyGenerator {

		/**
		 * Joins a fixed prefix, the class's simple name and the key, for example
		 * keyPath(General.class, "LogLevel") gives "RaveSettings.General.LogLevel".
		 */
		public static String keyPath(Class<?> cls, String key) {
			return "RaveSettings." + cls.getSimpleName() + "." + key;
		}
	}
	

	/**
	 * Key constants are built when this class initializes. They keep their declared case, while
	 * storage and lookup use the lowercased form.
	 */
	public static final class General {

		/**
		 * Each group class has its own keyPath, so the group name in the key always matches the
		 * class the constant is declared in.
		 */
		protected static String keyPath(String key) {
			return KeyGenerator.keyPath(General.class, key);
		}

		public static final String ApplicationID = keyPath("ApplicationID");

		public static final String ServerURL = keyPath("ServerURL");

        /**
         * Registered as an integer that must be 0 or lie between 3600 and 86400, with a default of
         * 21600.
         */
        public static final String AutoSyncInterval = keyPath("AutoSyncInterval");

		public static final String AutoGuestLogin = keyPath("AutoGuestLogin");

		public static final String AutoCrossAppLogin = keyPath("AutoCrossAppLogin");

		public static final String LogLevel = keyPath("LogLevel");

		public static final String AllowForceDisconnect = keyPath("AllowForceDisconnect");

		public static final String AutoInstallConfigUpdates = keyPath("AutoInstallConfigUpdates");

		/**
		 * Accepted range is 0 to 60000 inclusive, with a default of 30000. There is no separate
		 * off value.
		 */
		public static final String NetworkTimeout = keyPath("NetworkTimeout");

		/**
		 * @deprecated 
		 * Please refer to {@link #ContactsUpdateInterval} instead.
		 */
		@Deprecated
		public static final String PhoneContactsUpdateInterval = keyPath("PhoneContactsUpdateInterval");

		/**
		 * Same range rules as AutoSyncInterval: 0, or 3600 through 86400.
		 */
		public static final String ConfigUpdateInterval = keyPath("ConfigUpdateInterval");

		public static final String DefaultNewUserName = keyPath("DefaultNewUserName");

		public static final String ThirdPartySource = keyPath("ThirdPartySource");

		public static final String DefaultResourcesPath = keyPath("DefaultResourcesPath");

		public static final String AutoSendGiftOnGrantedRequest = keyPath("AutoSendGiftOnGrantedRequest");

		public static final String SceneServerHost = keyPath("SceneServerHost");

		/**
		 * A comma-delimited list of channel names.
		 */
		public static final String AutoSyncFriends = keyPath("AutoSyncFriends");
		
		public static final String AutoMergeOnConnect = keyPath("AutoMergeOnConnect");
		
		public static final String ContactsUpdateInterval = keyPath("ContactsUpdateInterval");

		/**
		 * Only the exact lowercase strings "subscription" and "default" are accepted.
		 */
		public static final String CALMode = keyPath("CALMode");
	}

	public static final class IOS {

		protected static String keyPath(String key) {
			return KeyGenerator.keyPath(IOS.class, key);
		}

		public static final String BundleName = keyPath("BundleName");

		/**
		 * Must be set before initialization.
		 */
		public static final String InitGameCenterOnStartUp = keyPath("InitGameCenterOnStartUp");

		public static final String UseIDFAForDeviceID = keyPath("UseIDFAForDeviceID");
	}

	/**
	 * Keys read by the Android side of the settings. Each is a boolean with a fixed default in the
	 * static block.
	 */
	public static final class Android {

		protected static String keyPath(String key) {
			return KeyGenerator.keyPath(Android.class, key);
		}

		public static final String UseDialogOverlay = keyPath("UseDialogOverlay");

		public static final String MergeAnonOnDeferredCAL = keyPath("MergeAnonOnDeferredCAL");

		public static final String SkipPermissionChecks = keyPath("SkipPermissionChecks");
	}

	public static final class Facebook {

		protected static String keyPath(String key) {
			return KeyGenerator.keyPath(Facebook.class, key);
		}

		/**
		 * @deprecated
		 * Please refer to {@link General#ContactsUpdateInterval} instead.
		 */
		@Deprecated
		public static final String ContactsUpdateInterval = keyPath("ContactsUpdateInterval");

		public static final String AppEventsEnabled = keyPath("AppEventsEnabled");

		/**
		 * A separate key from General.ApplicationID, with no validator. Any string is accepted.
		 */
		public final static String ApplicationId = keyPath("ApplicationId");

		public final static String ReadPermissions = keyPath("ReadPermissions");

		/**
		 * No longer supported; setting it raises an error.
		 */
		public final static String UseGraphAPIv1 = keyPath("UseGraphAPIv1");

        public final static String AlwaysUseLiveContacts = keyPath("AlwaysUseLiveContacts");

        public final static String AppInviteURL = keyPath("AppInviteURL");
	}

	/**
	 * This class has default access, so code outside this package cannot name these constants. It
	 * can still reach the same settings through the public legacy names such as RaveTWConsumerKey,
	 * which share the same RaveSetting objects.
	 */
	static final class Twitter {

		protected static String keyPath(String key) {
			return KeyGenerator.keyPath(Twitter.class, key);
		}

		public static final String ConsumerKey = keyPath("ConsumerKey");

		public static final String ConsumerSecret = keyPath("ConsumerSecret");

		public static final String CallbackURL = keyPath("CallbackURL");

		public static final String AllowWebAuthFallback = keyPath("AllowWebAuthFallback");
	}

	@Deprecated
	public static final class GooglePlus {

		protected static String keyPath(String key) {
			return KeyGenerator.keyPath(GooglePlus.class, key);
		}

		/**
		 * @deprecated 
		 * Please refer to {@link General#ContactsUpdateInterval} instead.
		 */
		@Deprecated
		public static final String ContactsUpdateInterval = keyPath("ContactsUpdateInterval");

		public static final String ClientID = keyPath("ClientID");

		public static final String ShareContentURL = keyPath("ShareContentURL");
	}

	public static final class Google {

		protected static String keyPath(String key) {
			return KeyGenerator.keyPath(Google.class, key);
		}

		public static final String ClientID = keyPath("ClientID");

		public static final String BackendClientID = keyPath("BackendClientID");
	}
	
	public static final class WelcomeBackToast {

		protected static String keyPath(String key) {
			return KeyGenerator.keyPath(WelcomeBackToast.class, key);
		}

		public static final String ShowOnAppStartup = keyPath("ShowOnAppStartup");

		public static final String ShowOnAuthentication = keyPath("ShowOnAuthentication");

		public static final String ShowOnPersonalization = keyPath("ShowOnPersonalization");

		public static final String ContactsUpdateInterval = keyPath("ContactsUpdateInterval");
	}

	public static final class DataMirror {

		protected static String keyPath(String key) {
			return KeyGenerator.keyPath(DataMirror.class, key);
		}

		public static final String Achievements = keyPath("Achievements");

		public static final String Leaderboards = keyPath("Leaderboards");
	}

    /**
     * checkType only inspects INTEGER and BOOLEAN values. STRING and LIST values are stored as
     * given, and a LIST is kept as one comma-separated string that getAsList splits.
     */
    public enum SettingType {

        STRING,
        BOOLEAN,
        INTEGER,
        LIST
    }

    /**
     * Pairs a setting's fixed metadata with its current value. A null value means "not set", and
     * the getters then fall back to defaultValue. The outer class reads and writes value directly.
     */
    public static class RaveSetting {

        private SettingType type;
        private boolean required;
        private String defaultValue;
        private RaveSettingValidator[] validators;
        private String value;

        /**
         * The value starts as null, so a fresh setting reports the default until one of the set
         * overloads stores something. When no validators are passed, the varargs array is empty
         * rather than null.
         */
        public RaveSetting(SettingType type, boolean required, String defaultValue, RaveSettingValidator... validators) {
            this.type = type;
            this.required = required;
            this.defaultValue = defaultValue;
            this.validators = validators;

            this.value = null;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        public SettingType getType() {
            return type;
        }

        public RaveSettingValidator[] getValidators() {
            return validators;
        }

        public boolean isRequired() {
            return required;
        }
    }

    /**
     * Called after a change with the key as the caller spelled it and the effective new value.
     * When a setting is cleared, that value is the default, which may be null.
     */
    public interface RaveSettingListener {

        void onSettingChanged(String setting, String value);
    }

    /**
     * A validator rejects a value by throwing. Because the setters validate before storing, a
     * rejected value never replaces the old one and no listener is notified.
     */
    public static interface RaveSettingValidator {

        void validate(String key, String value) throws RaveSettingException;
    }

    /**
     * Unchecked, so any of the public operations can throw it without the caller declaring it.
     */
    public static class RaveSettingException extends RuntimeException {

        private static final long serialVersionUID = 3210731602089257136L;

        public RaveSettingException(String message) {
            super(message);
        }
    }

	// Legacy keys
	@Deprecated
	public static final String RaveApplicationID = "RaveApplicationID";
	@Deprecated
	public static final String RaveServerURL = "RaveServerURL";
	@Deprecated
	public static final String RaveSceneServerHost = "RaveSceneServerHost";
	@Deprecated
	public static final String RaveAutoSyncInterval = "RaveAutoSyncInterval";
	@Deprecated
	public static final String RaveAutoGuestLogin = "RaveAutoGuestLogin";
	@Deprecated
	public static final String RaveInitGameCenterOnStartUp = "RaveInitGameCenterOnStartUp";
	@Deprecated
	public static final String RaveIOSUseIDFAForDeviceID = "RaveIOSUseIDFAForDeviceID";
	@Deprecated
	public static final String RaveLogLevel = "RaveLogLevel";
	@Deprecated
	public static final String RaveAutoCrossAppLogin = "RaveAutoCrossAppLogin";
	@Deprecated
	public static final String RaveAllowForceDisconnect = "RaveAllowForceDisconnect";
	@Deprecated
	public static final String RaveAutoInstallConfigUpdates = "RaveAutoInstallConfigUpdates";
	@Deprecated
	public static final String RaveNetworkTimeout = "RaveNetworkTimeout";
	@Deprecated
	public static final String RavePhoneContactsUpdateInterval = "RavePhoneContactsUpdateInterval";
	@Deprecated
	public static final String RaveConfigUpdateInterval = "RaveConfigUpdateInterval";
	@Deprecated
	public static final String RaveIOSBundleName = "RaveIOSBundleName";
	@Deprecated
	public static final String RaveDefaultNewUserName = "RaveDefaultNewUserName";
	@Deprecated
	public static final String RaveDefaultResourcesPath = "RaveDefaultResourcesPath";
	@Deprecated
	public static final String RaveAndroidUseDialogOverlay = "RaveAndroidUseDialogOverlay";
	@Deprecated
	public static final String RaveAutoSendGiftOnGrantedRequest = "RaveAutoSendGiftOnGrantedRequest";
	@Deprecated
	public static final String RaveThirdPartySource = "RaveThirdPartySource";
	@Deprecated
	public static final String RaveTWConsumerKey = "RaveTWConsumerKey";
	@Deprecated
	public static final String RaveTWConsumerSecret = "RaveTWConsumerSecret";
	@Deprecated
	public static final String RaveTWCallbackURL = "RaveTWCallbackURL";
	@Deprecated
	public static final String RaveTWAllowWebAuthFallback = "RaveTWAllowWebAuthFallback";
	@Deprecated
	public static final String RaveGplusClientID = "RaveGplusClientID";
	@Deprecated
	public static final String RaveFBApplicationId = "RaveFBApplicationId";
	@Deprecated
	public static final String RaveFBReadPermissions = "RaveFBReadPermissions";
	@Deprecated
	public static final String RaveFBContactsUpdateInterval = "RaveFBContactsUpdateInterval";
	@Deprecated
	public static final String RaveFBAutoUpdateContactsOnConnect = "RaveFBAutoUpdateContactsOnConnect";
	@Deprecated
	public static final String RaveGplusContactsUpdateInterval = "RaveGplusContactsUpdateInterval";
	@Deprecated
	public static final String RaveFBUseGraphAPIv1 = "RaveFBUseGraphAPIv1";
	@Deprecated
	public static final String RaveGplusShareContentURL = "RaveGplusShareContentURL";
	@Deprecated
	public static final String RaveFBAlwaysUseLiveContacts = "RaveFBAlwaysUseLiveContacts";

	/**
	 * Keys are lowercased. A primary key and its legacy alias map to the same RaveSetting
	 * instance, so writing through either name changes the value read through both.
	 */
	private static HashMap<String, RaveSetting> settings = new HashMap<String, RaveSetting>();
	/**
	 * Keyed by the lowercased primary key. Listeners registered under an alias are filed under its
	 * primary key.
	 */
	private static HashMap<String, List<RaveSettingListener>> listeners = new HashMap<String, List<RaveSettingListener>>();
	/**
	 * Maps a lowercased alias to its primary key in declared case. It also maps the deprecated
	 * contact-interval keys to General.ContactsUpdateInterval, and checkRequiredSettings skips
	 * every key found here.
	 */
	private static HashMap<String, String> fallbackToPrimaryKeys = new HashMap<String, String>();
	/**
	 * One flag per alias, created at the end of the static block, recording whether the
	 * deprecation warning has already been logged.
	 */
	private static HashMap<String, Boolean> warnedFallback = new HashMap<String, Boolean>();

    static {
        
        // This and ServerURL are the only settings registered as required, and neither has a
        // default, so checkRequiredSettings fails until both are set.
        addSetting(General.ApplicationID, RaveApplicationID, new RaveSetting(SettingType.STRING, true, null, new UUIDValidator()));
        // Validators run in this order: first the URL must match the web-URL pattern and start
        // with https (a trailing slash is allowed), then the host is checked against the
        // recognized domains, which only logs on a mismatch.
        addSetting(General.ServerURL, RaveServerURL, new RaveSetting(SettingType.STRING, true, null, new URLValidator(true, true), new RaveServerDomainValidator()));
        // The three-argument range validator treats 0 as "disabled". Any other value must be
        // between 3600 and 86400 inclusive, so 1800 is rejected.
        addSetting(General.AutoSyncInterval, RaveAutoSyncInterval, new RaveSetting(SettingType.INTEGER, false, "21600", new NumericRangeValidator(0, 3600, 86400)));
        // After initialization, any write to this setting is rejected whatever the value, so it
        // must be configured before startup.
        addSetting(General.AutoGuestLogin, RaveAutoGuestLogin, new RaveSetting(SettingType.BOOLEAN, false, "true", new PostInitValidator()));
        addSetting(General.AutoCrossAppLogin, RaveAutoCrossAppLogin, new RaveSetting(SettingType.BOOLEAN, false, "true", new PostInitValidator()));
        addSetting(General.AutoInstallConfigUpdates, RaveAutoInstallConfigUpdates, new RaveSetting(SettingType.BOOLEAN, false, "true"));
        // Matching is case-insensitive, so "WARN" passes and is stored exactly as written.
        addSetting(General.LogLevel, RaveLogLevel, new RaveSetting(SettingType.STRING, false, "error", new StringArrayValidator("quiet", "error", "warn", "info", "verbose", "debug")));
        addSetting(General.AllowForceDisconnect, RaveAllowForceDisconnect, new RaveSetting(SettingType.BOOLEAN, false, "false"));
        addSetting(General.NetworkTimeout, RaveNetworkTimeout, new RaveSetting(SettingType.INTEGER, false, "30000", new NumericRangeValidator(0, 60000)));
        addSetting(General.ConfigUpdateInterval, RaveConfigUpdateInterval, new RaveSetting(SettingType.INTEGER, false, "21600", new NumericRangeValidator(0, 3600, 86400)));
        addSetting(General.DefaultNewUserName, RaveDefaultNewUserName, new RaveSetting(SettingType.STRING, false, "sockmonkey"));
        addSetting(General.ThirdPartySource, RaveThirdPartySource, new RaveSetting(SettingType.STRING, false, null));
        addSetting(General.DefaultResourcesPath, RaveDefaultResourcesPath, new RaveSetting(SettingType.STRING, false, null));
        addSetting(General.AutoSendGiftOnGrantedRequest, RaveAutoSendGiftOnGrantedRequest, new RaveSetting(SettingType.BOOLEAN, false, "true"));
        addSetting(General.SceneServerHost, RaveSceneServerHost, new RaveSetting(SettingType.STRING, false, null, new URLValidator(false, false)));
        // The default is the joined string "Facebook,Google+,Google,Phonebook", which getAsList
        // splits back into four entries.
        addSetting(General.AutoSyncFriends, null, new RaveSetting(SettingType.LIST, false, TextUtils.join(",", Arrays.asList("Facebook", "Google+", "Google", "Phonebook"))));
        // Registered under a literal key with no validator, so it stays writable. It is a separate
        // RaveSetting from General.AutoMergeOnConnect below, and its value is not visible through
        // that key.
        addSetting("RaveSettings.Private.AutoMergeOnConnect", null, new RaveSetting(SettingType.BOOLEAN, false, "false"));
        // The read-only validator compares against get(key). Since this setting starts at "false",
        // only another spelling of false can be written.
        addSetting(General.AutoMergeOnConnect, null, new RaveSetting(SettingType.BOOLEAN, false, "false", new ReadOnlyValidator()));

        addSetting(WelcomeBackToast.ShowOnAppStartup, null, new RaveSetting(SettingType.BOOLEAN, false, "true"));
        addSetting(WelcomeBackToast.ShowOnAuthentication, null, new RaveSetting(SettingType.BOOLEAN, false, "true"));
        addSetting(WelcomeBackToast.ShowOnPersonalization, null, new RaveSetting(SettingType.BOOLEAN, false, "true"));

        addSetting(Facebook.ApplicationId, RaveFBApplicationId, new RaveSetting(SettingType.STRING, false, null));
        addSetting(Facebook.ReadPermissions, RaveFBReadPermissions, new RaveSetting(SettingType.STRING, false, "public_profile,email,user_friends"));
        addSetting(Facebook.AlwaysUseLiveContacts, RaveFBAlwaysUseLiveContacts, new RaveSetting(SettingType.BOOLEAN, false, "false", new PostInitValidator()));
        // Any non-null write through the String or boolean setters fails in the validator with the
        // appended migration message.
        addSetting(Facebook.UseGraphAPIv1, RaveFBUseGraphAPIv1, new RaveSetting(SettingType.BOOLEAN, false, "false", new UnsupportedSettingValidator("Please consult the documentation on migrating to Facebook Graph API v2.")));
        addSetting(Facebook.AppInviteURL, null, new RaveSetting(SettingType.STRING, false, null));
        addSetting(Facebook.AppEventsEnabled, null, new RaveSetting(SettingType.BOOLEAN, false, "false", new PostInitValidator()));

        addSetting(Twitter.ConsumerKey, RaveTWConsumerKey, new RaveSetting(SettingType.STRING, false, null));
        addSetting(Twitter.ConsumerSecret, RaveTWConsumerSecret, new RaveSetting(SettingType.STRING, false, null));
        addSetting(Twitter.CallbackURL, RaveTWCallbackURL, new RaveSetting(SettingType.STRING, false, null));
        addSetting(Twitter.AllowWebAuthFallback, RaveTWAllowWebAuthFallback, new RaveSetting(SettingType.BOOLEAN, false, "true"));

		addSetting(GooglePlus.ClientID, RaveGplusClientID, new RaveSetting(SettingType.STRING, false, null));
        addSetting(GooglePlus.ShareContentURL, RaveGplusShareContentURL, new RaveSetting(SettingType.STRING, false, null, new URLValidator(false, true)));

        addSetting(Google.ClientID, null, new RaveSetting(SettingType.STRING, false, null));
        addSetting(Google.BackendClientID, null, new RaveSetting(SettingType.STRING, false, null));
		
        addSetting(IOS.InitGameCenterOnStartUp, RaveInitGameCenterOnStartUp, new RaveSetting(SettingType.BOOLEAN, false, "false", new PostInitValidator()));
        addSetting(IOS.BundleName, RaveIOSBundleName, new RaveSetting(SettingType.STRING, false, null));
        addSetting(IOS.UseIDFAForDeviceID, RaveIOSUseIDFAForDeviceID, new RaveSetting(SettingType.BOOLEAN, false, "false"));

        addSetting(Android.UseDialogOverlay, RaveAndroidUseDialogOverlay, new RaveSetting(SettingType.BOOLEAN, false, "true"));
        addSetting(Android.MergeAnonOnDeferredCAL, null, new RaveSetting(SettingType.BOOLEAN, false, "true"));
        addSetting(Android.SkipPermissionChecks, null, new RaveSetting(SettingType.BOOLEAN, false, "false"));
		
        // A null default means getAsList returns null, not an empty list, until a value is set.
        addSetting(DataMirror.Achievements, null, new RaveSetting(SettingType.LIST, false, null));
        addSetting(DataMirror.Leaderboards, null, new RaveSetting(SettingType.LIST, false, null));
        
        // These deprecated interval keys get their own RaveSetting objects with default 0 and no
        // validator. They are not aliases, so a value set on one of them is not seen through
        // General.ContactsUpdateInterval. The providers read them under their legacy names.
        addSetting(General.ContactsUpdateInterval, null, new RaveSetting(SettingType.INTEGER, false, "21600", new NumericRangeValidator(0, 3600, 86400)));
        // The alias RaveGplusContactsUpdateInterval shares this object. After the mapping below,
        // it is re-pointed to General.ContactsUpdateInterval for warnings and listeners.
        addSetting(GooglePlus.ContactsUpdateInterval, RaveGplusContactsUpdateInterval, new RaveSetting(SettingType.INTEGER, false, "0"));
        addSetting(Facebook.ContactsUpdateInterval, RaveFBContactsUpdateInterval, new RaveSetting(SettingType.INTEGER, false, "0"));
        // Registered under the legacy constant itself with no alias, so the name is its own
        // primary key and using it logs no deprecation warning.
        addSetting(RaveFBAutoUpdateContactsOnConnect, null, new RaveSetting(SettingType.BOOLEAN, false, "true"));
        // Registered only under this literal string. No constant refers to it.
        addSetting("RaveGPlusAutoUpdateContactsOnConnect", null, new RaveSetting(SettingType.BOOLEAN, false, "true"));
        addSetting(General.PhoneContactsUpdateInterval, null, new RaveSetting(SettingType.INTEGER, false, "0"));
        addSetting(General.CALMode, null, new RaveSetting(SettingType.STRING, false, "default", new RaveCALTypeValidator()));

        // After these mappings, setting any of these three keys logs a one-time warning naming
        // General.ContactsUpdateInterval. Listeners registered on them are stored under that key
        // and receive changes from all four keys. Each value is still stored separately.
        fallbackToPrimaryKeys.put(GooglePlus.ContactsUpdateInterval.toLowerCase(), General.ContactsUpdateInterval);
        fallbackToPrimaryKeys.put(Facebook.ContactsUpdateInterval.toLowerCase(), General.ContactsUpdateInterval);
        fallbackToPrimaryKeys.put(General.PhoneContactsUpdateInterval.toLowerCase(), General.ContactsUpdateInterval);

        // Runs after every registration above, so each alias known at this point can log its
        // deprecation warning at most once per process.
        for (String key : fallbackToPrimaryKeys.keySet()) {
            warnedFallback.put(key, false);
        }
    }
	
	// For legacy (deprecated) key names
	private static void addExtraFallback(String original, String fallback) {
		RaveSetting s = settings.get(original);
		settings.put(fallback, s);
		fallbackToPrimaryKeys.put(fallback, original);
	}

    /**
     * Registering a key that already exists replaces its RaveSetting, which discards any stored
     * value. The alias is lowercased, but the primary key is recorded in the alias map in its
     * declared case.
     */
    public static void addSetting(String key, String fallback, RaveSetting setting) {

        settings.put(key.toLowerCase(), setting);

        if (fallback != null) {

            fallback = fallback.toLowerCase();

            settings.put(fallback, setting);

            fallbackToPrimaryKeys.put(fallback, key);
        }
    }

    /**
     * Keys that are not registered are accepted without error. The same listener added twice is
     * stored twice and called twice per change.
     */
    public static void addSettingListener(String setting, RaveSettingListener listener) {

        setting = setting.toLowerCase();

        String fallback = fallbackToPrimaryKeys.get(setting);

        if (fallback != null && !fallback.isEmpty()) {

            setting = fallback;
        }

        // The alias map's values keep their declared case, so the key is lowercased again before
        // the lookup.
        List<RaveSettingListener> settingListeners = listeners.get(setting.toLowerCase());

        if (settingListeners == null) {

            settingListeners = new ArrayList<RaveSettingListener>();

            listeners.put(setting.toLowerCase(), settingListeners);
        }

        settingListeners.add(listener);
    }

    /**
     * Every public getter and setter calls this first, so the later settings.get calls never see a
     * missing key.
     */
    private static void checkExistance(String key) throws RaveSettingException {

        if (!settings.containsKey(key.toLowerCase())) {

            throw createUnrecognizedSettingException(key);
        }
    }

    /**
     * Walks the lowercased map and skips alias entries, so each required setting is checked once,
     * under its primary name. It stops at the first missing one, in HashMap order. Only an
     * explicitly stored value counts as set; a default does not.
     */
    public static void checkRequiredSettings() throws RaveSettingException {

        for (String key : settings.keySet()) {

            if (fallbackToPrimaryKeys.containsKey(key)) continue;

            RaveSetting setting = settings.get(key);

            if (setting.isRequired()) {

                if (setting.value == null) {

                    throw createRequiredSettingMissingException(key);
                }
            }
        }
    }

    /**
     * Precondition: the key exists. Integer.parseInt rejects "1.5", " 7" and "3000000000". The
     * boolean branch accepts six spellings in any case, so "YES" and "0" pass.
     */
    private static void checkType(String key, String newValue) throws RaveSettingException {

        RaveSetting setting = settings.get(key.toLowerCase());

        switch (setting.getType()) {

            case INTEGER: {

                try {
                    Integer.parseInt(newValue);
                } catch (NumberFormatException e) {
                    throw createInvalidTypeException(key, "integer");
                }

                break;
            }

            case BOOLEAN: {

                if ((!newValue.equalsIgnoreCase("true") && !newValue.equalsIgnoreCase("false") && !newValue.equalsIgnoreCase("yes")
                        && !newValue.equalsIgnoreCase("no") && !newValue.equalsIgnoreCase("1") && !newValue.equalsIgnoreCase("0"))) {
                    throw createInvalidTypeException(key, "boolean (true/false/yes/no)");
                }

                break;
            }
        }
    }

    /**
     * Used by PostInitValidator when a setting is written after initialization.
     */
    private static RaveSettingException createAlreadyInitializedException(String key) {
        return new RaveSettingException("Rave Setting \"" + key + "\" can only be made before Rave Social is initialized.");
    }

    private static RaveSettingException createInvalidTypeException(String key, String type) {
        return new RaveSettingException("Rave Setting \"" + key + "\" can only be set as \"" + type + "\"");
    }

    /**
     * The setters also use this message when the value's Java type does not match the setting's
     * type.
     */
    private static RaveSettingException createInvalidTypeGetException(String key, String type) {
        return new RaveSettingException("Rave Setting \"" + key + "\" is not of type \"" + type + "\"");
    }

    private static RaveSettingException createRequiredSettingMissingException(String key) {
        return new RaveSettingException("Required Rave Setting \"" + key + "\" is not set");
    }

    private static RaveSettingException createRequiredSettingNullException(String key) {
        return new RaveSettingException("Required Rave Setting \"" + key + "\" can not set to null");
    }

    private static RaveSettingException createUnrecognizedSettingException(String key) {

        return new RaveSettingException("Unrecognized Setting \"" + key + "\"");
    }

    private static RaveSettingException createUnsupportedSettingException(String key, String reason) {

        return new RaveSettingException("Rave Setting \"" + key + "\" is no longer supported. " + reason);
    }

    /**
     * The reason completes "it must be ...". For example, "100" for a 0/3600/86400 range produces
     * "... - it must be between 3600 and 86400 or 0 to disable ".
     */
    private static RaveSettingException createValidationException(String key, String value, String reason) {

        return new RaveSettingException("Invalid value \"" + value + "\" for Rave Setting \"" + key + "\" - it must be " + reason);
    }

    /**
     * A legacy name is redirected to its primary key, and only listeners stored under that
     * lowercased key are called. They run synchronously,
     * after the value is stored, and receive the key as the caller spelled it. A listener must not
     * add or remove listeners for the same key during the callback, because the ArrayList is being
     * iterated.
     */
    private static void fireSettingChange(String key, String newValue) {

        // The lookup by the lowercased key finds an alias entry only for legacy names. A primary
        // key returns null and is used itself.
        String primary = fallbackToPrimaryKeys.get(key.toLowerCase());

        List<RaveSettingListener> settingListeners = listeners.get((primary != null ? primary : key).toLowerCase());

        if (settingListeners != null) {

            for (RaveSettingListener listener : settingListeners) {

                listener.onSettingChanged(key, newValue);
            }
        }
    }

    /**
     * Works for every type and returns the raw string. It returns null when nothing is stored and
     * the default is null.
     */
    public static String get(String key) throws RaveSettingException {
        
    	checkExistance(key);

        RaveSetting setting = settings.get(key.toLowerCase());

        return setting.value != null ? setting.value : setting.getDefaultValue();
    }

    /**
     * Accepts the same six spellings that checkType allows when setting, case-insensitively, so a
     * stored "Yes" reads as true and "0" as false.
     */
    public static boolean getAsBoolean(String key) throws RaveSettingException {

    	checkExistance(key);

        RaveSetting setting = settings.get(key.toLowerCase());

        if (setting.getType() != SettingType.BOOLEAN) {

            throw createInvalidTypeGetException(key, "boolean");
        }

        String value = setting.value != null ? setting.value : setting.getDefaultValue();

        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("1")) {

            return true;
        } else if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("no") || value.equalsIgnoreCase("0")) {

            return false;
        } else {
            // Reached when the stored or default string is none of the six spellings.
            throw createInvalidTypeGetException(key, "boolean");
        }
    }

    /**
     * Integer.parseInt also throws NumberFormatException for a null string, so an unset setting
     * with no default ends here as well.
     */
    public static int getAsInteger(String key) throws RaveSettingException {

        checkExistance(key);

        RaveSetting setting = settings.get(key.toLowerCase());

        if (setting.getType() != SettingType.INTEGER) {

            throw createInvalidTypeGetException(key, "integer");
        }

        String value = setting.value != null ? setting.value : setting.getDefaultValue();

        try {

            return Integer.parseInt(value);
        } catch (NumberFormatException e) {

            // The parse failure is reported with the same "is not of type" message as a type
            // mismatch.
            throw createInvalidTypeGetException(key, "integer");
        }
    }

    /**
     * Builds a new list on each call, so changing the result does not touch the stored string.
     */
    public static List<String> getAsList(String key) throws RaveSettingException {

    	checkExistance(key);

        RaveSetting setting = settings.get(key.toLowerCase());

        if (setting.getType() != SettingType.LIST) {

            throw createInvalidTypeGetException(key, "list");
        }

        String value = setting.value != null ? setting.value : setting.getDefaultValue();

        if (value == null) {

            return null;
        }

        // StringTokenizer drops empty tokens, so "a,,b" gives two entries. A blank token is
        // trimmed to an empty string but kept, so "a, ,b" gives ["a", "", "b"].
        StringTokenizer st = new StringTokenizer(value, ",");

        List<String> list = new ArrayList<String>();

        while (st.hasMoreTokens()) {

            list.add(st.nextToken().trim());
        }

        return list;
    }

    /**
     * Unlike the other lookups, this returns false for an unknown key instead of throwing.
     */
    public static boolean isKnownSetting(String key) throws RaveSettingException {

        return settings.containsKey(key.toLowerCase());
    }

    /**
     * Only an explicitly stored value counts. A setting that is only reporting its default gives
     * false, and an alias reports the same state as its primary.
     */
    public static boolean isSet(String key) throws RaveSettingException {

    	checkExistance(key);

        RaveSetting setting = settings.get(key.toLowerCase());

        return setting.value != null;
    }

	/**
	 * Does nothing for names absent from the alias map. For an alias, it logs once and then sets
	 * its flag, and reset() does not clear the flags.
	 */
	private static void legacyWarning(String key) {
		String fb = fallbackToPrimaryKeys.get(key.toLowerCase());
		if (fb != null && !warnedFallback.get(key.toLowerCase())) {
			warnedFallback.put(key.toLowerCase(), true);
			RaveLog.w("RaveSettings", "Found deprecated key " + key
					+ ", please use " + fb + " instead");
		}
	}

    /**
     * ArrayList.remove(Object) removes only the first equal entry, so a listener added twice must
     * be removed twice.
     */
    public static void removeSettingListener(String setting, RaveSettingListener listener) {

        setting = setting.toLowerCase();

        String fallback = fallbackToPrimaryKeys.get(setting);

        if (fallback != null && !fallback.isEmpty()) {

            setting = fallback;
        }

        List<RaveSettingListener> settingListeners = listeners.get(setting.toLowerCase());

        if (settingListeners != null) {

            settingListeners.remove(listener);
        }
    }

    /**
     * Every registered setting goes back to its default. All listeners are dropped as well, so
     * callers must register them again after a reset.
     */
    public static void reset() {

        RaveLog.d("MidaLor", "Resetting Settings to defaults");

        for (RaveSetting setting : settings.values()) {

            setting.value = null;
        }

        listeners.clear();
    }

    /**
     * Also accepted for BOOLEAN settings, and checkType is skipped. The number is turned into its
     * decimal string before the validators run, so set(General.NetworkTimeout, 70000) fails the
     * range check on "70000".
     */
    public static void set(String key, int value) throws RaveSettingException {

		legacyWarning(key);

		checkExistance(key);

        RaveSetting setting = settings.get(key.toLowerCase());

        if (setting.getType() != SettingType.INTEGER && setting.getType() != SettingType.BOOLEAN) {

            throw createInvalidTypeGetException(key, "integer");
        }

        String newValue = Integer.toString(value);

        validate(key, newValue);

        // Stored only after every validator has passed, so a failure leaves the previous value in
        // place and notifies no one.
        setting.value = newValue;

        fireSettingChange(key, setting.value);
    }

    public static void set(String key, String newValue) throws RaveSettingException {

		legacyWarning(key);
		checkExistance(key);

        RaveSetting setting = settings.get(key.toLowerCase());

        // Clearing a setting stores null, so the getters fall back to the default. Listeners are
        // told the default, not null. Validators do not run on this branch.
        if (newValue == null) {

        	if (setting.isRequired()) {

        		throw createRequiredSettingNullException(key);
        	} else {

        		setting.value = null;

                fireSettingChange(key, setting.getDefaultValue());
        	}
        } else {

            // The form check runs before the validators, so validators that parse the value, such
            // as the numeric range check, only ever see a well-formed integer.
            checkType(key, newValue);

            validate(key, newValue);

            setting.value = newValue;

            fireSettingChange(key, setting.value);
        }
    }

    /**
     * Only BOOLEAN settings are accepted, and the value is stored as "true" or "false".
     */
    public static void set(String key, boolean value) throws RaveSettingException {

		legacyWarning(key);

        checkExistance(key);

        RaveSetting setting = settings.get(key.toLowerCase());

        if (setting.getType() != SettingType.BOOLEAN) {

            throw createInvalidTypeGetException(key, "boolean");
        }

        String newValue = Boolean.toString(value);

        validate(key, newValue);

        setting.value = newValue;

        fireSettingChange(key, setting.value);
    }

    /**
     * Runs the validators in registration order. The first one that throws stops the rest and
     * aborts the set.
     */
    private static void validate(String key, String newValue) throws RaveSettingException {

        RaveSetting setting = settings.get(key.toLowerCase());

        if (setting.getValidators() != null) {

            for (RaveSettingValidator validator : setting.getValidators()) {

                validator.validate(key, newValue);
            }
        }
    }

    /**
     * Bounds are inclusive. With off defined as 0, min 3600 and max 86400, the values 0, 3600 and
     * 86400 pass, while 1 and 86401 fail.
     */
    public static class NumericRangeValidator implements RaveSettingValidator {

        /**
         * Only consulted when the three-argument constructor set offDefined. Otherwise no value is
         * exempt from the range check.
         */
        private int        off         = -1;
        private boolean    offDefined  = false;
        private int        min         = 0;
        private int        max         = 0;

        public NumericRangeValidator(int min, int max) {

            this.min = min;
            this.max = max;
        }

        public NumericRangeValidator(int off , int min, int max) {

            offDefined = true;
            this.off   = off;
            this.min   = min;
            this.max   = max;
        }

        @Override
        public void validate(String key, String value) throws RaveSettingException {

            // Expects a parseable integer. The set paths ensure this by running checkType first or
            // by formatting an int.
            int n = Integer.parseInt(value);

            if (!offDefined || n != off) {

                if (n < min || n > max) {

                    throw createValidationException(key, value, "between " + min + " and " + max + (offDefined ? " or " + off + " to disable " : ""));
                }
            }
        }
    }

    public static class PostInitValidator implements RaveSettingValidator {


        @Override
        public void validate(String key, String value) throws RaveSettingException {

            // Ignores the value. The decision rests only on whether the system manager reports
            // that initialization has finished.
            if (RaveSystemManager.isInitializedInternal()) {

                throw createAlreadyInitializedException(key);
            }
        }
    }

    public static class RaveCALTypeValidator implements RaveSettingValidator {

        @Override
        public void validate(String key, String value) throws RaveSettingException {

            // Uses a case-sensitive comparison, so "Default" is rejected.
            if (!value.equals("subscription") && !value.equals("default")) {

                throw createValidationException(key, value, "must be either 'subscription' or 'default'");
            }
        }
    }

    public static class RaveServerDomainValidator implements RaveSettingValidator {

        @Override
        public void validate(String key, String value) throws RaveSettingException {

            // The URL is only parsed here to extract the host. A parse failure is the only case in
            // which this validator throws.
            URL url = null;

            try {

                url = new URL(value);
            } catch (MalformedURLException e) {

                throw createValidationException(key, value, "a valid URL");
            }

            String host = url.getHost();

            // The host is matched by suffix against a fixed list, plus the exact loopback literal.
            // A mismatch is only logged, and the value is still stored.
            if (!host.endsWith("rave-eng.com") && !host.endsWith("rave-api.com") && !host.endsWith("localhost") && !host.equals("127.0.0.1")) {

                RaveLog.e("MidaLor", "The Rave Server URL [" + value + "] is not using a recognized server domain");
            }
        }
    }

    /**
     * Matches values case-insensitively. When a value is rejected, the message lists every allowed
     * value, joined with ", ".
     */
    public static class StringArrayValidator implements RaveSettingValidator {

        private String[] validValues;

        public StringArrayValidator(String... validValues) {

            this.validValues = validValues;
        }

        @Override
        public void validate(String key, String value) throws RaveSettingException {

            for (int i = 0; i < validValues.length; i++) {

                if (validValues[i].equalsIgnoreCase(value)) {

                    return;
                }
            }

            StringBuffer validValuesText = new StringBuffer();

            for (int i = 0; i < validValues.length; ++i) {

                if (i > 0) validValuesText.append(", ");

                validValuesText.append(validValues[i]);
            }

            throw createValidationException(key, value, validValuesText.toString());
        }
    }
    
    /**
     * Checks three things in order: the value must match the platform web-URL pattern, it may need
     * an https prefix, and it may need to have no trailing '/'.
     */
    public static class URLValidator implements RaveSettingValidator {

        private boolean requireSSL;
        private boolean allowEndingSlash;

        public URLValidator(boolean requireSSL, boolean allowEndingSlash) {

            this.requireSSL          = requireSSL;
            this.allowEndingSlash    = allowEndingSlash;
        }

        @Override
        public void validate(String key, String value) throws RaveSettingException {

            if (!Patterns.WEB_URL.matcher(value).matches()) {

                throw createValidationException(key, value, "a valid URL");
            }

            if (requireSSL && !value.toLowerCase(Locale.US).startsWith("https")) {

                throw createValidationException(key, value, "a valid URL starting with https");
            }

            if (value != null && value.length() > 0) {
            
            	if (!allowEndingSlash && value.charAt(value.length()-1) == '/') {

            		throw createValidationException(key, value, "a valid URL not ending in /");
            	}
            }
        }
    }

    /**
     * Always throws, so any value that reaches the validators fails, and errorText is appended to
     * the message.
     */
    public static class UnsupportedSettingValidator implements RaveSettingValidator {
        private String errorText;

        public UnsupportedSettingValidator(String errorText) {

            this.errorText = errorText;
        }

        @Override
        public void validate(String key, String value) throws RaveSettingException {

            throw createUnsupportedSettingException(key, errorText);
        }
    }

    /**
     * Expects the 32-character form without hyphens. The length is checked first, so a
     * 36-character hyphenated UUID fails on length, and uppercase hex fails the pattern.
     */
    public static class UUIDValidator implements RaveSettingValidator {

        @Override
        public void validate(String key, String value) throws RaveSettingException {

            if (value.length() != 32) {

                throw createValidationException(key, value, "a valid UUID length");
            }

            if (!value.matches("[0-9a-f]*")) {

                throw createValidationException(key, value, "hexadecimal");
            }
        }
    }

    /**
     * Rejects any value that differs from the setting's current value.
     */
    static class ReadOnlyValidator implements RaveSettingValidator {

        @Override
        public void validate(String key, String value) throws RaveSettingException {
            // get(key) returns the stored value or the default, and the comparison ignores case,
            // so "FALSE" passes against a default of "false".
            if (!(get(key).equalsIgnoreCase(value))) {
                throw new RaveSettingException("RaveSetting "+key+" may not be modified");
            }
        }
    }
}
