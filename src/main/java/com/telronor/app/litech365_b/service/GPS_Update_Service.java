/*
 * Foreground service that keeps two location listeners registered, GPS always and network when
 * coarse permission is granted. After a delay of GPS_Listener_Interval it starts a
 * GPS_Update_Thread that is given this service. Each start command re-registers the listeners,
 * stops the previous thread and schedules a new one. Start and stop are reported to a status
 * endpoint through SendHttpThread, using the phone number kept in preferences. The static
 * is_gpsthread_run flag and the thread's own flag are cleared before a thread reference is
 * dropped.
 */
package com.telronor.app.litech365_b.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.telronor.app.litech365_b.MainActivity;
import com.telronor.app.litech365_b.R;
import com.telronor.app.litech365_b.constant.MyConstant;
import com.telronor.app.litech365_b.service.gps.GPSLocationGET;
import com.telronor.app.litech365_b.service.gps.GPS_Update_Thread;
import com.telronor.app.litech365_b.to_server.thread.SendHttpThread;

import java.util.HashMap;

public class GPS_Update_Service extends Service {


    /**
     * Created with the service on the main thread, so the delayed thread start runs there and
     * onDestroy can cancel it through removeCallbacksAndMessages.
     */
    Handler han = new Handler();
    public GPS_Update_Service this_service = this;

    /**
     * Static, so it is readable without a service reference; it is false from each start command
     * until the delayed runnable fires, and again after onDestroy.
     */
    public static boolean is_gpsthread_run = false;

    LocationManager locationManager = null;

    GPSLocationGET gps_get_module = null;
    GPSLocationGET gps_get_module_network = null;

    GPS_Update_Thread gps_update_thread = null;

    /**
     * Milliseconds, used both as the listeners' minimum time between updates and as the delay
     * before the update thread starts.
     */
    public static final int GPS_Listener_Interval = 30000;
    /**
     * Metres of movement required before a listener is called again.
     */
    public static final int GPS_Listener_MinDistance = 20; //최소 20m



    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String TAG = "LITECH_B_LOG";
        Log.d(TAG, "GPS onStartCommand");

        // Puts the service in the foreground before any location work.
        showNotify();

        // Unregisters listeners from an earlier start, so registering them again below does not
        // add duplicates.
        if( gps_get_module != null ) {
            locationManager.removeUpdates(gps_get_module);
        }

        if( gps_get_module_network != null ) {
            locationManager.removeUpdates(gps_get_module_network);
        }

        // Both listeners are created together on the first start and reused afterwards.
        if( gps_get_module == null ) {
            gps_get_module = new GPSLocationGET(GPS_Update_Service.this);
            gps_get_module_network = new GPSLocationGET(GPS_Update_Service.this);
        }
        setNowGPSLocation();

        is_gpsthread_run = false;

        // Tells the current thread to stop through its flag and an interrupt before a replacement
        // is scheduled.
        if( gps_update_thread != null ) {
            gps_update_thread.is_gpsthread_run = false;
            gps_update_thread.interrupt();
            gps_update_thread = null;
        }

        //거의 GPS_Listener_Interval값 이후에 thread실행한다...
        han.postDelayed(new Runnable() {
            @Override
            public void run() {
                is_gpsthread_run = true;

                gps_update_thread = new GPS_Update_Thread( GPS_Update_Service.this );
                gps_update_thread.start();
            }
        }, GPS_Listener_Interval);

        send_gps_log("gpsServiceStart");

        return super.onStartCommand(intent, flags, startId);
    }



    // 새 위치정보를 받아오도록 리스너 등록
    public void setNowGPSLocation() {

        // 위치정보 권한 확인
        if (ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
            stopSelf(); //위치정보 권한부여가 안됐다면 바로 서비스 종료 (onDestroy 가 불린다)
        }
        else {
            locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);

            // 위치정보 받아오기 재설정
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, GPS_Listener_Interval, GPS_Listener_MinDistance, gps_get_module);

            // The network listener needs coarse permission; the GPS listener above relies on the
            // fine permission already checked.
            if (ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, GPS_Listener_Interval, GPS_Listener_MinDistance, gps_get_module_network);
            }
        }
    }

    @Override
    public void onDestroy() {
        // 등록했던 locationListener 해제
        locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);

        if( gps_get_module != null ) {
            locationManager.removeUpdates(gps_get_module);
        }

        if( gps_get_module_network != null ) {
            locationManager.removeUpdates(gps_get_module_network);
        }

        // Thread 해제
        han.removeCallbacksAndMessages(null);
        // The pending delayed start was removed above, so no new thread begins after stopping;
        // this clears the shared flag, and the reference is dropped without an interrupt.
        is_gpsthread_run = false;
        gps_update_thread = null;

        String TAG = "LITECH_B_LOG";
        Log.d(TAG, "GPS onDestroy");

        send_gps_log("gpsServiceStop");

        super.onDestroy();
    }


    //gps update 서비스만 따로 상태 체크
    public void send_gps_log( String state ) {
        // The phone number comes from the "LITECH_B" preferences and is sent empty if none was
        // stored.
        SharedPreferences u_info = getSharedPreferences("LITECH_B", MODE_PRIVATE);
        String phone = u_info.getString(MyConstant.SESSION_USER_PHONE, "");

        String url = "https://server.example/api/mobile/status/status/addStateLog";

        HashMap<String, String> params_map = new HashMap<String, String>();
        params_map.put("phone", phone);
        params_map.put("app_name", "litech_b");
        params_map.put("state", state);

        // The request runs on its own thread, so onStartCommand and onDestroy do not wait for the
        // network.
        SendHttpThread thread = new SendHttpThread(url, params_map);
        thread.start();
    }




    public void showNotify() {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every call,
        // only refreshing its contents.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alarm = Uri.parse("android.resource://" + getBaseContext().getPackageName() + "/" + R.raw.litech_notify_sound);

        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "liGPS_B";
            // Android O and later need a channel before posting; low importance keeps the ongoing
            // notice silent.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setShowBadge(false);         //배지설정 false
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);

            builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(this);
        }

        builder.setContentTitle("배차알림 수신중"); // required
        builder.setContentText(""); // required
        builder.setSmallIcon( R.drawable.ic_launcher ); // required
        builder.setContentIntent(pendingIntent);
        builder.setNumber(0);

        Notification ongoing_noti = builder.build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both branches use id 1, so each start command replaces the same ongoing
            // notification.
            startForeground(1, ongoing_noti);
        } else {
            startForeground(1, ongoing_noti);
        }
    }


    /**
     * Reports only whether the GPS provider is switched on, using a local manager rather than the
     * field.
     */
    public boolean get_gps_is_gps_open() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
