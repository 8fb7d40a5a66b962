package com.telronor.app.litech365_b;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.telronor.app.litech365_b.constant.MyConstant;
import com.telronor.app.litech365_b.module.check_version.Versern_Check_Thread;
import com.telronor.app.litech365_b.module.update_apk.UpdateApkActivity;
import com.telronor.app.litech365_b.service.GPS_Update_Service;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The jobs that talk to the backend hosts and the store page, against the backend stand-in. */
public class NetworkJobsTest extends AppTestBase
{
    /**
     * Store address for this package; compared with the data of the intents that are started.
     */
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.telronor.app.litech365_b";

    File folder;
    BackendServer server;

    @Before
    public void startBackend() throws Exception
    {
        // A new folder per test keeps one test's received.log records and placed files out of the
        // next.
        folder = Files.createTempDirectory("backend").toFile();
        // The keystore path comes from the stub.keystore system property, and changeit is the
        // password it is opened with.
        server = new BackendServer(folder, System.getProperty("stub.keystore"), "changeit");
    }

    @After
    public void stopBackend()
    {
        // Frees port 443 so the next test's server can bind it.
        server.stop();
    }

    /**
     * Checks up to 400 times, idling the main looper and sleeping 25 ms each round, so it waits
     * about 10 seconds at most; the final assert fails the test if done is still false.
     */
    static void until(BooleanSupplier done) throws InterruptedException
    {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The record of what the stand-in stored at host + path that holds the given field=value. */
    Set<String> received(String host_path, String field) throws Exception
    {
        File log = new File(folder, host_path + "/received.log");
        String[] found = new String[1];
        until(() -> {
            try {
                // A line matches only when one of its &-separated fields equals field exactly, so
                // drive=on does not match drive=onx; a log that does not exist yet counts as no
                // match.
                found[0] = log.exists() ? Files.readAllLines(log.toPath()).stream().filter(l -> Arrays.asList(l.split("&")).contains(field)).findFirst().orElse(null) : null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return found[0] != null;
        });
        // A set lets the tests compare fields without depending on their order.
        return new HashSet<String>(Arrays.asList(found[0].split("&")));
    }

    void place(String host_path, byte[] content) throws Exception
    {
        File file = new File(folder, host_path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }

    static final String NAME = "%EC%B0%A8%EB%9F%89%EC%82%AC%EC%A7%84+1.jpg"; // 차량사진 1.jpg

    @Test
    public void uploadSendsFileAndFieldsAndHandsReplyToPage() throws Exception
    {
        start(new Intent());
        File photo = new File(act.getCacheDir(), "차량사진 1.jpg");
        // Content that holds CRLF and a dash line, together with a Korean name containing a space,
        // checks that both the name and the bytes survive the multipart round trip.
        byte[] bytes = "JPEG bytes\r\n--not a boundary".getBytes();
        Files.write(photo.toPath(), bytes);
        // The arguments after the callback name become the fields dlit_code, par_tbl, par_key,
        // sort1 to sort3 and writer, as the expected set below shows.
        bridge.upload_file(photo.getPath(), "/api/upload/file", "cb", "D01", "car", "k7", "a", "b", "c", "김기사");
        // The reply arrives as a javascript:cb(...) load, so waiting for that prefix waits for the
        // whole upload.
        until(() -> page().startsWith("javascript:cb("));
        assertArrayEquals(bytes, Files.readAllBytes(new File(folder, "service.example/api/upload/file/차량사진 1.jpg").toPath()));
        Set<String> stored = received("service.example/api/upload/file", "dlit_code=D01");
        assertEquals(Set.of("dlit_code=D01", "par_tbl=car", "par_key=k7", "sort1=a", "sort2=b", "sort3=c", "writer=%EA%B9%80%EA%B8%B0%EC%82%AC",
                "file_name=" + NAME, "up_file=" + NAME, "up_file.size=" + bytes.length), stored);
        String page = page();
        String reply = page.substring("javascript:cb('".length(), page.length() - 2);
        assertEquals(stored, new HashSet<String>(Arrays.asList(reply.split("&"))));

        // a failed upload still answers the page, with an empty reply
        bridge.upload_file(new File(act.getCacheDir(), "gone.jpg").getPath(), "/api/upload/file", "cb", "D01", "car", "k7", "a", "b", "c", "김기사");
        until(() -> page().equals("javascript:cb('')"));
    }

    @Test
    public void stateLogReachesStatusEndpoint() throws Exception
    {
        start(new Intent());
        // This stored phone is sent with every state log as the phone field, next to
        // app_name=litech_b and the given key=value.
        act.mPreference.edit().putString(MyConstant.SESSION_USER_PHONE, "01012345678").commit();
        bridge.sendStateLog("drive", "on");
        assertEquals(Set.of("phone=01012345678", "app_name=litech_b", "drive=on"), received("service.example/api/mobile/status/status/addStateLog", "drive=on"));
    }

    @Test
    public void gpsServiceRunsListensAndReports() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        start(new Intent());
        bridge.gps_service_start();
        // Without location permission, gps_service_start starts no service and asks for
        // ACCESS_FINE_LOCATION instead.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);

        start(new Intent(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        bridge.gps_service_start();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(GPS_Update_Service.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        // Robolectric only records the start, so the resolved service is created and given its
        // start command by hand.
        ServiceController<GPS_Update_Service> service = Robolectric.buildService(GPS_Update_Service.class, intent).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // The service's state logs go to server.example, not to service.example as the activity's
        // do.
        String log = "server.example/api/mobile/status/status/addStateLog";
        received(log, "state=gpsServiceStart");

        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Two location listeners are registered, and the second start command below must not add
        // more.
        assertEquals(2, shadowOf(location).getRequestLocationUpdateListeners().size());
        service.startCommand(0, 2); // started again by the system while running: still listening
        assertEquals(2, shadowOf(location).getRequestLocationUpdateListeners().size());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.5665);
        fix.setLongitude(126.978);
        shadowOf(location).simulateLocation(fix);
        page();
        // The simulated fix reaches the bridge with latitude as x and longitude as y, both as
        // strings.
        assertEquals("{\"x\":\"37.5665\",\"y\":\"126.978\"}", bridge.get_gps_xy());

        // After one GPS_Listener_Interval of looper time the periodic reporter logs state=gpsOn.
        ShadowLooper.idleMainLooper(GPS_Update_Service.GPS_Listener_Interval, TimeUnit.MILLISECONDS);
        received(log, "state=gpsOn");

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, GPS_Update_Service.class);
        // The service is listed as running in ActivityManager; with that listing, another start
        // only shows the Already Started toast.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        assertEquals("true", bridge.get_gps_service_is_running());
        bridge.gps_service_start();
        assertEquals("Already Started", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        bridge.gps_service_stop();
        // The stop request is matched to the start intent by its action; destroying the service
        // then logs state=gpsServiceStop.
        assertEquals(intent.getAction(), shadowOf(app).getNextStoppedService().getAction());
        service.destroy();
        received(log, "state=gpsServiceStop");

        // stopped before its reporter was due: the reporter never starts
        Robolectric.buildService(GPS_Update_Service.class, intent).create().startCommand(0, 2).destroy();
        ShadowLooper.idleMainLooper(GPS_Update_Service.GPS_Listener_Interval, TimeUnit.MILLISECONDS);
        assertFalse(GPS_Update_Service.is_gpsthread_run);

        // restarted after the location right was taken away: the service stops itself
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        service = Robolectric.buildService(GPS_Update_Service.class, intent).create().startCommand(0, 3);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /**
     * Runs check_app_version and waits up to 10 s for each Versern_Check_Thread. Anything uncaught
     * on those threads is kept through the default handler, which is reset before asserting that
     * nothing was thrown. The final idle lets the result reach the main thread.
     */
    void checkVersion() throws Exception
    {
        Throwable[] thrown = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        bridge.check_app_version();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof Versern_Check_Thread) {
                thread.join(10000);
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(thrown[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void versionCheckOffersStoreOnlyForNewerVersion() throws Exception
    {
        start(new Intent());
        String page = "play.google.com/store/apps/details";
        // The store page gives its version in a softwareVersion div. 1.0 equals the installed
        // version, and Varies with device is not a version, so neither shows a dialog.
        place(page, "<div class=\"content\" itemprop=\"softwareVersion\"> 1.0 </div>".getBytes());
        checkVersion();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        place(page, "<div class=\"content\" itemprop=\"softwareVersion\"> Varies with device </div>".getBytes());
        checkVersion();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 1.0.1 is newer than the installed 1.0, so a dialog appears, and its positive button
        // opens the store page.
        place(page, "<div class=\"content\" itemprop=\"softwareVersion\"> 1.0.1 </div>".getBytes());
        checkVersion();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        page();
        assertEquals(STORE_PAGE, shadowOf(act).getNextStartedActivity().getDataString());
    }

    UpdateApkActivity updateScreen()
    {
        // Asks for an update to 1.2 from an APK on server.example, then builds the update screen
        // from the intent MainActivity started.
        bridge.go_update_app("1.2", "https://server.example/apk/new.apk");
        return Robolectric.buildActivity(UpdateApkActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
    }

    @Test
    public void storeAndApkUpdate() throws Exception
    {
        start(new Intent());
        bridge.go_download_app();
        assertEquals(STORE_PAGE, shadowOf(act).getNextStartedActivity().getDataString());

        byte[] apk = new byte[50000];
        place("server.example/apk/new.apk", apk);
        // no folder for the APK (DCIM is a file): the download fails, nothing is installed, the screen stays
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        Files.write(dcim.toPath(), apk);
        UpdateApkActivity no_folder = updateScreen();
        no_folder.findViewById(R.id.apk_install_btn).performClick();
        // The progress bar turning INVISIBLE marks the end of the failed download.
        until(() -> no_folder.apk_progress_bar.getVisibility() == View.INVISIBLE);
        assertFalse(no_folder.isFinishing());
        dcim.delete();

        UpdateApkActivity update = updateScreen();
        assertEquals("1.0", ((android.widget.TextView) update.findViewById(R.id.apk_now_version_tv)).getText().toString());
        assertEquals("1.2", ((android.widget.TextView) update.findViewById(R.id.apk_recent_version_tv)).getText().toString());
        update.findViewById(R.id.apk_install_btn).performClick();
        // The bar shows while downloading and reads 100 once the screen has finished.
        assertEquals(View.VISIBLE, update.apk_progress_bar.getVisibility());
        until(update::isFinishing);
        assertEquals(100, update.apk_progress_bar.getProgress());
        // not signed as this app: removed, never installed
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/litech_b/litech.apk").exists());
        // Every activity the screen started is checked, and none of them may be an ACTION_VIEW.
        for (Intent started; (started = shadowOf(update).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        }

        update = updateScreen();
        // The store button opens the store page and closes the screen; the close button only
        // closes it.
        update.findViewById(R.id.apk_playstore_btn).performClick();
        assertEquals(STORE_PAGE, shadowOf(update).getNextStartedActivity().getDataString());
        assertTrue(update.isFinishing());
        update = updateScreen();
        update.findViewById(R.id.apk_close_btn).performClick();
        assertTrue(update.isFinishing());
    }
}
