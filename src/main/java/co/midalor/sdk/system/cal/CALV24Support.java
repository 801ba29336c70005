/*
 * Shares cross-app login identity with other apps through two files on external storage. A v2.4
 * Properties file holds server, uuid, username and anonymous flag. An older v2.3 file holds only a
 * username written with writeUTF. writeCALData writes both files, except that the v2.3 file is
 * written only for non-anonymous data. readCALData reads both, turns the v2.3 username into a
 * CALData, and returns one record or null. Last-modified times come from the files themselves and
 * are used to choose between the two.
 */
package co.midalor.sdk.system.cal;

import android.content.Context;
import android.os.Environment;

import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.system.RaveCrossAppLoginManager;
import co.midalor.sdk.system.RaveCrossAppLoginManager.CALData;
import co.midalor.util.logger.RaveLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Reads and writes the v2.4 and v2.3 cross app login data stored on external storage.
 */

public class CALV24Support {

  private static final String TAG = "CALV24Support";

  private Context context;

  /**
   * The directory sits under the root of external storage, so every app that reads this path sees
   * the same file.
   */
  private static final String DIRNAME_24 = ".midalor";
  private static final String FILENAME_24_CAL = "sdk.shared_cal_data";
  private static final String FILENAME_23_CAL = "co.midalor.sdk.shared_username";

  private static final String CAL_KEY_24_USERNAME = "v2.4_username";
  private static final String CAL_KEY_24_UUID = "v2.4_user_uuid";
  private static final String CAL_KEY_24_IS_ANONYMOUS = "v2.4_is_anonymous";
  private static final String CAL_KEY_24_SERVER = "v2.4_server";

  public CALV24Support(Context context) {
    this.context = context;
  }

  public void save(String userName, String uuid, boolean isAnonymous) {
    // Saving happens only when the RaveAutoCrossAppLogin setting is on; otherwise the call does
    // nothing.
    if (RaveSettings.getAsBoolean("RaveAutoCrossAppLogin")) {
      CALData data = new CALData();
      data.username = userName;
      data.uuid = uuid;
      data.isAnonymous = isAnonymous;
      writeCALData(data);
    }
  }

  public void logOut() {
    if (RaveSettings.getAsBoolean("RaveAutoCrossAppLogin")) {
    }
  }

  public void writeCALData(CALData data) {
    // Anonymous users never reach the v2.3 file. This step also runs before the directory check,
    // so it still happens when the v2.4 directory cannot be created.
    if (!data.isAnonymous)
      writev23SharedUsername(data.username);
    File calDir = new File(Environment.getExternalStorageDirectory() + "/" + DIRNAME_24);
    if (!calDir.exists() && !calDir.mkdirs()) {
      RaveLog.e(TAG, "Unable to create shared data dir " + calDir.getPath() + "!");
      return;
    }

    File calFile = new File(calDir, FILENAME_24_CAL);

    if (!calDir.canWrite()) {
      RaveLog.e(TAG, "Unable to write to " + calFile.getPath());
      return;
    }

    Properties p = new Properties();
    p.put(CAL_KEY_24_SERVER, RaveSettings.get("RaveServerURL"));
    // Properties extends Hashtable, which throws on null values, so null uuid and username are
    // left out instead of being stored.
    if (data.uuid != null)
      p.put(CAL_KEY_24_UUID, data.uuid);
    if (data.username != null)
      p.put(CAL_KEY_24_USERNAME, data.username);
    p.put(CAL_KEY_24_IS_ANONYMOUS, Boolean.toString(data.isAnonymous));

    try {
      FileOutputStream outStream = new FileOutputStream(calFile);
      p.store(outStream, "Rave Social 2.6.0");
      outStream.close();
    } catch (Exception e) {
      RaveLog.e(TAG, "Error saving cross app login data", e);
    }
  }

  /**
   * Returns the v2.4 record, the v2.3 record, or null when neither file gives usable data.
   */
  public CALData readCALData() {
    CALData v24Data = readv24CALData();
    String username = readv23SharedUsername();
    CALData v23Data = null;

    if (username != null) {
      v23Data = new CALData();
      v23Data.username = username;
      v23Data.isAnonymous = false;
      // The v2.3 record's age comes from the file's modification time, because that file holds
      // nothing but the name.
      v23Data.lastModified = getv23ModifiedTimestamp();
      v23Data.server = null; // The v2.3 file only holds the username
    }

    if (v24Data != null && v23Data == null) {
      RaveLog.d(TAG, "Using v24 CAL data");
    } else if (v24Data == null && v23Data != null) {
      RaveLog.d(TAG, "Using v23 CAL data");
      v24Data = v23Data;
    } else if (v24Data != null && v23Data != null) {
      // When both exist, a non-anonymous v2.4 record always wins. An anonymous one wins only when
      // isNewerWithEpsilon accepts its timestamp against the v2.3 one; otherwise the named v2.3
      // user is returned.
      if (!v24Data.isAnonymous) {
        RaveLog.d(TAG, "Using v24 CAL data");
      } else if (RaveCrossAppLoginManager.isNewerWithEpsilon(v24Data.lastModified,
          v23Data.lastModified)) {
        RaveLog.d(TAG, "Using v24 CAL data");
      } else {
        RaveLog.d(TAG, "Using v23 CAL data");
        v24Data = v23Data;
      }
    } else {
      v24Data = null;
    }

    return v24Data;
  }

