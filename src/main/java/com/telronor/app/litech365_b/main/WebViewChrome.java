/*
 * Handles the browser-chrome callbacks of MainActivity's WebView. JavaScript alert and confirm go
 * to ConfirmDialog. window.open builds a popup WebView inside mContainer, and window.close removes
 * it. File inputs open a chooser offering a camera capture plus a gallery pick, and geolocation
 * prompts are granted. The static callback fields are shared with MainActivity.onActivityResult,
 * which hands the chosen files back through them. Each new chooser overwrites those fields, so
 * only the latest request is tracked.
 */
package com.telronor.app.litech365_b.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.telronor.app.litech365_b.MainActivity;
import com.telronor.app.litech365_b.main.confirm.ConfirmDialog;
import com.telronor.app.litech365_b.module.camera.Result_Of_Camera;

import java.io.File;

/**
 * The page's alert / confirm dialogs, popup windows, file inputs and geolocation prompts.
 */
public class WebViewChrome extends WebChromeClient
{
    MainActivity m_act;

    // 파일 업로드 콜백: MainActivity.onActivityResult (2001, 2002) 에서 결과를 넘긴다
    public static ValueCallback<Uri> filePathCallbackNormal;
    /**
     * Set by onShowFileChooser for the chooser started with request code 2002; the older-WebView
     * path uses filePathCallbackNormal with code 2001.
     */
    public static ValueCallback<Uri[]> filePathCallbackLollipop;
    /**
     * The FileProvider URI of the empty image file the camera app is told to write into; replaced
     * every time a chooser opens.
     */
    public static Uri cameraImageUri;

    public WebViewChrome(MainActivity act)
    {
        m_act = act;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
        // Returning true tells the WebView the app resolves the JsResult itself; the last flag is
        // false for alert and true for confirm.
        new ConfirmDialog(m_act, message, result, false).show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
    {
        new ConfirmDialog(m_act, message, result, true).show();
        return true;
    }

    // window.open: 팝업 웹뷰를 webview_frame 위에 띄운다
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
    {
        WebView popup = new WebView(m_act);
        popup.getSettings().setJavaScriptEnabled(true);
        // The popup reuses this chrome client, so its alerts, file inputs and further window.open
        // calls follow the same paths; WebClient keeps its navigation inside the app.
        popup.setWebChromeClient(this);
        popup.setWebViewClient(new WebClient(m_act));
        m_act.mContainer.addView(popup);
        // mWebViewPop now points at the popup, and the close button becomes visible so the user
        // can dismiss it.
        m_act.mWebViewPop = popup;
        m_act.main_close_popup_btn.setVisibility(View.VISIBLE);

        // The WebView passes a WebViewTransport in resultMsg.obj; handing it the popup and sending
        // the message binds the new window to the page's window.open call, and returning true
        // confirms a window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(popup);
        resultMsg.sendToTarget();
        return true;
    }

    // window.close: 팝업 웹뷰를 닫는다
    @Override
    public void onCloseWindow(WebView window)
    {
        m_act.mContainer.removeView(window);
        // mWebViewPop falls back to the main WebView rather than null, so code that uses it always
        // has a live view.
        m_act.mWebViewPop = m_act.main_webview;
        m_act.main_close_popup_btn.setVisibility(View.GONE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
    {
        // The callback is stored before the file is made; when createImageFile returns null,
        // returning false tells the WebView that no chooser was shown.
        filePathCallbackLollipop = filePathCallback;

        File photo = m_act.result_of_camera.createImageFile();
        if (photo == null) return false;
        Result_Of_Camera.mCurrentPhotoPath = photo.getAbsolutePath();
        // AlbumCameraTest expects this same authority on camera output URIs; the camera writes
        // through this content URI, and the plain path is kept in
        // Result_Of_Camera.mCurrentPhotoPath.
        cameraImageUri = FileProvider.getUriForFile(m_act, "com.telronor.app.litech365_b.provider_camera.camera", photo);

        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

        Intent chooser = Intent.createChooser(pick_image_intent(), null);
        // EXTRA_INITIAL_INTENTS lists the camera capture beside the gallery pick apps in one
        // chooser, which has no title.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        m_act.startActivityForResult(chooser, 2002);
        return true;
    }

    // Lollipop 이전의 웹뷰가 호출
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
    {
        // Older WebViews call this method by name, which is why it has no @Override; it offers
        // only the gallery pick, under request code 2001.
        filePathCallbackNormal = uploadMsg;
        m_act.startActivityForResult(Intent.createChooser(pick_image_intent(), null), 2001);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
    {
        // Grants every origin but passes retain false, so the permission is not remembered and
        // later requests prompt again.
        callback.invoke(origin, true, false);
    }

    private Intent pick_image_intent()
    {
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return pick;
    }
}
