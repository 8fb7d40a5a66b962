/*
 * Exposes methods to the JavaScript of the activity's WebView, so the web page can read and write
 * the login session in shared preferences, query device, GPS and version details, request runtime
 * permissions, start or stop the GPS update service, upload and download files, launch navigation
 * and other external apps, and drive the progress dialog and screen-on flag. Every call acts on
 * the one MainActivity given to the constructor, using its mPreference, prograss, main_webview and
 * other fields, and several calls write static fields of MyConstant. Annotated methods run on the
 * WebView's bridge thread, so UI work such as showing the dialog, changing window flags and
 * recreating the activity is posted to a Handler. Results reach the page either as returned
 * strings, mostly JSON-shaped, or as javascript: URLs that call functions the page defines. A
 * finished download arrives through onComplete, which checks the download id against
 * currentDownloadId and opens destinationFile through viewFile.
 */
package com.telronor.app.litech365_b.web_script;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.telronor.app.litech365_b.MainActivity;
import com.telronor.app.litech365_b.constant.MyConstant;
import com.telronor.app.litech365_b.fcm.badge.BadgeManage;
import com.telronor.app.litech365_b.module.check_version.Versern_Check_Thread;
import com.telronor.app.litech365_b.module.update_apk.UpdateApkActivity;
import com.telronor.app.litech365_b.module.upload.Upload_Thread;
import com.telronor.app.litech365_b.service.GPS_Update_Service;
import com.telronor.app.litech365_b.to_server.thread.SendHttpThread;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.kakao.kakaonavi.KakaoNaviParams;
import com.kakao.kakaonavi.KakaoNaviService;
import com.kakao.kakaonavi.Location;
import com.kakao.kakaonavi.NaviOptions;
import com.kakao.kakaonavi.options.CoordType;
import com.kakao.kakaonavi.options.RpOption;
import com.kakao.kakaonavi.options.VehicleType;
import com.kakao.util.helper.Utility;

