package com.telronor.app.litech365_b.main;

import android.webkit.WebViewClient;

import com.telronor.app.litech365_b.MainActivity;

/**
 * Keeps the pages the portal opens inside the app's WebView.
 */
public class WebClient extends WebViewClient
{
    MainActivity m_act;

    public WebClient(MainActivity act)
    {
        m_act = act;
    }
}
