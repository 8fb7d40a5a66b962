/*
 * Queues a download with Android's DownloadManager into the DCIM/litechb folder on shared external
 * storage. The file is named after the URL's last path segment, and only a target that resolves
 * inside that folder is accepted. When the target is accepted, the activity's progress bar is
 * started before the request is enqueued. execute returns null on every path, so its only effect
 * is the queued download.
 */
package com.telronor.app.litech365_b.module.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.telronor.app.litech365_b.MainActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DownloadFileFromURL
{
    MainActivity m_act = null;

    File destinationFile = null;

    public DownloadFileFromURL(MainActivity m_activtity){
        m_act = m_activtity;
    }

    public String execute(String url)
    {
        Log.d("log","DownFile:" + url);
        String f_url = url.trim();
        try {
            // The decoded form is only printed; the trimmed but undecoded URL is what gets parsed
            // and downloaded.
            String decoded_url = URLDecoder.decode(f_url, "UTF-8");
            System.out.println(decoded_url);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
            final Uri uri = Uri.parse(f_url);
            DownloadManager downloadManager = (DownloadManager)  m_act.getSystemService(Context.DOWNLOAD_SERVICE);

            // mkdir creates only the litechb level itself, not any missing parent.
            File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "litechb");
            if (!dir.exists())
                dir.mkdir();

            DownloadManager.Request request = new DownloadManager.Request(uri);
            destinationFile = new File(dir, uri.getLastPathSegment());
            // A last segment that resolves upward, such as "../x", lands in DCIM itself. It then
            // fails the prefix test, so nothing is enqueued.
            if (!isInsideDir(dir, destinationFile))
            {
                Log.d("log","Invalid download file name:" + uri.getLastPathSegment());
                destinationFile = null;
                return null;
            }
            m_act.web_script.startPorograssBar("다운로드중", destinationFile.getName());

            request.setDestinationUri(Uri.fromFile( destinationFile ));
            request.setShowRunningNotification(true);

            downloadManager.enqueue(request);

        return null;
    }

    /**
     * The trailing separator stops a sibling like "litechb2" from passing as a prefix match. A
     * canonicalization error counts as outside.
     */
    private static boolean isInsideDir(File dir, File file)
    {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }




}
