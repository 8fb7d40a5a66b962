/*
 * Downloads the APK from the activity's apk_file_url on a background thread into a fixed file
 * under the external DCIM/litech_b directory, feeding percentage progress to the activity's
 * progress bar. The constructor fixes source and target and removes any earlier copy, so it must
 * be built after the activity's init. On success onPostExecute hands the file to
 * installApk_by_localfile; on any exception nothing is installed.
 */
package com.telronor.app.litech365_b.module.update_apk.thread;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.telronor.app.litech365_b.module.update_apk.UpdateApkActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFineFromURL extends AsyncTask<String, String, String> {

    UpdateApkActivity up_act;

    public String file_url = "";
    public String local_path = "";



    public DownloadFineFromURL(UpdateApkActivity ac) {
        up_act = ac;

        file_url = up_act.apk_file_url;
        File apk_dir = getApkDirFile();
        // If the directory cannot be made the path becomes empty, opening the output then throws,
        // and the task ends without installing.
        local_path = apk_dir == null ? "" : apk_dir.getAbsolutePath()+"/litech.apk";

        File file_tmp = new File(local_path);
        // Removes a leftover file from an earlier run so the new download starts fresh.
        if(file_tmp.exists()) {
            file_tmp.delete();
        }
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        /* 파일 다운로드 ProgressBar 보이게하기 */
        up_act.apk_progress_bar.setVisibility(View.VISIBLE);
        up_act.apk_progress_bar.setProgress(0);
    }


    /* 쓰레드 비동기 파일 다운로드 시작*/
    @Override
    protected String doInBackground(String... f_url){
        String TAG = "LITECH_B_LOG";
        Log.d(TAG, "URL:" + f_url);
        int count;

        try{
            URL url = new URL(f_url[0]);
            URLConnection conexion = url.openConnection();
            conexion.connect();

            int lenghtOfFile = conexion.getContentLength();
            Log.d(TAG, "Length" + lenghtOfFile);

            InputStream input = new BufferedInputStream(url.openStream(), 8192);

            OutputStream output = new FileOutputStream(local_path);

            byte data[] = new byte[1024];
            long total = 0;



            while ((count = input.read(data)) != -1) {
                total += count;

                // Percent of the reported content length: 512000 of 1024000 bytes gives "50"; it
                // is a string because that is the task's progress type.
                String total_str = ""+((total * 100) / lenghtOfFile);

                publishProgress(total_str);

                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
            // A non-null result is what tells onPostExecute to install.
            return local_path;

        }catch (Exception e){
            Log.e(TAG, "download failed", e);
        }
        return null;
    }

    /* progress bar 업데이트 */
    @Override
    protected void onProgressUpdate(String... progress){
        // Runs on the UI thread, so the bar can be updated here.
        up_act.apk_progress_bar.setProgress(Integer.parseInt(progress[0]));
    }

    /* 다운로드 완료 후 apk 실행 */
    @Override
    protected void onPostExecute(String downloaded_path){
        up_act.apk_progress_bar.setVisibility(View.INVISIBLE);
        if (downloaded_path != null) {
            up_act.installApk_by_localfile(local_path);
        }
    }

    //어플리케이션 apk파일 저장할 위치
    private File getApkDirFile(){
        String TAG = "LITECH_B_LOG";
        // mkdirs returns false both on failure and when the directory already exists, hence the
        // exists check before giving up.
        File file = new File(Environment.getExternalStorageDirectory()+"/DCIM/","litech_b");
        if (!file.mkdirs()) {
            if (!file.exists()) {
                Log.d(TAG, "failed to create directory");
                return null;
            }
        }
        return file;
    }
}
