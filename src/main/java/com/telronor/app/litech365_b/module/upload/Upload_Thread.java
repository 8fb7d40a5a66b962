/*
 * Uploads one file with its form fields as a multipart POST through HttpRequestor on a background
 * thread, then posts the server's text reply back to MainActivity's handler. All parameters come
 * from the map given to the constructor, read once there under fixed keys. The reply is joined
 * into one string and wrapped as a call expression named by result_func. Failures are only logged,
 * so the handler still receives a message.
 */
package com.telronor.app.litech365_b.module.upload;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.telronor.app.litech365_b.MainActivity;
import com.telronor.app.litech365_b.to_server.HttpRequestor;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

public class Upload_Thread extends AsyncTask<String, String, JSONObject> {

    MainActivity main_act;

    /**
     * Keys read: file_path, send_Url, result_func, dlit_code, par_tbl, par_key, sort1 to sort3 and
     * writer; a missing key leaves its field null.
     */
    HashMap map;

    String send_Url = "";

    String dlit_code = "";
    String par_tbl   = "";
    String par_key   = "";


    String file_path = "";
    String result_func = "";
    String sort1 = "";
    String sort2 = "";
    String sort3 = "";
    String writer = "";

    public Upload_Thread(MainActivity act, HashMap tmp_map) {
        main_act = act;
        map = tmp_map;

        file_path = (String) map.get("file_path");
        send_Url = (String) map.get("send_Url");
        result_func = (String) map.get("result_func");

        dlit_code = (String) map.get("dlit_code");
        par_tbl = (String) map.get("par_tbl");
        par_key = (String) map.get("par_key");

        sort1 = (String) map.get("sort1");
        sort2 = (String) map.get("sort2");
        sort3 = (String) map.get("sort3");
        writer = (String) map.get("writer");
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d("LITECH_B_LOG", "Start");
    }


    @Override
    protected JSONObject doInBackground(String... strings) {
        Log.d("LITECH_B_LOG", "Start2");

        JSONObject json_obj = new JSONObject();
        try {
            Log.d("LITECH_B_LOG", file_path);
            File file_tmp = new File(file_path);
            HttpRequestor post = new HttpRequestor(new URL(send_Url));
            post.addParameter("dlit_code", dlit_code);
            post.addParameter("par_tbl", par_tbl);
            post.addParameter("par_key", par_key);
            post.addParameter("writer", writer);
            post.addParameter("sort1", sort1);
            post.addParameter("sort2", sort2);
            post.addParameter("sort3", sort3);
            // The bare file name is sent as its own field alongside the file part "up_file".
            post.addParameter("file_name", file_tmp.getName());
            post.addFile("up_file", file_tmp);

            InputStream in = post.sendMultipartPost();

            BufferedReader bfrd = new BufferedReader(new InputStreamReader(in));
            String line = null;

            String result_str = "";

            // Lines are joined without their line breaks, so a multi-line reply arrives as one
            // line.
            while ((line = bfrd.readLine()) != null) {
                result_str += line;
            }
            bfrd.close();
            Log.d("LITECH_B_LOG", "Start3 result_str:" + result_str);

            // Left unset when any step throws, so the returned object is then empty rather than
            // null.
            json_obj.put("result", result_str);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json_obj;
    }

    @Override
    protected void onPostExecute(JSONObject result_json) {
        super.onPostExecute(result_json);

        Log.d("LITECH_B_LOG", "END");

        Message msg = new Message();
        try {
            String get_str = result_json.optString("result");
            // With result_func "onUpload" and reply ok this builds onUpload('ok'); an empty result
            // object gives onUpload('') because optString returns an empty string for a missing
            // key.
            String handler_str = result_func + "('" + get_str + "')";
            msg.obj = handler_str;

        } catch (Exception e) {
            e.getStackTrace();
        }
        // Sent even if building the string failed, in which case msg.obj stays null.
        main_act.handler.sendMessage(msg);
    }

}
