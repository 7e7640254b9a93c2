/*
 * Drives the in-app update: the activity is started with the server's update JSON, shows whether
 * the update is required, and tries each version only once by writing a flag to XertStore before
 * the attempt. The first pass explains the need for permissions, and later passes check
 * install-from-unknown-sources and storage permissions, returning through onActivityResult and
 * onRequestPermissionsResult by request codes 1, 2 and 4. Once both are allowed, DownloadManager
 * fetches the APK, a repeating timer reports progress and a broadcast receiver waits for
 * completion. The finished file is copied to the cache and checked against the installed app's
 * package name and signatures before the system installer opens; each failure path returns to the
 * home screen.
 */
package com.velvono.xertebc.update.ui;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.velvono.common.store.XertStore;
import com.velvono.common.util.Strings;
import com.velvono.common.util.XertJSONObject;
import com.velvono.xertebc.UI.PromptActivity;
import com.velvono.xertebc.Utils.AndroidVersion;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.Permissions;
import com.velvono.xertebc.Utils.XertTimer;
import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.update.SoftwareUpdate;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;

public class SoftwareUpdateActivity extends AppCompatActivity
{
  /**
   * Parsed from the intent in onCreate; later steps read its downloadUrl and required flag.
   */
  public SoftwareUpdate.Update update;
  public XertTimer downloadProgressTimer;
  public BroadcastReceiver downloadCompleteListener;
  /**
   * Cleared once the explanation prompt is shown, so returning from it goes straight to the
   * permission checks instead of prompting again.
   */
  public boolean firstAttempt = true;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_software_update);

    String updateJSON = getIntent().getStringExtra("updateJSON");
    // Without update data there is nothing to install, so the activity closes without visiting the
    // home screen.
    if (Strings.empty(updateJSON))
    {
      finish();
      return;
    }
    update = new SoftwareUpdate.Update(new XertJSONObject(updateJSON));

    if (update.isRequired())
    {
      TextView promptBody = findViewById(R.id.promptBody);
      promptBody.setText(getString(R.string.software_update_required));
    }
    else
    {
      TextView promptBody = findViewById(R.id.promptBody);
      promptBody.setText(getString(R.string.software_update_available));
    }

    String updateVersion = update.version();
    // The flag is written before the attempt, so a version whose attempt failed or was declined is
    // skipped on later launches and the user lands on the home screen.
    if (alreadyAttemptedThisVersion(updateVersion))
    {
      goToHomeScreen();
    }
    else
    {
      setAttemptedToUpdateVersion(updateVersion);
      attemptUpdate();
    }
  }

  public final boolean alreadyAttemptedThisVersion(String version)
  {
    return XertStore.instance().xertInfo().getBoolean("updated-" + version);
  }

  public final void setAttemptedToUpdateVersion(String version)
  {
    XertStore.instance().modifyXertInfo(xertInfo -> xertInfo.setBoolean(true, "updated-" + version));
  }

  public final String downloadingText()
  {
    String downloadingText;
    if (update.isRequired())
    {
      downloadingText = getString(R.string.downloading_required_update);
    }
    else
    {
      downloadingText = getString(R.string.downloading);
    }
    return downloadingText;
  }

  public final void goToHomeScreen()
  {
    HomeScreenActivity.launch(this);
    finish();
  }

  public final boolean isInstallFromUnknownSourcesPermissionGranted()
  {
    // Below API 26 this reports false whatever the device setting is.
    if (AndroidVersion.isAtLeastAPI26())
    {
      return getPackageManager().canRequestPackageInstalls();
    }
    return false;
  }

  public final boolean isExternalStoragePermissionGranted()
  {
    boolean granted1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    boolean granted2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    // Both read and write must be granted; either one missing counts as not granted.
    return granted1 && granted2 ? true : false;
  }

  public final void checkInstallFromUnknownSourcesPermission(Runnable grantedCallback, Runnable deniedCallback)
  {
    boolean granted = isInstallFromUnknownSourcesPermissionGranted();
    if (!granted)
    {
      Uri packageURI = Uri.parse(String.format("package:%s", getPackageName()));
      // Request code 4 brings the user back to onActivityResult, which rechecks the setting; the
      // denied callback runs at once, before the user has answered.
      startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(packageURI), 4);
      if (deniedCallback != null) deniedCallback.run();
    }
    else
    {
      if (grantedCallback != null) grantedCallback.run();
    }
  }

  public final void checkExternalStoragePermissions(Runnable grantedCallback, Runnable deniedCallback)
  {
    boolean granted = isExternalStoragePermissionGranted();
    if (!granted)
    {
      // The answer arrives in onRequestPermissionsResult under request code 2; as with the
      // settings screen, the denied callback runs immediately.
      ActivityCompat.requestPermissions(
          this,
          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
          2);
      if (deniedCallback != null) deniedCallback.run();
    }
    else
    {
      if (grantedCallback != null) grantedCallback.run();
    }
  }

  public final void attemptUpdate()
  {
    attemptUpdate(null, null);
  }

  public final void attemptUpdate(Runnable grantedCallback, Runnable deniedCallback)
  {
    boolean installApkPermissionGranted = isInstallFromUnknownSourcesPermissionGranted();
    boolean externalStoragePermissionGranted = isExternalStoragePermissionGranted();
    // Only the first call shows the explanation; its result (request code 1) calls attemptUpdate
    // again, and that second call goes on to the checks below.
    if (firstAttempt && (!installApkPermissionGranted || !externalStoragePermissionGranted))
    {
      Intent promptIntent = new Intent(SoftwareUpdateActivity.this, PromptActivity.class);
      // PromptActivity reads its text from the app's hand-off holder.
      androidx.lifecycle.z_2.c().d("Xert needs to request storage permissions in order to download an update.", "promptText");
      startActivityForResult(promptIntent, 1);
      firstAttempt = false;
      return;
    }
    // Unknown sources is checked first, then storage, and the download starts only when both are
    // already granted.
    checkInstallFromUnknownSourcesPermission(
      () ->
      {
        checkExternalStoragePermissions(
          () ->
          {
            installAPK();
            if (grantedCallback != null) grantedCallback.run();
          },
          () ->
          {
            if (deniedCallback != null) deniedCallback.run();
          }
        );
      },
      () ->
      {
        if (deniedCallback != null) deniedCallback.run();
      }
    );
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode)
    {
      case 2:
      {
        boolean writeExternalStorageGranted = Permissions.wasPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions, grantResults);
        boolean readExternalStorageGranted = Permissions.wasPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE, permissions, grantResults);
        // Both permissions must come back granted; a partial grant is treated as a refusal.
        if (writeExternalStorageGranted && readExternalStorageGranted)
        {
          installAPK();
        }
        else
        {
          goToHomeScreen();
        }
        break;
      }
    }
  }

  public final void installAPK()
  {
    String link = update.downloadUrl();
    String fileName = "xert.apk";
    String destination = String.format("file://%s/%s", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString(), fileName);
    String fullDestination = destination.replaceAll("file://", "");

    File file = new File(fullDestination);
    file.delete();

    DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    Uri uri = Uri.parse(link);
    DownloadManager.Request request = new DownloadManager.Request(uri);
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOCUMENTS, fileName);
    request.allowScanningByMediaScanner();

    // Both the progress poll and the completion receiver filter their queries by this id.
    long downloadId = dm.enqueue(request);

    waitForDownload(destination, downloadId, dm);
  }

  public final void updateProgress(float progress, String progressText)
  {
    TextView promptBody = findViewById(R.id.promptBody);
    ProgressBar progressBar = findViewById(R.id.downloadProgressBar);
    progressBar.setVisibility(View.VISIBLE);
    // Values above 100 only make the bar visible and change nothing else.
    if (progress < 100)
    {
      progressBar.setProgress((int)progress);
      promptBody.setText(progressText);
    }
    else if (progress == 100)
    {
      progressBar.setProgress(100);
      promptBody.setText(progressText);
    }
  }

  public final void waitForDownload(String destination, long downloadId, DownloadManager dm)
  {
    // Polls the download once a second; UI changes are posted through MainThread.run.
    downloadProgressTimer = XertTimer.repeating(1000, () ->
    {
      DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
      Cursor cursor = dm.query(query);
      if (cursor.moveToFirst())
      {
        int totalSizeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
        int downloadedIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
        int total = cursor.getInt(totalSizeIndex);
        int downloaded = cursor.getInt(downloadedIndex);
        // A total of zero or less, as while the size is still unknown, skips the update and avoids
        // dividing by zero. For example 2,500,000 of 10,000,000 bytes gives 25.0, shown as 25 on
        // the bar.
        if (total > 0)
        {
          float progress = (float) downloaded / total * 100.0f;
          String progressText = downloadingText();
          if (progress == 100)
          {
            progressText = getString(R.string.complete_exclamation);
          }
          String finalProgressText = progressText;
          MainThread.run(() -> updateProgress(progress, finalProgressText));
        }
      }
      cursor.close();
    });

    downloadCompleteListener = new BroadcastReceiver()
    {
      @Override
      public void onReceive(Context context, Intent intent)
      {
        // The receiver removes itself on the first broadcast it gets and nulls the field, so
        // onDestroy does not unregister it a second time, which would throw.
        unregisterReceiver(downloadCompleteListener);
        downloadCompleteListener = null;
        String action = intent.getAction();
        if (!action.equalsIgnoreCase(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        {
          return;
        }
        // ACTION_DOWNLOAD_COMPLETE is sent for any download, so the status is read for this
        // downloadId only.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = dm.query(query);
        if(cursor.moveToFirst())
        {
          int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
          int status = cursor.getInt(columnIndex);
          if (DownloadManager.STATUS_SUCCESSFUL == status)
          {
            downloadProgressTimer.cancel();
            downloadProgressTimer = null;
            MainThread.run(() -> updateProgress(100.0f, getString(R.string.complete_exclamation)));
            // The installer step starts 500 ms after the 100% state is posted.
            MainThread.runAfterDelayInMillis(500, () -> processDownloadedFile(destination));
          }
          else
          {
            int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
            System.out.println(status + ",reason=" + reason);
            // Statuses other than success or failure are only logged, and the timer keeps polling.
            if (DownloadManager.STATUS_FAILED == status)
            {
              downloadProgressTimer.cancel();
              downloadProgressTimer = null;
              goToHomeScreen();
            }
          }
        }
        cursor.close();
      }
    };

    registerReceiver(downloadCompleteListener, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
  }

  public final void processDownloadedFile(String destination)
  {
    try
    {
      if (destination.startsWith("file://"))
      {
        destination = destination.replace("file://", "");
      }
      File download = new File(destination);
      // The check and the installer read a private copy, which other apps cannot replace in
      // between, as they can the shared download.
      File apkFile = new File(getCacheDir(), download.getName());
      // REPLACE_EXISTING lets this overwrite a copy left in the cache by an earlier attempt.
      Files.copy(download.toPath(), apkFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
      // A file whose package name or signing set differs from the installed app is deleted in both
      // places and never handed to the installer.
      if (!matchesInstalledPackage(apkFile))
      {
        download.delete();
        apkFile.delete();
        goToHomeScreen();
        return;
      }
      // The authority must match a FileProvider declared for the app; the installer reads the
      // cache copy only through this content URI and the read grant flag.
      Uri contentUri = FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()), "com.velvono.xertebc.pro", apkFile);
      Intent installIntent = new Intent(Intent.ACTION_VIEW);
      installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      installIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      installIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
      installIntent.setData(contentUri);

      // Request code 1001 is handled in onActivityResult, where a cancelled install returns to the
      // home screen.
      startActivityForResult(installIntent, 1001);
    }
    catch (Exception e)
    {
      System.out.println(e);
      goToHomeScreen();
    }
  }

  private boolean matchesInstalledPackage(File apkFile)
  {
    try
    {
      PackageManager pm = getPackageManager();
      PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
      PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
      // An unparsable archive or missing signatures count as a mismatch.
      if (archive == null || archive.signatures == null || installed.signatures == null) return false;
      if (!getPackageName().equals(archive.packageName)) return false;
      // Set equality ignores order, so the archive matches only when it carries exactly the
      // installed signatures; for example, signatures {A, B} against installed {A} fail.
      return new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
    }
    catch (Exception e)
    {
      return false;
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Stops the poll and the receiver so neither touches the activity after it is destroyed.
    if (downloadProgressTimer != null)
    {
      downloadProgressTimer.cancel();
      downloadProgressTimer = null;
    }
    if (downloadCompleteListener != null)
    {
      unregisterReceiver(downloadCompleteListener);
      downloadCompleteListener = null;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1)
    {
      attemptUpdate();
    }
    else if (requestCode == 1001)
    {
      // Any installer result other than cancelled leaves the activity as it is.
      if (resultCode == RESULT_CANCELED)
      {
        MainThread.runAfterDelayInMillis(200, () -> goToHomeScreen());
      }
    }
    else if (requestCode == 4)
    {
      // Back from the unknown-sources settings screen: if granted, it moves on to storage
      // permissions and the download; otherwise it goes home.
      boolean granted = isInstallFromUnknownSourcesPermissionGranted();
      if (!granted)
      {
        goToHomeScreen();
      }
      else
      {
        checkExternalStoragePermissions(() -> installAPK(), null);
      }
    }
  }
}
