/*
 * Decides whether a newer app build should be offered. checkForUpdate reports null at once unless
 * APK download is supported, Wi-Fi is connected and no previous recording is about to resume.
 * Otherwise it asks the server, wraps the reply in an Update, and compares its version with the
 * installed versionName through SoftwareVersion, which turns dotted version strings into
 * comparable integers. The listener gets the Update only when the installed version is strictly
 * lower, and null in every other case, including server failure and any exception during the
 * comparison.
 */
package com.velvono.xertebc.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velvono.common.network.Network;
import com.velvono.common.server.XertServer;
import com.velvono.common.util.XertJSONObject;
import com.velvono.xertebc.Utils.AndroidVersion;
import com.velvono.xertebc.XertActivityManager;

import org.json.JSONObject;

public class SoftwareUpdate
{
  public static SoftwareUpdate Instance;
  
  /**
   * Creates the shared instance on the first call and returns that same object on later calls.
   */
  public static SoftwareUpdate instance()
  {
    if (Instance == null)
    {
      Instance = new SoftwareUpdate();
    }
    return Instance;
  }
  
  public static boolean isDownloadUpdateSupported()
  {
    return AndroidVersion.supportsAPKDownload();
  }

  public static interface CheckForUpdateListener
  {
    public void didCheckForUpdate(Update update);
  }

  /**
   * Thin view over the server's update JSON; the accessors read the version, downloadUrl and
   * required keys directly from it.
   */
  public static class Update
  {
    public XertJSONObject json;

    public Update(XertJSONObject json)
    {
      this.json = json;
    }

    public String version() { return json.getString("version"); }
    public String downloadUrl() { return json.getString("downloadUrl"); }
    public boolean isRequired() { return json.getBoolean("required"); }

    public String toJSONString()
    {
      return json != null ? json.toJSONString() : "";
    }
  }

  public void checkForUpdate(Context context, CheckForUpdateListener listener)
  {
    // With no listener there is nobody to report to, so no check is made at all.
    if (listener == null) return;
    if (!isDownloadUpdateSupported())
    {
      listener.didCheckForUpdate(null);
      return;
    }
    boolean connectedToWifi = Network.isConnectedToWifi(context);
    boolean willResumeRecording = XertActivityManager.willResumePreviousActivityRecording();
    if (!connectedToWifi || willResumeRecording)
    {
      listener.didCheckForUpdate(null);
      return;
    }
    XertServer.instance().getSoftwareUpdate(context, (success, object) ->
    {
      if (!success)
      {
        listener.didCheckForUpdate(null);
        return;
      }
      Update update = new Update(new XertJSONObject(object));
      try
      {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        SoftwareVersion currentSoftwareVersion = new SoftwareVersion(info.versionName);
        SoftwareVersion updatedVersion = new SoftwareVersion(update.version());
        // Equal versions give false, so a server reply naming the installed build is reported as
        // no update.
        if (currentSoftwareVersion.isBelow(updatedVersion))
        {
          listener.didCheckForUpdate(update);
        }
        else
        {
          listener.didCheckForUpdate(null);
        }
      }
      catch (Exception e)
      {
        listener.didCheckForUpdate(null);
      }
    });
  }

  public static class SoftwareVersion
  {
    public int versionInt = 0;
    public SoftwareVersion(String versionName)
    {
      // For example, "1.2" gives 1020000, "1.2.3" gives 1020300 and "1.2.10" gives 1021000. Any
      // non-digit makes parsing fail and leaves 0.
      String normalizedVersionStr = normalize(versionName);
      try
      {
        // A digit string too long for an int also throws here and ends at 0, so such a version
        // compares below any nonzero parsed version.
        versionInt = Integer.valueOf(normalizedVersionStr);
      }
      catch (Exception e)
      {
        versionInt = 0;
      }
    }
    // Pads each dot-separated part to two digits, joins them and pads with zeros to at least eight digits
    public final String normalize(String versionStr)
    {
      String version = "";
      for (String part : versionStr.split("\\."))
      {
        while (part.length() < 2)
        {
          part = "0" + part;
        }
        version = version + part;
      }
      while (version.length() < 8)
      {
        version = version + "0";
      }
      return version;
    }
    /**
     * Compares the padded integers, so 1.2.3 (1020300) is below 1.2.10 (1021000), the opposite of
     * what a plain string comparison would give.
     */
    public boolean isBelow(SoftwareVersion another)
    {
      return this.versionInt < another.versionInt;
    }
  }
}
