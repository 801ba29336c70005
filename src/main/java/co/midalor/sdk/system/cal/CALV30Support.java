/*
 * Shares cross-app login data through one Properties file on external storage that can hold
 * several records, one per server URL. Record N stores its keys under the prefix "entry.N.". A
 * lookup walks N up from 0 until an entry has no server key and returns the first entry whose
 * server matches, ignoring case. writeCALData reuses the index of the current server's entry or
 * takes the next free one, then rewrites the whole file. Unlike v2.4, the last-modified time is a
 * millisecond value stored in each entry.
 */
package co.midalor.sdk.system.cal;

import android.content.Context;
import android.os.Environment;

import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.system.RaveCrossAppLoginManager.CALData;
import co.midalor.util.logger.RaveLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Reads and writes the v3 cross app login data on external storage, one numbered entry per
 * server.
 */

public class CALV30Support {

  private static final String TAG = "CALV30Support";

  private Context context;

  private static final String DIRNAME_30 = ".midalor";
  private static final String FILENAME_30_CAL = "sdk.shared_cal_data.v3";

  private static final String CAL_KEY_30_USERNAME = "v3_username";
  private static final String CAL_KEY_30_UUID = "v3_user_uuid";
  private static final String CAL_KEY_30_IS_ANONYMOUS = "v3_is_anonymous";
  private static final String CAL_KEY_30_SERVER = "v3_server";
  /**
   * Full keys have the form entry.<index>.<field>; all fields of one record share the same index.
   */
  private static final String CAL_ENTRY_PREFIX = "entry.";
  private static final String CAL_KEY_30_LAST_MODIFIED = "v3_last_modified";

  public CALV30Support(Context context) {
    this.context = context;
  }

  public void logOut() {
    if (RaveSettings.getAsBoolean("RaveAutoCrossAppLogin")) {
    }
  }

  public void writeCALData(CALData data) {
    File calDir = new File(Environment.getExternalStorageDirectory() + "/" + DIRNAME_30);
    if (!calDir.exists() && !calDir.mkdirs()) {
      RaveLog.e(TAG, "Unable to create shared data dir " + calDir.getPath() + "!");
      return;
    }

    File calFile = new File(calDir, FILENAME_30_CAL);

    if (!calDir.canWrite()) {
      RaveLog.e(TAG, "Unable to write to " + calFile.getPath());
      return;
    }

    // Stays 0 when there is no file yet, so the first record written is entry.0.
    int entryIdx = 0;
    String currentServer = RaveSettings.get("RaveServerURL");

    Properties p = readRawProperties();
    if (p == null)
      p = new Properties();
    else {
      // getEntryForServer reads the file a second time, so the index it finds belongs to the same
      // file contents as p, as long as nothing else writes the file in between.
      MyCALData oldData = getEntryForServer(currentServer);
      if (oldData == null) {
        // Use the first free entry index
        while (p.getProperty(CAL_ENTRY_PREFIX + entryIdx + "." + CAL_KEY_30_SERVER) != null) {
          entryIdx++;
        }
      } else
        entryIdx = oldData.entryIdx;
    }

    String entryPrefix = CAL_ENTRY_PREFIX + entryIdx + ".";

    p.put(entryPrefix + CAL_KEY_30_SERVER, currentServer);
    // When an existing entry is reused, a null uuid or username leaves the old stored value in
    // place, because only non-null values are put.
    if (data.uuid != null)
      p.put(entryPrefix + CAL_KEY_30_UUID, data.uuid);
    if (data.username != null)
      p.put(entryPrefix + CAL_KEY_30_USERNAME, data.username);
    p.put(entryPrefix + CAL_KEY_30_IS_ANONYMOUS, Boolean.toString(data.isAnonymous));
    // The write time is stored inside the entry, so each server's record keeps its own timestamp
    // even though all records share one file.
    p.put(entryPrefix + CAL_KEY_30_LAST_MODIFIED, Long.toString(System.currentTimeMillis()));

    writeRawProperties(calFile, p);
  }

  /**
   * Adds the entry index, so writeCALData can overwrite the matching record in place.
   */
  public static class MyCALData extends CALData {
    public int entryIdx;
  }

  public MyCALData readCALData() {
    return getEntryForServer(RaveSettings.get("RaveServerURL"));
  }

  private MyCALData getEntryForServer(String server) {
    Properties p = readRawProperties();
    if (p == null)
      return null;

    int entryIdx = 0;
    String entryPrefix, serverName;

    // Entry indexes must be contiguous from 0: an entry after a missing index is never reached.
    while ((serverName =
        p.getProperty((entryPrefix = CAL_ENTRY_PREFIX + entryIdx + ".") + CAL_KEY_30_SERVER)) != null) {
      if (serverName.equalsIgnoreCase(server)) {
        MyCALData data = new MyCALData();
        data.server = serverName;
        data.entryIdx = entryIdx;
        data.uuid = p.getProperty(entryPrefix + CAL_KEY_30_UUID);
        data.username = p.getProperty(entryPrefix + CAL_KEY_30_USERNAME);
        data.isAnonymous =
            Boolean.valueOf(p.getProperty(entryPrefix + CAL_KEY_30_IS_ANONYMOUS, "false"));
        // A missing timestamp reads as 0.
        data.lastModified =
            Long.valueOf(p.getProperty(entryPrefix + CAL_KEY_30_LAST_MODIFIED, "0"));
        return data;
      }

      entryIdx++;
    }

    return null;
  }

  private Properties readRawProperties() {
    File calFile = new File(Environment.getExternalStorageDirectory() + "/" + DIRNAME_30 + "/"
        + FILENAME_30_CAL);

    if (!calFile.exists() || !calFile.canRead()) {
      return null;
    }

    Properties p;
    try {
      FileInputStream inStream = new FileInputStream(calFile);
      p = new Properties();
      p.load(inStream);
      inStream.close();
      return p;
    } catch (Exception e) {
      RaveLog.e(TAG, "Error reading cross app login data", e);
    }

    return null;
  }

  /**
   * The whole Properties set is rewritten, so entries for other servers survive only because
   * writeCALData loaded them into p first.
   */
  private void writeRawProperties(File propsFile, Properties props) {
    FileOutputStream outStream;
    try {
      outStream = new FileOutputStream(propsFile);
      props.store(outStream, "Rave Social 2.6.0");
      outStream.close();
    } catch (Exception e) {
      RaveLog.e(TAG, "Error saving cross app login data", e);
    }
  }

  /**
   * Deletes the file for every server at once, not just the current server's entry.
   */
  public void clearCALData() {
    File calFile = new File(Environment.getExternalStorageDirectory() + "/" + DIRNAME_30 + "/"
        + FILENAME_30_CAL);
    if (calFile.exists() && calFile.canWrite()) {
      calFile.delete();
    }
  }

  /**
   * Returns 0 when the current server has no entry, the same value the v2.4 timestamp helpers
   * return for a missing file.
   */
  public long getLastModifiedTimestamp() {
    MyCALData data = readCALData();
    if (data == null) {
      return 0;
    }

    return data.lastModified;
  }
}
