/*
 * Posts a map of parameters on its own thread. The map is form-encoded into an
 * application/x-www-form-urlencoded body, POSTed to the URL, and the whole reply is read and
 * logged under "LITECH_B_LOG". Every failure is caught and logged, so the caller gets neither a
 * result nor an exception back. It has to be started with start(); calling run() directly does the
 * network work on the caller's thread.
 */
package com.telronor.app.litech365_b.to_server.thread;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTs params form-encoded (UTF-8) to url off the main thread and logs the reply.
 */
public class SendHttpThread extends Thread
{
    String send_url;
    HashMap<String, String> params;

    public SendHttpThread(String url, HashMap<String, String> params_map)
    {
        send_url = url;
        params = params_map;
    }

    @Override
    public void run()
    {
        String TAG = "LITECH_B_LOG";
        try {
            String body = "";
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Pairs are joined with "&", with none before the first. Example: {a:"1 2"} gives
                // "a=1+2", because URLEncoder turns a space into '+' and "&" into "%26". HashMap
                // order is not fixed. A null value makes encode throw, which the catch below logs.
                body += (body.equals("") ? "" : "&") + URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8");
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(send_url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            // Both the connect and each read give up after 10 s.
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();

            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line;
            String result_str = "";
            while ((line = br.readLine()) != null) {
                // readLine drops line breaks, so a multi-line reply is logged as one joined line.
                result_str += line;
            }
            br.close();
            conn.disconnect();
            Log.d(TAG, "SendHttp " + send_url + " : " + result_str);
        } catch (Exception e) {
            // Catches malformed URLs, timeouts, encoding errors and error statuses thrown by
            // getInputStream alike.
            Log.d(TAG, "SendHttp fail " + send_url + " : " + e);
        }
    }
}
