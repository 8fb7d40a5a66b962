/*
 * Holds the preference key names and a few process-wide strings: the phone number, the web-script
 * flag, the last GPS coordinates and FCM_TOKEN. It also offers three static checks against the
 * system: an active network, one of this app's own services running, and a package being
 * installed. The mutable strings start empty in every new process. Other code writes them, for
 * example GPSLocationGET sets GPS_X and GPS_Y on each fix.
 */
package com.telronor.app.litech365_b.constant;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Preference keys of the "LITECH_B" preferences and the values the app shares between its parts.
 */
public class MyConstant
{
    public static final String SESSION_SCREEN_ON = "SESSION_SCREEN_ON";
    public static final String SESSION_IS_AUTO_LOGIN = "SESSION_IS_AUTO_LOGIN";
    public static final String SESSION_USER_NAME = "SESSION_USER_NAME";
    public static final String SESSION_USER_PHONE = "SESSION_USER_PHONE";
    public static final String SESSION_AUTH = "SESSION_AUTH";
    public static final String SESSION_DEVICE_ID = "SESSION_DEVICE_ID";
    public static final String SESSION_CAR_NUMBER = "SESSION_CAR_NUMBER";

    /**
     * These plain static fields are shared by every thread and reset to "" only when the process
     * starts, which is why AppTestBase clears My_Phone_Number by hand before each start.
     */
    public static String My_Phone_Number = "";
    public static String IS_WEBVIEWSCRIPT = "";
    public static String GPS_X = "";
    public static String GPS_Y = "";
    public static String FCM_TOKEN = "";

    // 연결된 네트워크가 있는지 확인
    public static boolean isNetWork(Context ctx)
    {
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // turns "no network" into false instead of a NullPointerException.
        return info != null && info.isConnected();
    }

    // 이 앱의 해당 서비스가 실행중인지 확인
    public static boolean isServiceRunning(Context ctx, String className)
    {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry the system will return; a match needs both the
        // class name and this app's package, so a same-named class in another package never
        // counts.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (className.equals(service.service.getClassName()) && ctx.getPackageName().equals(service.service.getPackageName()))
            {
                return true;
            }
        }
        return false;
    }

    public static boolean isPackageInstalled(Context ctx, String packageName)
    {
        try {
            // Flags 0 asks for no extra details because only existence matters; an unknown package
            // throws NameNotFoundException, which maps to false.
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
