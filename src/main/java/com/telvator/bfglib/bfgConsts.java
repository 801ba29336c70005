/*
 * Holds the string and number constants the library shares: store links and market URI schemes,
 * service paths that go after a server base, preference and queue keys, push payload keys, and
 * placeholder tokens. Each VAR_ token's value is its own name, so templates built from them, such
 * as the consent and startup paths, contain the token names as literal text rather than real
 * values. Every String and number field is a static final compile-time constant, so callers read
 * them straight from the class without an instance.
 */
package com.telvator.bfglib;

public class bfgConsts {
    /**
     * The four k-prefixed store links and the two separators have no access modifier, so only
     * classes in com.telvator.bfglib can read them; all other fields are public.
     */
    static final String kGooglePlayCollection = "https://play.google.com/store/apps/collection";
    static final String kGooglePlayProductDetailsURL = "https://play.google.com/store/apps/details";
    static final String kGooglePlaySearchAppsURL = "https://play.google.com/store/search";
    static final String kAmazonRetailWebsiteURL = "https://www.amazon.com/gp/mas/dl/android";
    public static final String BFGCONST_GOOG_KEY = "google_rsa_key_";
    public static final String BFGCONST_ANDROID_ID_QUERY_PARAMETER = "android_id";
    public static final String BFGCONST_GOOGLE_AID_QUERY_PARAMETER = "google_aid";
    static final String kQueryStringSeparator = "?";
    static final String kPathSeparator = "/";
    /**
     * These paths begin with a slash and BFGCONST_MOBILE_SERVER ends without one, so plain
     * concatenation leaves exactly one slash between them, e.g. the server plus
     * BFGCONST_INSTALL_PATH ends in "/install/v1/"; most paths also end with a slash, so a further
     * segment can follow directly.
     */
    public static final String BFGCONST_SERVICE_BASE_PATH = "/serviceCheck/v1/";
    /**
     * The reporting, telemetry and purchase base paths have no trailing slash, unlike most paths
     * here, so a segment appended after them needs kPathSeparator first.
     */
    public static final String BFGCONST_SESSION_REPORTING_BASE_PATH = "/reporting";
    public static final String BFGCONST_SESSION_NON_KPI_REPORTING_BASE_PATH = "/telemetry";
    public static final String BFGCONST_ERROR_PATH = "/error/v1/";
    public static final byte[] CONST_BYTE_KEY = "{}".getBytes();
    public static final String BFGCONST_MOBILE_SERVER = "https://api.example";
    public static final String BFGCONST_GDPR_EVENT_QUEUE = "gdprEventQueue";
    public static final String BFGCONST_GDPR_PREFS_TAG = "gdpr";
    public static final int BFGCONST_MAX_SEND_EVENTS = 1000;
    public static final int BFGCONST_MAX_SEND_EVENTS_DEBUG = 25;
    public static final long BFGCONST_RESET_PLAY_SESSION_DELTA = 30;
    public static final String BFGCONST_CUSTOM_EVENT_PATH = "/custom/v1/";
    public static final String BFGCONST_BFGCUSTOM_EVENT_PATH = "/bfgCustom/v1/";
    public static final String BFGCONST_INSTALL_PATH = "/install/v1/";
    public static final String BFGCONST_AMAZON_PURCHASE = "/amazon/v1/";
    public static final String BFGCONST_GDPR_URL_DOMAIN = "https://consent.example";
    /**
     * The tokens are declared further down, but the qualified forward references compile and give
     * their values because all are compile-time constants, making this
     * "VAR_SERVER/consent-service/mobile/v2/appstore/VAR_APP_STORE/bundleids/VAR_BUNDLE_ID/languages/VAR_LANGUAGE/countries/VAR_REGION/policies";
     * if a token stopped being a constant expression, it would still be null when this line runs
     * and the text "null" would appear instead.
     */
    public static final String BFGCONST_GDPR_POLICY_PATH = "VAR_SERVER/consent-service/mobile/v2/appstore/" + bfgConsts.VAR_APP_STORE + "/bundleids/" + bfgConsts.VAR_BUNDLE_ID + "/languages/" + bfgConsts.VAR_LANGUAGE + "/countries/" + bfgConsts.VAR_REGION + "/policies";
    /**
     * The tokens are written inline here, so changing a VAR_ constant's value would leave this
     * string unchanged, unlike the concatenated policy and startup paths.
     */
    public static final String BFGCONST_GDPR_REPORTING_EVENT_PATH = "VAR_SERVER/consent-reporting/mobile/v1/VAR_BUNDLE_ID";
    /**
     * This resolves to
     * "VAR_SERVER/startup/settings/v1/VAR_LANGUAGE/VAR_BUNDLE_ID/VAR_APP_VERSION"; like the two
     * consent paths, it begins with the server token instead of a slash.
     */
    public static final String BFGCONST_STARTUP_SERVICE = bfgConsts.VAR_SERVER+"/startup/settings/v1/"+bfgConsts.VAR_LANGUAGE+"/"+bfgConsts.VAR_BUNDLE_ID+"/"+bfgConsts.VAR_APP_VERSION;
    public static final String BFGCONST_GDPR_POLICIES_HAVE_BEEN_FETCHED_SUCCESSFULLY = "policiesHaveBeenFetchedSuccessfully";
    public static final String BFGCONST_SESSION_START_PATH = "/sessionStart/v1/";
    public static final String BFGCONST_SESSION_END_PATH = "/sessionEnd/v1/";
    public static final String BFGCONST_HMID = "hmid";
    public static final String BFGCONST_GOOGLE_PLAY_MARKET_URI_SCHEME = "market";
    public static final String BFGCONST_GOOGLE_PLAY_MARKET_COLLECTION = "collection";
    public static final String BFGCONST_GOOGLE_PLAY_MARKET_DETAILS = "details";
    public static final String BFGCONST_PURCHASE_BASE_PATH = "/purchase";
    public static final String BFGCONST_AMAZON_STORE_URI_SCHEME = "amzn";
    public static final String BFGCONST_VIDEO_PROVIDER = "provider";
    public static final String BFGCONST_VIDEO_LOCATION = "videoLocation";
    public static final String BFGCONST_WATCHED_VIDEO = "watchedVideo";
    public static final String BFGCONST_REWARDED_VIDEO = "rewardedVideo";
    public static final String BFGCONST_GOOGLE_PURCHASE = "/google/v1/";
    /**
     * This path extends BFGCONST_GOOGLE_PURCHASE with "getToken/", so a prefix check against the
     * purchase path also matches it.
     */
    public static final String BFGCONST_TOKEN_PATH = "/google/v1/getToken/";
    public static final String BFGCONST_REPORTING_CUSTOM_EVENT = "custom";
    public static final String BFGCONST_REPORTING_BFG_CUSTOM_EVENT = "bfgCustom";
    public static final String BFGCONST_FIRST_LAUNCH_KEY = "first_launch";
    public static final String BFGCONST_TOKEN = "token";
    public static final String BFGCONST_TERMS_URL = "https://game.example/terms.html";
    public static final String BFGCONST_PRIVACY_URL = "https://game.example/policy.html";
    public static final String BFGCONST_SUPPORT_URL = "https://help.example";
    public static final String EVENT_QUEUE = "eventQueue";
    public static final String INVALID_BFGUDID = "0000000000000000000000000000000000000000";
    /**
     * VAR_BUNDLE_ID is also the start of VAR_BUNDLE_ID_SUFFIX, so a plain substring replacement of
     * VAR_BUNDLE_ID run first would also rewrite the front of the suffix token and leave "_SUFFIX"
     * behind; replacing the longer token first keeps both intact.
     */
    public static final String VAR_BUNDLE_ID = "VAR_BUNDLE_ID";
    public static final String VAR_BFG_VER = "VAR_BFG_VER";
    public static final String VAR_API_LEVEL = "VAR_API_LEVEL";
    public static final String VAR_OS_VER = "VAR_OS_VER";
    public static final String VAR_DEVICE_BRAND = "VAR_DEVICE_BRAND";
    public static final String VAR_DEVICE_CARRIER = "VAR_DEVICE_CARRIER";
    public static final String VAR_DEVICE_IDIOM = "VAR_DEVICE_IDIOM";
    public static final String VAR_DEVICE_MODEL = "VAR_DEVICE_MODEL";
    public static final String VAR_COUNTRY_CODE = "VAR_COUNTRY_CODE";
    public static final String VAR_USERID = "VAR_USERID";
    public static final String VAR_UDID = "VAR_UDID";
    public static final String VAR_APP_STORE = "VAR_APP_STORE";
    public static final String VAR_RESOLUTION = "VAR_RESOLUTION";
    public static final String VAR_TIMESTAMP_PST = "VAR_TIMESTAMP_PST";
    public static final String VAR_TIMESTAMP_CUR = "VAR_TIMESTAMP_CUR";
    public static final String VAR_LANGUAGE = "VAR_LANGUAGE";
    public static final String VAR_REGION = "VAR_REGION";
    public static final String VAR_SERVER = "VAR_SERVER";
    public static final String VAR_APP_VERSION = "VAR_APP_VERSION";
    public static final String VAR_BUNDLE_ID_SUFFIX = "VAR_BUNDLE_ID_SUFFIX";
    public static final String VAR_SUPPORT_ID = "VAR_SUPPORT_ID";
    public static final String BFGCONST_PLATFORM_ANDROID = "android";
    /**
     * Multiplying a count of seconds by this gives milliseconds, e.g. 30 × 1000 = 30000.
     */
    public static final long MILLISECONDS_PER_SECOND = 1000;
    public static final String AMAZON = "amazon";
    public static final String GOOGLE = "google";
    /**
     * The default store is the GOOGLE constant itself, so it always equals GOOGLE and follows any
     * change to it; AMAZON is the only other store name defined here.
     */
    public static final String DEFAULT_APPSTORE = GOOGLE;
    public static final String PROVIDER_BIG_FISH = "Acme Games";
    public static final int COPPA_AGE_FLOOR = 13;
    public static final String MESSAGE_ENV_PROD = "prod";
    public static final String MESSAGE_ENV_STAGE = "stage";
    public static final String MESSAGE_ENV_INT = "int";

