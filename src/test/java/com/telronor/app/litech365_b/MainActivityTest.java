/*
 * Drives MainActivity under Robolectric through the start, page, act and bridge members inherited
 * from AppTestBase. The tests cover the page it opens, push links, popup windows, alert and
 * confirm dialogs, file inputs, the back key and the call made on resume. Popups, dialogs and file
 * pickers are raised by calling the WebChromeClient callbacks directly, taking the WebView's part.
 * Results are read back through page(), which is compared with the URLs the WebView was asked to
 * load, and through the shadows of the views and the activity.
 */
package com.telronor.app.litech365_b;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telronor.app.litech365_b.main.WebViewChrome;
import com.telronor.app.litech365_b.main.confirm.ConfirmDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTestBase
{
    /**
     * Address the activity opens when no push_url is given, and reloads when the back key finds no
     * history off the portal.
     */
    static final String HOME = "https://portal.service.example/mobile";

    @Test
    public void opensPortalWithBridgeAndKeepsFcmToken() throws Exception
    {
        // The extra argument names a permission that this launch starts with.
        start(new Intent(), Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(HOME, page());
        assertNotNull(bridge);
        // plain-http images still show on the portal's https pages; plain-http scripts do not run
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, act.main_webview.getSettings().getMixedContentMode());
        // Read from the same preferences file and key the bridge answers from; the empty default
        // makes a missing token fail the next assertion.
        String token = act.getSharedPreferences("LITECH_B", Context.MODE_PRIVATE).getString("FCM_TOKEN", "");
        assertFalse(token.isEmpty());
        assertEquals(token, bridge.get_fcm_token());
    }

    @Test
    public void pushUrlOpensPortalPageOnlyOnPortalHost() throws Exception
    {
        start(new Intent().putExtra("push_url", "/mobile/notice?id=7"));
        assertEquals("https://portal.service.example/mobile/notice?id=7", page());
        start(new Intent().putExtra("push_url", "@elsewhere.example/mobile"));
        assertEquals(HOME, page());
    }

    /**
     * Plays the WebView's part in window.open. It hands onCreateWindow a message carrying a
     * WebViewTransport and returns the WebView the client put into it; the client must accept the
     * window by returning true.
     */
    WebView openPopup()
    {
        WebView.WebViewTransport transport = act.main_webview.new WebViewTransport();
        assertTrue(act.main_webview.getWebChromeClient().onCreateWindow(act.main_webview, false, true, Message.obtain(new Handler(), 0, transport)));
        return transport.getWebView();
    }

    @Test
    public void popupOpensInFrameAndClosesByButtonAndBack() throws Exception
    {
        start(new Intent());
        WebView popup = openPopup();
        // The popup is stacked over the main WebView as the container's second child, and
        // mWebViewPop points at it while it is open.
        assertEquals(2, act.mContainer.getChildCount());
        assertSame(popup, act.mContainer.getChildAt(1));
        assertSame(popup, act.mWebViewPop);
        assertEquals(View.VISIBLE, act.main_close_popup_btn.getVisibility());

        // The button does not remove the popup; it asks the page to close, and the removal waits
        // for onCloseWindow.
        act.main_close_popup_btn.performClick();
        assertEquals("javascript:window.close();", shadowOf(popup).getLastLoadedUrl());
        popup.getWebChromeClient().onCloseWindow(popup); // the WebView's answer to window.close()
        assertEquals(1, act.mContainer.getChildCount());
        // Once the popup is closed, mWebViewPop falls back to the main WebView rather than to
        // null.
        assertSame(act.main_webview, act.mWebViewPop);
        assertEquals(View.GONE, act.main_close_popup_btn.getVisibility());

        popup = openPopup();
        // With popup history, back steps the popup back; without it, back closes the popup the
        // same way the button does.
        shadowOf(popup).setCanGoBack(true);
        act.onBackPressed();
        assertEquals(1, shadowOf(popup).getGoBackInvocations());
        shadowOf(popup).setCanGoBack(false);
        act.onBackPressed();
        assertEquals("javascript:window.close();", shadowOf(popup).getLastLoadedUrl());
    }

    /**
     * Values the JsResult receiver reported, in order; cleared at the start of each answerDialog
     * call.
     */
    List<Boolean> answers = new ArrayList<Boolean>();

    /**
     * Raises an alert (confirm false) or a confirm and checks that a ConfirmDialog shows the
     * message as its title, with Cancel visible only for confirm. It then presses OK or Cancel,
     * checks that the dialog closed, and returns the JsResult so a cancel can be inspected.
     */
    JsResult answerDialog(boolean confirm, boolean ok)
    {
        answers.clear();
        JsResult result = new JsResult(r -> answers.add(r.getResult()));
        WebChromeClient chrome = act.main_webview.getWebChromeClient();
        assertTrue(confirm ? chrome.onJsConfirm(act.main_webview, HOME, "정말?", result)
                : chrome.onJsAlert(act.main_webview, HOME, "알림", result));
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(confirm ? "정말?" : "알림", dialog.tvTitle.getText().toString());
        assertEquals(confirm ? View.VISIBLE : View.GONE, dialog.btnCancel.getVisibility());
        (ok ? dialog.btnOk : dialog.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        return result;
    }

    @Test
    public void alertAndConfirmAnswerThePage() throws Exception
    {
        start(new Intent());
        answerDialog(false, true);
        // Pressing OK on an alert confirms its result exactly once, as true.
        assertEquals(List.of(true), answers);
        answerDialog(true, true);
        assertEquals(List.of(true), answers);
        // the host's JsResult.cancel() only records the cancel
        assertTrue(shadowOf(answerDialog(true, false)).wasCancelled());
        assertEquals(List.of(), answers);
    }

    @Test
    public void fileInputHandsPickedUriOrNullToPage() throws Exception
    {
        start(new Intent());
        List<Uri[]> received = new ArrayList<Uri[]>();
        WebChromeClient chrome = act.main_webview.getWebChromeClient();
        Uri picked = Uri.parse("content://media/external/images/media/5");
        // The same chooser flow runs twice: first OK with a picked URI, then Canceled, so received
        // gets {picked} and then null.
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            assertTrue(chrome.onShowFileChooser(act.main_webview, received::add, null));
            ShadowActivity.IntentForResult chooser = shadowOf(act).getNextStartedActivityForResult();
            // 2002 is the request code used for onShowFileChooser; the openFileChooser path below
            // uses 2001.
            assertEquals(2002, chooser.requestCode);
            // The chooser's first initial intent is the camera capture, whose output URI must come
            // from the app's own provider authority.
            Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
            Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("com.telronor.app.litech365_b.provider_camera.camera", output.getAuthority());
            // a picker's answer as ClipData: the host has no WebView provider for FileChooserParams.parseResult
            Intent data = new Intent();
            data.setClipData(ClipData.newRawUri("", picked));
            // Data is passed only with RESULT_OK; the canceled result carries null.
            shadowOf(act).receiveResult(chooser.intent, result, result == Activity.RESULT_OK ? data : null);
        }
        assertArrayEquals(new Uri[]{picked}, received.get(0));
        assertNull(received.get(1));

        List<Uri> normal = new ArrayList<Uri>();
        ((WebViewChrome) chrome).openFileChooser(normal::add, "image/*", "");
        ShadowActivity.IntentForResult chooser = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(2001, chooser.requestCode);
        shadowOf(act).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(List.of(picked), normal);
    }

    @Test
    public void backOffPortalCallsPageThenGoesBackOrHome() throws Exception
    {
        start(new Intent());
        // While an off-portal page is loaded, back follows the WebView history if there is any,
        // and otherwise reloads HOME.
        act.main_webview.loadUrl("https://elsewhere.example/page");
        shadowOf(act.main_webview).setCanGoBack(true);
        act.onBackPressed();
        assertEquals(1, shadowOf(act.main_webview).getGoBackInvocations());
        shadowOf(act.main_webview).setCanGoBack(false);
        act.onBackPressed();
        assertEquals(HOME, page());
    }

    @Test
    public void resumeAsksPageForScriptAndFinishesWithoutNetwork() throws Exception
    {
        start(new Intent());
        // Advancing the main looper by two seconds is enough for the resume-time script call to be
        // loaded into the page.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("javascript:checkISWebScript_APP();", page());

        ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Once there is no active network, a new launch shows the toast at once and finishes only
        // after main-looper time passes.
        shadowOf(cm).setActiveNetworkInfo(null);
        start(new Intent());
        assertEquals("네트워크가 원활하지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(act.isFinishing());
    }
}
