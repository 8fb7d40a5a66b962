package com.telronor.app.litech365_b;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The start: launches MainActivity under Robolectric (with -Dpush_url=/path when given) and prints
 * the URL its WebView loaded and the name of the bridge handed to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    public static void main(String[] args)
    {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start()
    {
        Intent intent = new Intent();
        String push_url = System.getProperty("push_url", "");
        if (!push_url.equals("")) {
            intent.putExtra("push_url", push_url);
        }
        MainActivity act = Robolectric.buildActivity(MainActivity.class, intent).create().get();
        System.out.println("loaded: " + Shadows.shadowOf(act.main_webview).getLastLoadedUrl());
        System.out.println("bridge: " + Shadows.shadowOf(act.main_webview).getJavascriptInterface("Web_Script").getClass().getSimpleName() + " as Web_Script");
    }
}
