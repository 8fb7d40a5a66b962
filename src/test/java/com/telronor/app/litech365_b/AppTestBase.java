package com.telronor.app.litech365_b;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.telronor.app.litech365_b.constant.MyConstant;
import com.telronor.app.litech365_b.web_script.WebJavaScriptAction;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** Starts MainActivity as the launcher does and finds the bridge the page is given. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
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
}
