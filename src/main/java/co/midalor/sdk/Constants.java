package co.midalor.sdk;

import android.content.Context;
import android.net.Uri;

import co.midalor.sdk.util.Files;

import java.io.File;

/**
 * Class represents constants, used in the framework
 */
public class Constants {

	/**
	 * Enables verbose logging
	 */
	public static final boolean VERBOSE_LOGGING = false;

	/**
	 * SDK version
	 */
	public static final String VERSION = "2.6.0";
	/**
	 * Version for core protocol
	 */
	public static final String CORE_PROTOCOL_VERSION = "v4";

	/**
	 * Directory name to store rave-related information
	 */
	public static final String SHARED_DATA_DIRECTORY = ".midalor";
	/**
	 * Path to put downloaded skins to, relative to application cache folder
	 */
	public static final String SKIN_DOWNLOAD_DEFAULT_CACHE_DIRECTORY_PATH = "gg_skin";
	/**
	 * Broadcast action id for event when skin download is complete
	 */
	public static final String SKIN_DOWNLOAD_COMPLETE_BROADCAST_ACTION = "co.midalor.sdk.net.action.DOWNLOAD_COMPLETE";

	/**
	 * Preference key for option to download skin over mobile network
	 */
	public static final String SKIN_DOWNLOAD_OVER_MOBILE_PREFERENCES_KEY = "download_skin_over_mobile_preferences_key";
	/**
	 * Default value for option to download skin over mobile network
	 */
	public static final boolean SKIN_DOWNLOAD_OVER_MOBILE_DEFAULT_VALUE = false;
	/**
	 * Preference key for option to download skin over WiFi
	 */
	public static final String SKIN_DOWNLOAD_OVER_WIFI_PREFERENCES_KEY = "download_skin_over_wifi_preferences_key";
	/**
	 * Default value for option to download skin over WiFi
	 */
	public static final boolean SKIN_DOWNLOAD_OVER_WIFI_DEFAULT_VALUE = true;
	/**
	 * Preference key for option to download skin while roaming
	 */
	public static final String SKIN_DOWNLOAD_OVER_ROAMING_PREFERENCES_KEY = "download_skin_over_roaming_preferences_key";
	/**
	 * Default value for option to download skin while roaming
	 */
	public static final boolean SKIN_DOWNLOAD_OVER_ROAMING_DEFAULT_VALUE = false;

	/**
	 * Directory name of default skin folder
	 */
	public static final String SKIN_DEFAULT_DIRECTORY = "gg_skin_default";

	/**
	 * Resource name and type for RAVE config
	 */
	public static final String CONFIG_RAW_FILE_NAME = "config";
	/**
	 * Read as a raw resource: the "config" entry of the app's res/raw folder.
	 */
	public static final String CONFIG_RAW_FILE_TYPE = "raw";


	/**
	 * Social provider names
	 */
	public static final String SOCIAL_PROVIDER_FACEBOOK = "Facebook";
	/**
	 * These display names are the keys RaveCoreManager maps to server source names. Twitter has no
	 * mapping there, so it converts to null.
	 */
	public static final String SOCIAL_PROVIDER_GPLUS = "Google+";
	public static final String SOCIAL_PROVIDER_TWITTER = "Twitter";

	/**
	 * Preferences name for settings caching
	 */
	public static final String SETTINGS_CACHE_PREFERENCES_KEY = "settings_cache";
	/**
	 * Preferences file name to store skin-related preferences
	 */
	public static final String SKIN_PREFERENCES_FILE_NAME = "skin_preferences";
	/**
	 * Preferences key for storing last used user email in the app
	 */
	public static final String LAST_USED_EMAIL_PREFERENCES_KEY = "LastUsedEmail";

	/**
	 * Preferences key for storing is contacts are connected in the app
	 */
	public static final String IS_CONTACTS_CONNECTED_PREFERENCES_KEY = "IsContactsConnected";

	/**
	 * Returns the default skin path inside the application cache directory.
	 * 
	 * @param context
	 *            Application context
	 */
	public static String getSkinDefaultDirectoryPath(Context context) {
		// Passing null means the application cache directory is used. This only applies if no path
		// has been cached yet.
		return getSkinDefaultDirectoryPath(context, null);
	}

	private static final String TAG = "Constants";

	/**
	 * Holds the first path that was resolved. Once it is set, every later call returns it
	 * unchanged, whatever directory is passed.
	 */
	private static String skinPath = null;

	/**
	 * Returns the default skin path inside the given directory, or inside the
	 * application cache directory if none is given. The result is cached.
	 * 
	 * @param context
	 *            Application context
	 */
	public static String getSkinDefaultDirectoryPath(Context context,
			String directory) {
		// The directory argument only matters on the first successful call. A different directory
		// passed later is ignored.
		if (skinPath == null) {
			if (directory == null) {
				File file = co.midalor.sdk.util.Files
						.getApplicationCacheDir(context);
				// Example: cache dir "/data/data/app/cache" gives
				// "/data/data/app/cache/gg_skin_default".
				directory = file.getAbsolutePath();
			}
			// appendPath adds SKIN_DEFAULT_DIRECTORY as a single encoded path segment. getPath()
			// then returns it decoded.
			Uri uri = Uri.parse(directory).buildUpon()
					.appendPath(Constants.SKIN_DEFAULT_DIRECTORY).build();
			// If no Uri is built, skinPath stays null, so the next call tries to resolve it again.
			if (uri != null) {
				skinPath = uri.getPath();
			}
		}
		// Can return null when the path could not be built.
		return skinPath;
	}
}