  public CALData readv24CALData() {
    File calFile = new File(Environment.getExternalStorageDirectory() + "/" + DIRNAME_24 + "/"
        + FILENAME_24_CAL);

    if (!calFile.exists() || !calFile.canRead()) {
      return null;
    }

    Properties p;
    try {
      FileInputStream inStream = new FileInputStream(calFile);
      p = new Properties();
      p.load(inStream);
      inStream.close();

      CALData data = new CALData();
      String tmpServer = p.getProperty(CAL_KEY_24_SERVER);
      // A missing server key makes equalsIgnoreCase(null) return false, so a file without a server
      // is rejected the same way as one written for another server.
      if (!RaveSettings.get("RaveServerURL").equalsIgnoreCase(tmpServer)) {
        RaveLog.d(TAG, "Server in v24 CAL data does not match our server.  Not using data");
        return null;
      }
      data.server = tmpServer;
      // A missing anonymous key reads as false, and any text other than "true" (case ignored) also
      // gives false.
      data.isAnonymous = Boolean.valueOf(p.getProperty(CAL_KEY_24_IS_ANONYMOUS, "false"));
      data.username = p.getProperty(CAL_KEY_24_USERNAME);
      data.uuid = p.getProperty(CAL_KEY_24_UUID);
      // lastModified is the file's modification time, not a value stored inside the file.
      data.lastModified = getv24ModifiedTimestamp();
      return data;
    } catch (Exception e) {
      RaveLog.e(TAG, "Error reading cross app login data", e);
    }

    return null;
  }

  public void clearCALData() {
    File calFile = new File(Environment.getExternalStorageDirectory() + "/" + DIRNAME_24 + "/"
        + FILENAME_24_CAL);
    if (calFile.exists() && calFile.canWrite()) {
      calFile.delete();
    }

    // The v2.3 file is deleted without an exists or canWrite check; File.delete simply returns
    // false when it cannot delete.
    calFile = getv23SharedUsername();
    calFile.delete();
  }

  private long getv24ModifiedTimestamp() {
    File calFile = new File(Environment.getExternalStorageDirectory() + "/" + DIRNAME_24 + "/"
        + FILENAME_24_CAL);
    // Returns 0 for a missing or unreadable file, so in comparisons it counts as the oldest
    // possible time.
    if (!calFile.exists() || !calFile.canRead())
      return 0;

    return calFile.lastModified();
  }

  private File getv23SharedUsername() {
    File externalDir = Environment.getExternalStorageDirectory();

    // The v2.3 file sits directly at the external storage root, outside the v2.4 directory.
    return new File(externalDir, FILENAME_23_CAL);
  }

  private long getv23ModifiedTimestamp() {
    File file = getv23SharedUsername();
    if (!file.exists() || !file.canRead())
      return 0;
    else
      return file.lastModified();
  }

  private String readv23SharedUsername() {
    File file = getv23SharedUsername();
    if (!file.exists() || !file.canRead())
      return null;
    DataInputStream sharedData;
    try {
      sharedData = new DataInputStream(new FileInputStream(file));
      // readUTF expects the two-byte length prefix that writeUTF writes, so only files written by
      // writev23SharedUsername or the same format can be read.
      String readName = sharedData.readUTF();
      sharedData.close();
      return readName;
    } catch (FileNotFoundException e) {
      RaveLog.e(TAG, e.getMessage(), e);
    } catch (IOException e) {
      RaveLog.e(TAG, e.getMessage(), e);
    }

    return null;
  }

  private void writev23SharedUsername(String uname) {
    if (uname != null) {
      File file = getv23SharedUsername();
      // An existing file is overwritten only if it is writable; a missing file is created.
      if (!file.exists() || file.canWrite()) {
        DataOutputStream sharedData;
        try {
          sharedData = new DataOutputStream(new FileOutputStream(file));
          sharedData.writeUTF(uname);
          sharedData.close();
        } catch (FileNotFoundException e) {
          RaveLog.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
          RaveLog.e(TAG, e.getMessage(), e);
        }
      }
    }
  }
}
