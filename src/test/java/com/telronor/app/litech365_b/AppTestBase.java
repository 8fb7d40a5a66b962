package com.telronor.app.litech365_b;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.telronor.app.litech365_b.constant.MyConstant;
import com.telronor.app.litech365_b.web_script.WebJavaScriptAction;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Starts MainActivity as the launcher does and finds the bridge the page is given. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestBase.MainThreadActivity.class, AppTestBase.MainThreadWebView.class})
public abstract class AppTestBase
{
    /** A device refuses these off the main thread, which Robolectric's shadows do not check. */
    static void mainThreadOnly()
    {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called from main thread, not " + Thread.currentThread().getName());
        }
    }

    @Implements(Activity.class)
    public static class MainThreadActivity extends ShadowActivity
    {
        @Implementation
        protected void recreate()
        {
            mainThreadOnly();
            super.recreate();
        }
    }

    @Implements(WebView.class)
    public static class MainThreadWebView extends ShadowWebView
    {
        @Implementation
        protected void loadUrl(String url)
        {
            mainThreadOnly();
            super.loadUrl(url);
        }
    }

    protected MainActivity act;
    protected WebJavaScriptAction bridge;

    protected void start(Intent intent, String... granted) throws ReflectiveOperationException
    {
        // FileProvider keeps the storage roots it first saw; each test has storage folders of its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        MyConstant.My_Phone_Number = ""; // a new process
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        act = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        bridge = (WebJavaScriptAction) shadowOf(act.main_webview).getJavascriptInterface("Web_Script");
    }

    /** The last URL the app gave the main WebView, after the main thread has run what is due. */
    protected String page()
    {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(act.main_webview).getLastLoadedUrl();
    }

    /** A bridge call as the page makes it: on the WebView's own "JavaBridge" thread; then the main thread runs what it was handed. */
    protected void fromPage(Runnable call) throws Exception
    {
        HandlerThread page_thread = new HandlerThread("JavaBridge");
        page_thread.start();
        FutureTask<Void> task = new FutureTask<Void>(call, null);
        new Handler(page_thread.getLooper()).post(task);
        try {
            task.get(10, TimeUnit.SECONDS);
        } finally {
            page_thread.quit();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
