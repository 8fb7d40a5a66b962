/*
 * Downloads a file whose path is appended to a fixed base URL, saving it through Android's
 * DownloadManager into a folder under external storage. It shares state with m_act.web_script: it
 * sets destinationFile and currentDownloadId there, and registers that object's onComplete
 * receiver for download completion. If the target file already exists, it opens it through
 * viewFile instead of downloading again.
 */
package com.telronor.app.litech365_b.web_script;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.telronor.app.litech365_b.MainActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DownloadFileFromURL {
    MainActivity m_act;

    public DownloadFileFromURL(MainActivity act)
    {
        m_act = act;
    }

    public String execute(String url) {


        // The argument is treated as a path, so " /docs/a.pdf" becomes the base plus
        // "/docs/a.pdf".
        url = "https://downloads.example" + url.trim();
        Log.d("log","DownFile:" + url );
        try {
            // The decoded form is only printed; the request below is built from the undecoded url.
            String decoded = URLDecoder.decode(url,"UTF-8");
            System.out.println(decoded);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Uri Download_Uri = Uri.parse(url);
        DownloadManager downloadManager = (DownloadManager)m_act.getSystemService(Context.DOWNLOAD_SERVICE);
        File dirFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "litechb");

        // mkdir creates only the last folder, so the parent folder must already exist.
        if (!dirFile.exists())
            dirFile.mkdir();
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        // The local name is the URL's last path segment, so "/x/a.pdf" and "/y/a.pdf" map to the
        // same file.
        m_act.web_script.destinationFile = new File(dirFile, Download_Uri.getLastPathSegment());
        // Already downloaded: open the local copy instead of downloading again
        if(m_act.web_script.destinationFile.exists() == true)
        {
            Toast.makeText(m_act.getApplicationContext(),"파일이 존재합니다. :" + m_act.web_script.destinationFile.getName(),Toast.LENGTH_LONG).show();
            m_act.web_script.viewFile(m_act,m_act.web_script.destinationFile);
        }
        else
        {
            m_act.web_script.startPorograssBar("다운로드중", m_act.web_script.destinationFile.getName());

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setDestinationUri(Uri.fromFile(m_act.web_script.destinationFile));
            m_act.web_script.currentDownloadId = downloadManager.enqueue(request);

            // The receiver is registered once for each new download, after enqueue has stored the
            // id.
            m_act.registerReceiver(m_act.web_script.onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        // Always returns null.
        return null;
    }
}
