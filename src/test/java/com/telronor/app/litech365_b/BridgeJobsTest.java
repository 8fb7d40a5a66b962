/*
 * Robolectric tests of the page bridge's other jobs: session storage and logout, the phone number,
 * toast, speech and progress dialog, the badge notification, GPS events and the settings flow,
 * device facts, downloads, keep-screen-on, links and restart, navigation links and the key hash.
 * Each test calls start for a fresh MainActivity with the permissions it lists. It then checks
 * shadows, stored preferences, or the last URL page() reports for the main WebView.
 */
package com.telronor.app.litech365_b;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.Toast;

import com.telronor.app.litech365_b.constant.MyConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;

public class BridgeJobsTest extends AppTestBase
{
    /**
     * The package name get_android_pakagename must report; it also locates the package info whose
     * signature is replaced for the key-hash check.
     */
    static final String PACKAGE = "com.telronor.app.litech365_b";

    @Test
    public void sessionIsKeptAndLoggedOut() throws Exception
    {
        start(new Intent());
        // The arguments go car number, name, auth, auto-login flag, device id; the car number
        // lands only in preferences, and u_phone stays empty because setSession takes no phone.
        bridge.setSession("12가3456", "홍길동", "driver", "Y", "dev-1");
        assertEquals("{\"u_name\":\"홍길동\",\"u_phone\":\"\",\"u_auth\":\"driver\",\"u_auto\":\"Y\",\"u_device\":\"dev-1\"}", bridge.getSession());
        assertEquals("12가3456", act.mPreference.getString(MyConstant.SESSION_CAR_NUMBER, ""));
        bridge.setSessionOut();
        // After logout the session JSON is "{}", and the toast text is compared as written.
        assertEquals("{}", bridge.getSession());
        assertEquals("\ub85c\uadf8\uc544\uc6c3 \ub418\uc5c8\uc2b5\ub2c8\ub2e4.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneNumberAsksPermissionThenIsReadAndKept() throws Exception
    {
        start(new Intent());
        // Without permission the call returns "" and requests READ_PHONE_STATE and
        // READ_PHONE_NUMBERS together.
        assertEquals("", bridge.getMytel());
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS},
                shadowOf(act).getLastRequestedPermission().requestedPermissions);

        start(new Intent(), Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        // With permission but no line-1 number the answer stays ""; once the number appears, the
        // next call returns it and saves it under SESSION_USER_PHONE, so an empty read is not kept
        // as the answer.
        assertEquals("", bridge.getMytel()); // no line-1 number on this SIM
        assertEquals("", bridge.getMytel());
        shadowOf((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");
        assertEquals("01012345678", bridge.getMytel());
        assertEquals("01012345678", act.mPreference.getString(MyConstant.SESSION_USER_PHONE, ""));
    }

    @Test
    public void toastSpeechAndProgress() throws Exception
    {
        start(new Intent());
        bridge.showToastMsg("배차 완료", Toast.LENGTH_SHORT);
        assertEquals("배차 완료", ShadowToast.getTextOfLatestToast());
        bridge.speechTTSMsg("출발합니다");
        // The speech shadow records the last text spoken, so this proves the bridge passed the
        // message on.
        assertEquals("출발합니다", shadowOf(act.my_tts.tts).getLastSpokenText());
        bridge.startPorograssBar("업로드", "잠시만 기다리세요");
        // The progress dialog is shown by work posted to the main thread, so page() idles the
        // looper before the checks.
        page();
        assertTrue(act.prograss.isShowing());
        assertEquals("업로드", shadowOf(act.prograss).getTitle().toString());
        assertEquals("잠시만 기다리세요", shadowOf(act.prograss).getMessage().toString());
        bridge.stopPorograssBar();
        page();
        assertFalse(act.prograss.isShowing());
    }

    @Test
    public void badgeNotificationCarriesCount() throws Exception
    {
        start(new Intent());
        NotificationManager manager = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
        // The count arrives as a string; "3" gives one notification numbered 3 whose tap opens
        // MainActivity, and "0" removes it.
        bridge.Badge_Count_Update("3");
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(3, shown.get(0).number);
        assertEquals(MainActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        bridge.Badge_Count_Update("0");
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void gpsChangesReachPageAndStateFollowsProvider() throws Exception
    {
        start(new Intent(), Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
        // Registered from the page thread; GNSS start and stop then reach the page as
        // callBackGpsChangeEvent with 'START' and 'STOP'.
        fromPage(bridge::go_gps_change_listener);
        shadowOf(location).simulateGnssStatusStarted();
        assertEquals("javascript:if(callBackGpsChangeEvent){callBackGpsChangeEvent({'status':'START'});}", page());
        shadowOf(location).simulateGnssStatusStopped();
        assertEquals("javascript:if(callBackGpsChangeEvent){callBackGpsChangeEvent({'status':'STOP'});}", page());
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The answer is the string "true" or "false" and follows the provider's state at the
        // moment of the call.
        assertEquals("false", bridge.get_gps_is_gps_open());
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals("true", bridge.get_gps_is_gps_open());
    }

    /**
     * Builds the javascript URL the page gets for one settings status, e.g. "SUCCESS".
     */
    static String settingResult(String status)
    {
        return "javascript:if(callBackGpsSettingResultApp){callBackGpsSettingResultApp({'status':'" + status + "'});}";
    }

    @Test
    public void gpsSettingsCheckAndResolution() throws Exception
    {
        start(new Intent(), Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off, the bridge shows a toast (compared as written), reports CANCEL to the page
        // and opens location settings under request code 1000.
        fromPage(bridge::go_gps_setting);
        assertEquals("GPS\uac00 \uaebc\uc838\uc788\uc2b5\ub2c8\ub2e4. GPS\ub97c \ucf1c\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.", ShadowToast.getTextOfLatestToast());
        assertEquals(settingResult("CANCEL"), page());
        ShadowActivity.IntentForResult settings = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(1000, settings.requestCode);
        // For request 1000 the result code alone decides: RESULT_OK reports 'true' although the
        // provider is still off, and RESULT_CANCELED reports 'false'.
        shadowOf(act).receiveResult(settings.intent, Activity.RESULT_OK, new Intent());
        assertEquals("javascript:if(callBackEnableGPSAutoMatically){callBackEnableGPSAutoMatically('true');}", page());
        // Called directly with null data, so result handling for code 1000 must accept a missing
        // intent.
        act.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:if(callBackEnableGPSAutoMatically){callBackEnableGPSAutoMatically('false');}", page());

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // An enabled provider reports SUCCESS; once the GPS provider is removed entirely, the
        // report is NOT ALLOWED.
        bridge.EnableGPSAutoMatically();
        assertEquals(settingResult("SUCCESS"), page());
        shadowOf(location).removeProvider(LocationManager.GPS_PROVIDER);
        bridge.EnableGPSAutoMatically();
        assertEquals(settingResult("NOT ALLOWED"), page());
    }

    @Test
    public void deviceFacts() throws Exception
    {
        start(new Intent());
        // "1.0" is the app's version name and "35" the SDK level this Robolectric run uses.
        assertEquals("1.0", bridge.get_device_version());
        assertEquals("35", bridge.get_android_version());
        assertEquals(PACKAGE, bridge.get_android_pakagename());
        // The flag is static and survives across tests in one process, so it is cleared before
        // checkISWebScript sets it to "1".
        MyConstant.IS_WEBVIEWSCRIPT = "";
        bridge.checkISWebScript();
        assertEquals("1", MyConstant.IS_WEBVIEWSCRIPT);
    }

    @Test
    public void downloadIsQueuedThenOpened() throws Exception
    {
        start(new Intent());
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        DownloadManager downloads = (DownloadManager) act.getSystemService(Context.DOWNLOAD_SERVICE);
        // A relative path is joined to the download base address; the file goes to DCIM/litechb
        // under its last name segment, and the progress dialog opens.
        bridge.DownLoadFromUrl("/x/a.pdf");
        DownloadManager.Request request = shadowOf(downloads).getRequest(bridge.currentDownloadId);
        assertEquals(Uri.parse("https://downloads.example/x/a.pdf"), shadowOf(request).getUri());
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/litechb/a.pdf");
        assertEquals(Uri.fromFile(file), shadowOf(request).getDestination());
        page();
        assertTrue(act.prograss.isShowing());

        // Writing the file and broadcasting completion with the matching id stands in for the
        // download manager finishing; the dialog then closes and the link held in viewer_store is
        // opened.
        Files.write(file.toPath(), "%PDF-1.4".getBytes());
        act.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, bridge.currentDownloadId));
        page();
        assertFalse(act.prograss.isShowing());
        String viewer_store = "https://play.google.com/store/apps/details?id=com.tf.thinkdroid.viewer";
        assertEquals(viewer_store, shadowOf(act).getNextStartedActivity().getDataString());

        // A second URL with the same file name, already on disk, queues nothing new (the count
        // stays 1) and goes straight to the viewer link.
        bridge.DownLoadFromUrl("/y/a.pdf");
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(viewer_store, shadowOf(act).getNextStartedActivity().getDataString());
    }

    @Test
    public void keepScreenOnIsKeptAndApplied() throws Exception
    {
        start(new Intent());
        MainActivity first = act;
        // Set from the page thread, the value is kept and the window gets FLAG_KEEP_SCREEN_ON,
        // while the first activity instance ends up destroyed; a fresh start with "0" clears the
        // flag.
        fromPage(() -> bridge.set_keep_screen_on("1"));
        assertEquals("1", bridge.get_keep_screen_on());
        assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(first.isDestroyed());
        start(new Intent());
        fromPage(() -> bridge.set_keep_screen_on("0"));
        assertEquals("0", bridge.get_keep_screen_on());
        assertEquals(0, act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void restartFinishAndLinks() throws Exception
    {
        start(new Intent());
        // go_to_webPage and go_to_navi both start ACTION_VIEW with the given string unchanged as
        // the data.
        bridge.go_to_webPage("https://www.example.com/notice");
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.example.com/notice", web.getDataString());
        bridge.go_to_navi("geo:37.5,127.0");
        Intent navi = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navi.getAction());
        assertEquals("geo:37.5,127.0", navi.getDataString());
        MainActivity first = act;
        // reStartApp from the page thread destroys the current instance; finishApp then leaves the
        // newly started one finishing.
        fromPage(bridge::reStartApp);
        assertTrue(first.isDestroyed());
        bridge.finishApp();
        assertTrue(act.isFinishing());
    }

    @Test
    public void kakaoNavigationAndKeyHash() throws Exception
    {
        start(new Intent());
        // Arguments: name, destination latitude, longitude, start latitude, start longitude,
        // vehicle code, route option. Latitude becomes y and longitude x; code 2 maps to SECOND
        // and option 1 to FAST, and empty start coordinates leave start_x out.
        bridge.kakao_navigate("본사", "37.5", "127.0", "", "", 2, 1);
        Uri navi = shadowOf(act).getNextStartedActivity().getData();
        assertEquals("본사", navi.getQueryParameter("name"));
        assertEquals("127.0", navi.getQueryParameter("x")); // longitude
        assertEquals("37.5", navi.getQueryParameter("y")); // latitude
        assertEquals("WGS84", navi.getQueryParameter("coord_type"));
        assertEquals("SECOND", navi.getQueryParameter("vehicle_type"));
        assertEquals("FAST", navi.getQueryParameter("rp_option"));
        assertEquals("true", navi.getQueryParameter("route_info"));
        assertNull(navi.getQueryParameter("start_x"));
        // With start coordinates given, they appear as start_x and start_y; code 7 maps to
        // TWO_WHEEL and option 8 to NORMAL.
        bridge.kakao_navigate("본사", "37.5", "127.0", "37.4", "126.9", 7, 8);
        navi = shadowOf(act).getNextStartedActivity().getData();
        assertEquals("TWO_WHEEL", navi.getQueryParameter("vehicle_type"));
        assertEquals("NORMAL", navi.getQueryParameter("rp_option"));
        assertEquals("126.9", navi.getQueryParameter("start_x"));
        assertEquals("37.4", navi.getQueryParameter("start_y"));

        byte[] certificate = "this app's signing certificate".getBytes();
        // After the signature is replaced, the expected key hash is the NO_WRAP Base64 of the
        // SHA-1 digest of those certificate bytes.
        shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(PACKAGE).signatures = new Signature[]{new Signature(certificate)};
        assertEquals(Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(certificate), Base64.NO_WRAP), bridge.getKakaoKeyHash());
    }
}