import org.json.JSONObject;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class WebJavaScriptAction {

    /**
     * Every bridge method goes through this reference, so it must not be null and must stay the
     * live activity.
     */
    MainActivity m_act;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, and this
     * class uses it to run UI work and recreate() off the bridge thread.
     */
    Handler handler = new Handler();
    public WebJavaScriptAction(MainActivity act){
        this.m_act=act;
    }


    @android.webkit.JavascriptInterface
    public  void go_to_webPage(String url){
        // If no installed app handles the parsed URI, startActivity throws
        // ActivityNotFoundException, and nothing here catches it.
        Intent go_web= new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        m_act.startActivity(go_web);
    }

    @android.webkit.JavascriptInterface
    public   void go_to_navi(String url){
        // The same as go_to_webPage; which app opens depends only on the scheme and host of the
        // URL the page passes.
        m_act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @android.webkit.JavascriptInterface
    public   String getSession(){

        String u_name="";
        String u_phone="";
        String u_auth="";
        String u_auto="";
        String u_device="";
        String all_result = "";
        // The session counts as present only while the auto-login flag is non-empty; setSessionOut
        // clears just that flag, so afterwards this returns "{}" even though name, phone and auth
        // stay stored.
        if(!m_act.mPreference.getString(MyConstant.SESSION_IS_AUTO_LOGIN,"").equals("")) {

            u_name = m_act.mPreference.getString(MyConstant.SESSION_USER_NAME, "");
            u_phone= m_act.mPreference.getString(MyConstant.SESSION_USER_PHONE, "");
            u_auth= m_act.mPreference.getString(MyConstant.SESSION_AUTH, "");
            u_auto= m_act.mPreference.getString(MyConstant.SESSION_IS_AUTO_LOGIN, "");
            u_device= m_act.mPreference.getString(MyConstant.SESSION_DEVICE_ID, "");

            // builds the session as a JSON object string
            String ent_name =  "\"u_name\":" + JSONObject.quote(u_name);
            String ent_phone =  "\"u_phone\":" + JSONObject.quote(u_phone);
            String ent_auth =  "\"u_auth\":" + JSONObject.quote(u_auth);
            String ent_auto =  "\"u_auto\":" + JSONObject.quote(u_auto);
            String ent_device="\"u_device\":" + JSONObject.quote(u_device);
            String [] entries = {ent_name, ent_phone, ent_auth, ent_auto, ent_device};

            // Joins the entries with commas and no leading comma, so a name "A" and phone "010"
            // give {"u_name":"A","u_phone":"010",...}; JSONObject.quote escapes quotes and
            // backslashes in each value.
            for(int i = 0; i < entries.length; i++){
                all_result += (i == 0 ? "" : ",") + entries[i];
            }

            all_result = "{" + all_result + "}";
        }else {
            all_result = "{}";
        }

        return all_result;
    }

    @android.webkit.JavascriptInterface
    public   void setSession(String car_number, String u_name, String u_auth, String u_auto, String u_device){
        // The car number is stored but getSession never returns it, and the phone is not set here;
        // getMytel is the only method in this class that writes SESSION_USER_PHONE.
        SharedPreferences.Editor editor = m_act.mPreference.edit();
        editor.putString(MyConstant.SESSION_CAR_NUMBER, car_number);
        editor.putString(MyConstant.SESSION_USER_NAME, u_name);
        editor.putString(MyConstant.SESSION_AUTH, u_auth);
        editor.putString(MyConstant.SESSION_IS_AUTO_LOGIN, u_auto);
        editor.putString(MyConstant.SESSION_DEVICE_ID, u_device);
        // commit() writes synchronously, so a getSession call right after this sees the new
        // values.
        editor.commit();
    }

    @android.webkit.JavascriptInterface
    public   void setSessionOut(){
        SharedPreferences.Editor editor = m_act.mPreference.edit();
        // Only the auto-login flag is emptied; that alone makes getSession report no session.
        editor.putString(MyConstant.SESSION_IS_AUTO_LOGIN, "");
        editor.commit();
        Toast.makeText(m_act.getApplicationContext(),"\ub85c\uadf8\uc544\uc6c3 \ub418\uc5c8\uc2b5\ub2c8\ub2e4.",Toast.LENGTH_SHORT).show();
    }

    @android.webkit.JavascriptInterface
    public   String getMytel(){


        // The number is cached in a static field, so once it is non-empty later calls return it
        // without touching telephony or permissions.
        if(MyConstant.My_Phone_Number.equals(""))
        {
            // asks for the phone permissions only when both are denied
            if (ContextCompat.checkSelfPermission(m_act, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED &&
                ContextCompat.checkSelfPermission(m_act, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_DENIED){
                String[] permissions = {Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_PHONE_NUMBERS};
                // The permission request is asynchronous, so this call still returns an empty
                // string and the page has to call again after the user grants access.
                ActivityCompat.requestPermissions(m_act, permissions,0);
            }else{
                TelephonyManager telManager = (TelephonyManager) m_act.getSystemService(Context.TELEPHONY_SERVICE);
                // Objects.toString turns a null line number into "", which keeps the cache empty
                // so the next call tries again.
                MyConstant.My_Phone_Number = Objects.toString(telManager.getLine1Number(), "");
                SharedPreferences.Editor editor = m_act.mPreference.edit();
                editor.putString(MyConstant.SESSION_USER_PHONE, MyConstant.My_Phone_Number);
                editor.commit();
            }



        }
        return MyConstant.My_Phone_Number;
    }


    @android.webkit.JavascriptInterface
    public  void showToastMsg(String msg,int timeType){
        // timeType is passed straight through as the Toast duration.
        Toast.makeText(m_act.getApplicationContext(),msg,timeType).show();
    }

    @android.webkit.JavascriptInterface
    public  void speechTTSMsg(String msg){
        // Speech is delegated to the activity's my_tts object.
        m_act.my_tts.speechText(msg);
    }



    @android.webkit.JavascriptInterface
    public  void startPorograssBar(String title,String msg){
        Log.d("log","Start PrograssBar");
        // The title and message are set here, but showing the dialog goes through prograss_handler
        // so it happens on that handler's thread.
        m_act.prograss.setTitle(title);
        m_act.prograss.setMessage(msg);
        Message message = new Message();
        message.obj="start";
        prograss_handler.sendMessage(message);
    }
    @android.webkit.JavascriptInterface
    public  void stopPorograssBar(){
        Log.d("log","Stop PrograssBar");
        Message message = new Message();
        message.obj="stop";
        prograss_handler.sendMessage(message);

    }


    /**
     * msg.obj must be a String: "start" shows the dialog, "stop" cancels it, any other string is
     * ignored, and a null obj throws at equals.
     */
    public Handler  prograss_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String status = (String)msg.obj;
            if(status.equals("start"))
            {
                m_act.prograss.show();
            }else if(status.equals("stop"))
            {
                m_act.prograss.cancel();
            }

        }
    };

    @android.webkit.JavascriptInterface
    public void Badge_Count_Update(String badge_count)
    {
        // parseInt throws NumberFormatException for non-numeric text; for example "3" becomes 3
        // before it reaches the badge notification.
        int count_number= Integer.parseInt(badge_count);
        BadgeManage.createNotification(m_act,count_number);
    }

    @android.webkit.JavascriptInterface
    public void getPhotoGallery(String intent_data)
    {
        if (ContextCompat.checkSelfPermission(m_act,
                                              Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request uses code 4, but recreate is posted right away without waiting for the
            // user's answer, so the page reloads while the permission dialog is up.
            ActivityCompat.requestPermissions(m_act,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},4);
            showToastMsg("\uc571 \uc7ac\uc2dc\uc791", 2000);
            handler.post(m_act::recreate);
        }else
        {
            // With read access granted, the album picker is started with the page's data string.
            m_act.result_of_album.start_Intent(intent_data);
        }
    }


    @android.webkit.JavascriptInterface
    public void getCameraData(String intent_data)
    {
        if (ContextCompat.checkSelfPermission(m_act,
                                              Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Only one permission is asked for per call, camera first with code 3 and then write
            // storage with code 4, so the page may need up to three calls before the camera opens.
            ActivityCompat.requestPermissions(m_act, new String[]{Manifest.permission.CAMERA},3);
        }
        else
        {
            if (ContextCompat.checkSelfPermission(m_act,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(m_act, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},4);
            }
            else
            {
                m_act.result_of_camera.start_Intent(intent_data);
            }
        }


    }

    @android.webkit.JavascriptInterface
    public void upload_file( String file_path,  String send_url,  String result_func,  String dlit_code, String par_tbl, String par_key,String sort1,String sort2,String sort3,String writer)
    {
        String IP="https://service.example";
        String complete_url = IP+send_url;
        HashMap<String ,String> output = new HashMap<>();
        output.put("file_path",file_path);
        output.put("send_Url",complete_url);
        output.put("result_func",result_func);
        output.put("dlit_code",dlit_code);
        output.put("par_tbl",par_tbl);
        output.put("par_key",par_key);
        output.put("sort1",sort1);
        output.put("sort2",sort2);
        output.put("sort3",sort3);
        output.put("writer",writer);
        // All upload fields travel to Upload_Thread in one map under these keys, and its result is
        // handled there.
        Upload_Thread result = new Upload_Thread(m_act,output);
        result.execute();

    }


    @android.webkit.JavascriptInterface
    public void gps_service_start()
    {
        if(!MyConstant.isServiceRunning(m_act, GPS_Update_Service.class.getName()))
        {
            boolean gps_permission = false;
            if (ContextCompat.checkSelfPermission(m_act,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED) {
                gps_permission = true;
            }else
            {
                // After this request the service is not started in this call; the page has to call
                // again once permission is granted.
                ActivityCompat.requestPermissions(m_act, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
            }
            if(gps_permission)
            {
                // The action is the package name plus the service suffix, and setPackage keeps the
                // intent inside this app.
                Intent i = new Intent(m_act.getPackageName()+".service.GPS_Update_Service");
                i.setPackage(m_act.getPackageName());
                // Android 8.0 and later need a foreground service
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.d("log","Forground");
                    m_act.startForegroundService(i);
                } else {
                    Log.d("log","Background");
                    m_act.startService(i);
                }
                Log.d("log","START Service");
                showToastMsg("Start Service",2000);
            }
        }else
        {
            showToastMsg("Already Started",2000);
        }

    }


    @android.webkit.JavascriptInterface
    public void gps_service_stop()
    {
        // The intent must match the one built in gps_service_start so that stopService targets the
        // same service.
        Intent i = new Intent(m_act.getPackageName()+".service.GPS_Update_Service");
        i.setPackage(m_act.getPackageName());
        m_act.stopService(i);
        Log.d("log","STOP Service");
        showToastMsg("Stop Service",2000);


    }


    @android.webkit.JavascriptInterface
    public String get_gps_service_is_running()
    {
        String is_running_gps_service="false";
        // Maps the boolean check to the strings "true" or "false" for the page.
        is_running_gps_service = MyConstant.isServiceRunning(m_act, GPS_Update_Service.class.getName()) == false ? "false":"true";
        return is_running_gps_service;
    }


    @android.webkit.JavascriptInterface
    public String get_gps_is_gps_open()
    {
        String gps_is_running="false";
        LocationManager locationManager = (LocationManager) m_act.getSystemService(Context.LOCATION_SERVICE);
        // Reports only whether the GPS provider is switched on in settings, not whether a fix is
        // available.
        boolean isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(isGPS == true)
        {
            gps_is_running = "true";
        }else
        {
            gps_is_running ="false";
        }
        return gps_is_running;
    }

    @android.webkit.JavascriptInterface
    public void go_gps_setting()
    {
        // Both possible results are string literals, which Java interns, so this reference
        // comparison matches the "false" literal.
        if(get_gps_is_gps_open()=="false")
        {
            Toast.makeText(m_act,"GPS\uac00 \uaebc\uc838\uc788\uc2b5\ub2c8\ub2e4. GPS\ub97c \ucf1c\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.",Toast.LENGTH_LONG).show();
            EnableGPSAutoMatically();
        }
    }


    /**
     * Holds the last registered callback so that a repeat call unregisters it first, leaving at
     * most one callback registered.
     */
    GnssStatus.Callback gps_change_callback;

    @android.webkit.JavascriptInterface
    public void go_gps_change_listener()
    {
        boolean gps_permission = false;
        if (ContextCompat.checkSelfPermission(m_act,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(m_act, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
        }else
        {
            gps_permission =true;

        }
        if(gps_permission)
        {
            // reports GPS start and stop events to the web page
            LocationManager locationManager = (LocationManager) m_act.getSystemService(Context.LOCATION_SERVICE);
            if (gps_change_callback != null) locationManager.unregisterGnssStatusCallback(gps_change_callback);
            // GnssStatus callbacks need API level 24 or later; passing handler delivers onStarted
            // and onStopped on that handler's looper.
            locationManager.registerGnssStatusCallback(gps_change_callback = new GnssStatus.Callback() {
                @Override
                public void onStarted() {
                    //gps on
                    Log.d("LITECH_B_LOG","GPS START");
                    // Runs script in the page that calls callBackGpsChangeEvent with a status
                    // object, here 'START'.
                    m_act.main_webview.loadUrl("javascript:if(callBackGpsChangeEvent){callBackGpsChangeEvent({'status':'START'});}");
                    get_gps_is_gps_open().equals("true");
                }

                @Override
                public void onStopped() {
                    //gps off
                    Log.d("LITECH_B_LOG","GPS STOPED");
                    // The same page callback as in onStarted, with status 'STOP'.
                    m_act.main_webview.loadUrl("javascript:if(callBackGpsChangeEvent){callBackGpsChangeEvent({'status':'STOP'});}");
                    get_gps_is_gps_open().equals("true");
                }
            }, handler);
        }

    }

    @android.webkit.JavascriptInterface
    public void EnableGPSAutoMatically() {
        Log.d("log","EnableGPSAutoMatically");
        // The activity is passed as both connection and failure listener, so MainActivity must
        // implement those Play Services interfaces.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(m_act)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(m_act)
                .addOnConnectionFailedListener(m_act).build();
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Asks for high-accuracy updates every 30000 ms, at most every 5000 ms; the check below
        // uses this request only to decide which settings are required.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // Asks Play Services to always show its settings dialog when the GPS setting can be fixed.
        builder.setAlwaysShow(true);
        Log.d("log","setAlwaysShow");

        // The check runs asynchronously, and the client is disconnected only inside the callback
        // once the result arrives.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                googleApiClient.disconnect();
                final Status status = result.getStatus();
                result.getLocationSettingsStates();
                // Each handled code is reported to the page's callBackGpsSettingResultApp as
                // 'SUCCESS', 'CANCEL' or 'NOT ALLOWED'; any other code reports nothing.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        Log.d("LITECH_B_LOG","Success");
                        m_act.main_webview.loadUrl("javascript:if(callBackGpsSettingResultApp){callBackGpsSettingResultApp({'status':'SUCCESS'});}");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.d("LITECH_B_LOG","GPS is not on");
                        // 'CANCEL' is sent before the dialog opens; the user's choice comes back
                        // to the activity's onActivityResult under request code 1000.
                        m_act.main_webview.loadUrl("javascript:if(callBackGpsSettingResultApp){callBackGpsSettingResultApp({'status':'CANCEL'});}");
                        // Location settings are not satisfied. But could be fixed by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),  and check the result
                            // in onActivityResult().
                            status.startResolutionForResult(m_act, 1000);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.d("LITECH_B_LOG","Setting change not allowed");
                        m_act.main_webview.loadUrl("javascript:if(callBackGpsSettingResultApp){callBackGpsSettingResultApp({'status':'NOT ALLOWED'});}");
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;

                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public String get_gps_xy()
    {
        // Reads the static coordinates as they are at call time; this method never refreshes them.
        String x=MyConstant.GPS_X;
        String y=MyConstant.GPS_Y;

        // The values are inserted without escaping and as JSON strings, so x "127.0" and y "37.5"
        // give {"x":"127.0","y":"37.5"}.
        String result = "{\"x\":\""+x+"\",\"y\":\""+y+"\"}";
        return result;
    }

    @android.webkit.JavascriptInterface
    public String get_fcm_token()
    {
        // Refreshes the static token from preferences, giving "" when the key has never been
        // saved.
        MyConstant.FCM_TOKEN = m_act.mPreference.getString("FCM_TOKEN","");
        return MyConstant.FCM_TOKEN;
    }

    @android.webkit.JavascriptInterface
    public String get_device_version()
    {
        // Stays null if the package lookup fails, and that null is what the page receives.
        String versionName=null;
        try {
            PackageInfo i = m_act.getPackageManager().getPackageInfo(m_act.getPackageName(), 0);
            versionName = i.versionName;
        } catch (PackageManager.NameNotFoundException n) {
            n.printStackTrace();
        }
        return versionName;
    }

    @android.webkit.JavascriptInterface
    public String get_android_version()
    {
        int version = Build.VERSION.SDK_INT;
        // The SDK level as a decimal string, for example 33 becomes "33".
        String string_version = version+"";
        return string_version;
    }

    @android.webkit.JavascriptInterface
    public String get_android_pakagename()
    {
        String pakcagename = m_act.getPackageName()+"";
        return pakcagename;
    }

    @android.webkit.JavascriptInterface
    public void check_app_version()
    {
        Versern_Check_Thread th = new Versern_Check_Thread(m_act);
        // The version check runs on its own thread; this method returns at once and gives the page
        // no result.
        th.start();
    }


    @android.webkit.JavascriptInterface
    public void checkISWebScript()
    {
        // Sets a static flag to "1"; nothing in this class resets it.
        MyConstant.IS_WEBVIEWSCRIPT="1";
    }



    @android.webkit.JavascriptInterface
    public void go_download_app()
    {
        // Opens the Play Store listing for this app's own package name.
        String google_play_url="https://play.google.com/store/apps/details?id="+m_act.getPackageName();
        Intent google_play = new Intent(Intent.ACTION_VIEW, Uri.parse(google_play_url));
        m_act.startActivity(google_play);
    }

    @android.webkit.JavascriptInterface
    public void go_update_app(String recent_version,String apk_url)
    {
        Intent intent = new Intent(m_act, UpdateApkActivity.class);
        // The version and APK URL reach UpdateApkActivity as intent extras under these keys.
        intent.putExtra("recent_version",recent_version);
        intent.putExtra("apk_url",apk_url);
        m_act.startActivity(intent);
    }


    @android.webkit.JavascriptInterface
    public void DownLoadFromUrl(String file_url)
    {
        // The download runs in a DownloadFileFromURL task on the activity; this method returns at
        // once.
        new DownloadFileFromURL(m_act).execute(file_url);
    }



    @android.webkit.JavascriptInterface
    public void set_keep_screen_on(String is_on)
    {
        SharedPreferences.Editor editor = m_act.mPreference.edit();
        // The setting is saved as given, and get_keep_screen_on returns the same string.
        editor.putString(MyConstant.SESSION_SCREEN_ON, is_on);
        editor.commit();
        String m_msg ="\ud654\uba74 \uaebc\uc9d0\ubc29\uc9c0 : ";
        // Only the exact string "1" turns the flag on; any other value clears it.
        if(is_on.equals("1"))
        {
            m_msg = "\ud654\uba74 \uaebc\uc9d0\ubc29\uc9c0 : ON";
            handler.post(() -> m_act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        }else
        {
            m_msg = "\ud654\uba74 \uaebc\uc9d0\ubc29\uc9c0 : OFF";
            handler.post(() -> m_act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        }
        showToastMsg(m_msg,2000);
        // The handler runs posts in order, so the window flag changes before the activity is
        // recreated.
        handler.post(m_act::recreate);

    }

    @android.webkit.JavascriptInterface
    public String get_keep_screen_on(){
       // Returns "0" when the setting has never been saved.
       return m_act.mPreference.getString(MyConstant.SESSION_SCREEN_ON,"0");
    }

    @android.webkit.JavascriptInterface
    public void reStartApp()
    {
        showToastMsg("\uc571 \uc7ac\uc2dc\uc791", 2000);
        // recreate rebuilds the activity, not the process, so static MyConstant values keep their
        // state.
        handler.post(m_act::recreate);
    }

    @android.webkit.JavascriptInterface
    public void finishApp()
    {
        // Finishes this activity only.
        m_act.finish();
    }

    @android.webkit.JavascriptInterface
    public void kakao_navigate(String location_name,String lat,String lon,String start_lat,String start_lon,int vehicle_type,int option)
    {
        // Location.newBuilder takes x as longitude and y as latitude, so lat "37.5" and lon
        // "127.0" become x 127.0 and y 37.5; parseDouble throws for non-numeric text.
        Location destination = Location.newBuilder(location_name, Double.parseDouble(lon), Double.parseDouble(lat)).build();
        NaviOptions.Builder option_obj = NaviOptions.newBuilder();
        option_obj.setCoordType(CoordType.WGS84);

        // Vehicle types 1 to 7 map to the enum values below, and any other number falls back to
        // FIRST.
        switch(vehicle_type)
        {
            case 1:
                option_obj.setVehicleType(VehicleType.FIRST);
                break;
            case 2:
                option_obj.setVehicleType(VehicleType.SECOND);
                break;
            case 3:
                option_obj.setVehicleType(VehicleType.THIRD);
                break;
            case 4:
                option_obj.setVehicleType(VehicleType.FOURTH);
                break;
            case 5:
                option_obj.setVehicleType(VehicleType.FIFTH);
                break;
            case 6:
                option_obj.setVehicleType(VehicleType.SIXTH);
                break;
            case 7:
                option_obj.setVehicleType(VehicleType.TWO_WHEEL);
                break;
            default:
                option_obj.setVehicleType(VehicleType.FIRST);
                break;
        }

        // Route options 1 to 6 and 8 are mapped; 7 and every other number fall back to SHORTEST.
        switch(option)
        {
            case 1:
                option_obj.setRpOption(RpOption.FAST);
                break;
            case 2:
                option_obj.setRpOption(RpOption.FREE);
                break;
            case 3:
                option_obj.setRpOption(RpOption.SHORTEST);
                break;
            case 4:
                option_obj.setRpOption(RpOption.NO_AUTO);
                break;
            case 5:
                option_obj.setRpOption(RpOption.WIDE);
                break;
            case 6:
                option_obj.setRpOption(RpOption.HIGHWAY);
                break;
            case 8:
                option_obj.setRpOption(RpOption.NORMAL);
                break;
            default:
                option_obj.setRpOption(RpOption.SHORTEST);
                break;
        }

        option_obj.setRouteInfo(true);


        // A start point is set only when both coordinates are non-empty; otherwise the navigator
        // picks its own start.
        if(start_lat.equals("")==false && start_lon.equals("")==false)
        {
            double dstart_lat = Double.parseDouble(start_lat);
            double dstart_lon = Double.parseDouble(start_lon);
            option_obj.setStartX(dstart_lon);
            option_obj.setStartY(dstart_lat);
        }

        NaviOptions options = option_obj.build();
        KakaoNaviParams.Builder builder = KakaoNaviParams.newBuilder(destination).setNaviOptions(options);

        KakaoNaviParams naviParams = builder.build();
        // Hands the built destination and options to the navigation service, which launches
        // navigation from this activity.
        KakaoNaviService.getInstance().navigate(m_act, naviParams);
    }

    @android.webkit.JavascriptInterface
    public String getKakaoKeyHash(){
        // Returns null when package info with signatures cannot be read.
        PackageInfo packageInfo = Utility.getPackageInfo(m_act.getBaseContext(), PackageManager.GET_SIGNATURES);
        if (packageInfo == null)
            return null;

        // The loop returns on the first signature that hashes, so only the first signature is
        // used.
        for (Signature signature : packageInfo.signatures) {
            try {
                // "SHA" names SHA-1 in the standard providers; the digest is returned as Base64
                // without line breaks.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                Log.w("log", "Unable to get MessageDigest. signature=" + signature, e);
            }
        }
        return null;
    }

    @android.webkit.JavascriptInterface
    public void sendStateLog(String name,String is_gu){
        // Reads the phone from the preferences file named "LITECH_B" at the moment of the call.
        SharedPreferences mPreference= m_act.getSharedPreferences("LITECH_B", Context.MODE_PRIVATE);
        String u_phone = mPreference.getString(MyConstant.SESSION_USER_PHONE, "");

        String IP="https://service.example";
        String url=IP+"/api/mobile/status/status/addStateLog";
        HashMap<String,String> data = new HashMap<>();
        data.put("phone",u_phone);
        data.put("app_name","litech_b");
        // name becomes the key and is_gu the value, so name "gps" and is_gu "1" add "gps":"1"; a
        // name of "phone" or "app_name" overwrites that entry.
        data.put(name,is_gu);
        SendHttpThread sed = new SendHttpThread(url,data);
        sed.start();
    }
    /**
     * downloadId is set by the broadcast, while currentDownloadId and destinationFile must be set
     * before it arrives, or the file is not opened.
     */
    public BroadcastReceiver onComplete=new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // A missing id extra gives 0.
            downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(m_act,"\ub2e4\uc6b4\ub85c\ub4dc \ub418\uc5c8\uc2b5\ub2c8\ub2e4. :"+(destinationFile != null ? destinationFile.getAbsolutePath() : ""),Toast.LENGTH_LONG).show();
                    // The toast and stopping the progress dialog happen for any completed
                    // download; only the matching id goes on to open the file.
                    stopPorograssBar();
                    if(downloadId==currentDownloadId){
                        if(destinationFile!=null)
                        {
                            if(destinationFile.exists()==true)
                            {
                                viewFile(m_act,destinationFile);
                            }
                        }
                    }
                }
            });
        }
    };
    /**
     * The id from the last completion broadcast.
     */
    public long downloadId;
    /**
     * The id of the download whose file should be opened; onComplete compares it with downloadId.
     */
    public long currentDownloadId;
    /**
     * The local file opened once the matching download completes; null skips opening.
     */
    public File destinationFile;
    /**
     * The URI comes from the FileProvider authority given here, which must match a provider
     * declared for the app; getUriForFile throws IllegalArgumentException for a file outside its
     * configured paths.
     */
    public void viewFile(Context context,File filename){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri urifile = FileProvider.getUriForFile(m_act.getBaseContext(),"com.telronor.app.litech365_b.provider_camera.camera", filename);
        String extension = getExtension(filename.getAbsolutePath());


        // The MIME type is chosen by extension, ignoring case; an unmatched extension leaves the
        // intent without data or type.
        if(extension.equalsIgnoreCase("mp3")){
            intent.setDataAndType(urifile,"audio/*");
        }else if(extension.equalsIgnoreCase("mp4")){
            intent.setDataAndType(urifile,"video/*");
        }else if(extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("bmp")){
            intent.setDataAndType(urifile,"image/*");
        }else if(extension.equalsIgnoreCase("txt")){
            intent.setDataAndType(urifile, "text/*");
        }else if(extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")){
            intent.setDataAndType(urifile, "application/msword");
        }else if(extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")){
            intent.setDataAndType(urifile, "application/vnd.ms-excel");
        }else if(extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")){
            intent.setDataAndType(urifile, "application/vnd.ms-powerpoint");
        }else if(extension.equalsIgnoreCase("pdf")){
            intent.setDataAndType(urifile, "application/pdf");
        }else if(extension.equalsIgnoreCase("hwp")){
            intent.setDataAndType(urifile, "application/haansofthwp");
        }
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent,PackageManager.GET_META_DATA);
        // With no matching app, the user is told and sent to the store page of a viewer package
        // only if it is missing.
        if(list.size()==0){
            Toast.makeText(context,filename+"\uc744 \ud655\uc778\ud560 \uc218 \uc788\ub294 \uc571\uc774 \uc124\uce58\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.",Toast.LENGTH_SHORT).show();
            if(!MyConstant.isPackageInstalled(m_act,"com.tf.thinkdroid.viewer")){
                Toast.makeText(m_act,"\ud55c\ucef4\ubdf0\uc5b4 \uc124\uce58\uac00 \ud544\uc694\ud569\ub2c8\ub2e4.",Toast.LENGTH_SHORT).show();
                Intent vintent = new Intent(Intent.ACTION_VIEW);
                vintent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.tf.thinkdroid.viewer"));
                m_act.startActivity(vintent);
            }
        }else{
            // Even when some app can open the file, it is launched only if the specific viewer
            // package is installed; otherwise the user goes to its store page.
            if(MyConstant.isPackageInstalled(m_act,"com.tf.thinkdroid.viewer")){
                Toast.makeText(m_act,filename.getName()+"\uc744 \ud655\uc778\ud569\ub2c8\ub2e4.",Toast.LENGTH_SHORT).show();
                // setFlags replaces any earlier flags with read permission on the content URI,
                // letting the viewer open the file.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }else{
                Toast.makeText(m_act,"\ud55c\ucef4\ubdf0\uc5b4 \uc124\uce58\uac00 \ud544\uc694\ud569\ub2c8\ub2e4.",Toast.LENGTH_SHORT).show();
                Intent vintent = new Intent(Intent.ACTION_VIEW);
                vintent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.tf.thinkdroid.viewer"));
                m_act.startActivity(vintent);
            }
        }
    }
    public String getExtension(String filename){
        // Returns the text after the last dot: "/a/b.pdf" gives "pdf", a name with no dot gives
        // the whole path, and "/a.dir/file" gives "dir/file".
        return filename.substring(filename.lastIndexOf(".")+1, filename.length());
    }
}
