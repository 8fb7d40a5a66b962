/*
 * Shows the installed and newest app version and, on a button press, downloads a new APK through
 * DownloadFineFromURL, which drives apk_progress_bar and then calls back installApk_by_localfile.
 * Before the file reaches the system installer, the archive must have this app's package name and
 * exactly the same set of signing certificates. If it does not, the file is deleted and the screen
 * closes. The download URL defaults to apk_file_url and can be replaced by the "apk_url" intent
 * extra read in init, which must run before any click.
 */
package com.telronor.app.litech365_b.module.update_apk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.telronor.app.litech365_b.R;
import com.telronor.app.litech365_b.module.update_apk.thread.DownloadFineFromURL;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateApkActivity extends Activity {

    TextView apk_now_version_tv;
    TextView apk_recent_version_tv;

    public ProgressBar apk_progress_bar;

    /**
     * Default download source; init replaces it only when the "apk_url" extra is non-empty, and
     * DownloadFineFromURL reads it once in its constructor.
     */
    public String apk_file_url = "https://server.example/public/apk/litech_b/litech.apk";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk_update);

        init();
    }

    public void init() {
        apk_now_version_tv = findViewById(R.id.apk_now_version_tv);
        apk_recent_version_tv = findViewById(R.id.apk_recent_version_tv);

        apk_progress_bar = findViewById(R.id.apk_progress_bar);
        // Kept hidden until the download task shows it in onPreExecute.
        apk_progress_bar.setVisibility(View.INVISIBLE);

        Intent this_intent = getIntent();

        String recent_version = this_intent.getStringExtra("recent_version");
        if( recent_version != null ) {
            apk_recent_version_tv.setText(recent_version);
        }

        // Stays empty if the package lookup fails, so the current-version label is then blank.
        String version_name = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version_name = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        apk_now_version_tv.setText(version_name);


        String get_apk_url = this_intent.getStringExtra("apk_url");
        if( get_apk_url != null && get_apk_url.equals("") == false ) {
            apk_file_url = get_apk_url;
        }

    }


    /**
     * Dispatches by view id: install starts an asynchronous download of apk_file_url, the store
     * button opens this package's store page and closes the screen, and close just finishes.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.apk_install_btn:
                DownloadFineFromURL downloadFiles = new DownloadFineFromURL(UpdateApkActivity.this);
                downloadFiles.execute(apk_file_url);
                break;

            case R.id.apk_playstore_btn:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                finish();
                break;

            case R.id.apk_close_btn:
                finish();
                break;
        }
    }


    //apk설치
    public void installApk_by_localfile(String localfile_path) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        File file = new File(localfile_path);
        // Any file failing isSignedAsThisApp is deleted and the activity finishes, so a mismatched
        // package is never passed to the installer.
        if (!isSignedAsThisApp(file)) {
            Log.d("LITECH_B_LOG", "apk signature mismatch");
            file.delete();
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installApk(file);

        } else {
            install.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(install);
        }
        finish();
    }

    public void installApk(File apkFile) {
        // Base of the FileProvider authority; with the ".camera" suffix it must match a registered
        // provider authority, or getUriForFile throws.
        String packageName = "com.telronor.app.litech365_b.provider_camera";
        String TAG = "LITECH_B_LOG";
        if (!isSignedAsThisApp(apkFile)) {
            Log.d(TAG, "apk signature mismatch");
            apkFile.delete();
            finish();
            return;
        }
        Log.d(TAG, packageName+".camera");
        Uri apkUri = FileProvider.getUriForFile(this, packageName+".camera", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // Lets the installer read the content URI granted by this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true only when the file exists, parses as an APK of this same package, and has a
     * signature set equal to the installed app's; every other case, including a failed lookup,
     * returns false.
     */
    private boolean isSignedAsThisApp(File apkFile) {
        if (apkFile == null || !apkFile.isFile()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archiveInfo.signatures;
            Signature[] installedSigs = installedInfo.signatures;
            // An archive with no signatures is rejected, so two empty sets can never count as a
            // match.
            if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0) {
                return false;
            }
            // Comparing as sets ignores order and duplicates: archive {A} against installed {A}
            // passes, while archive {A,B} against installed {A} fails.
            return new HashSet<Signature>(Arrays.asList(archiveSigs)).equals(new HashSet<Signature>(Arrays.asList(installedSigs)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