    public static final String BFG_CONSTS_PURCHASE = "purchase";
    public static final String BFG_CONSTS_RESULT = "result";
    public static final String BFG_CONST_OK = "ok";
    public static final String BFG_CONST_FAILED = "failed";
    public static final String BFG_OVERRIDE_SETTINGS = "bfg_override_settings";
    public static final String BFG_ANONYMOUS_ARRAY_KEYNAME = "unnamed-array";
    public static final String BFG_CONST_PUSH_MESSAGE_KEY = "message";
    public static final String BFG_CONST_PUSH_TITLE_KEY = "title";
    public static final String BFG_CONST_PUSH_PAYLOAD_KEY = "payload";
    public static final String BFG_CONST_PUSH_TRACKING_KEY = "tracking";
    public static final String BFG_CONST_PUSH_TRACKING_ID_KEY = "id";
    public static final String BFG_CONST_PUSH_TRACKING_EVENT_DATA_KEY = "bfPlatformData";
    public static final String BFG_CONST_PUSH_UPSIGHT_MESSAGE_ID = "message_id";
    public static final String BFG_CONST_PUSH_CHANNEL_NAME = "channel_name";
    public static final String BFG_CONST_PUSH_DO_NOT_COLLAPSE = "do_not_collapse";
    public static final String BFG_CONST_PUSH_OPENED_FROM_PUSH_KEY = "opened_from_push";
    public static final String BFG_CONST_PUSH_REPORTING_BASE_PATH = "/mkt/v2/";
    public static final String BFG_CONST_PUSH_REPORTING_ENDPOINT = "/msgtracking";
    public static final String BFG_CONST_REFERRAL_CHANNEL_SOURCE = "referral";
    public static final String BFG_CONST_BF_PUSH_CHANNEL_SOURCE = "BFpush";

    /**
     * Only ASCII letters and digits fall outside the class, so accented letters match too;
     * replacing every match with "" turns "com.app-é1" into "comapp1".
     */
    public static final String BFG_CONST_NON_ALPHANUMERIC_CHARS_REGEX = "[^A-Za-z0-9]"; // matches every character that isn't a letter or digit


}
