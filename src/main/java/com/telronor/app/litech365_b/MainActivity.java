/*
 * Runs an app whose whole interface is a WebView showing the portal site, with native features
 * bridged in and out of the page. onCreate configures the WebView, picks a start page from an
 * optional push_url extra, registers the Web_Script JavaScript bridge and then runs
 * init_MainActivity for preferences, media result helpers, GPS listening, the push token and
 * text-to-speech. Native events reach the page by loading "javascript:" URLs: lifecycle changes,
 * back presses, GPS answers and strings posted to handler call page functions, mostly guarded so
 * they run only if the page defines them. onActivityResult routes returned activities by request
 * code to the album and camera helpers or to pending WebView file-chooser callbacks.
 */
package com.telronor.app.litech365_b;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telronor.app.litech365_b.constant.MyConstant;
import com.telronor.app.litech365_b.main.BackPressCloseHandler;
import com.telronor.app.litech365_b.main.WebClient;
import com.telronor.app.litech365_b.main.WebViewChrome;
import com.telronor.app.litech365_b.module.album.Result_Of_Album;
import com.telronor.app.litech365_b.module.camera.Result_Of_Camera;
import com.telronor.app.litech365_b.module.tts.CustomTextToSpeech;
import com.telronor.app.litech365_b.web_script.WebJavaScriptAction;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

/**
 * Also registered for Google API connection callbacks, whose three methods below only write log
 * lines.
 */
public class MainActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    //----------------------------------------------------------------------------------------------
    // 초기화 변수 선언 부분
    //----------------------------------------------------------------------------------------------
    public WebView main_webview;
    public Button main_close_popup_btn;
    public SwipeRefreshLayout srl_main;
    private BackPressCloseHandler backPressCloseHandler;
    /**
     * Bridge object exposed to page scripts as Web_Script; it must exist before init_MainActivity
     * runs, because that method starts its GPS change listener.
     */
    public WebJavaScriptAction web_script;
    public CustomTextToSpeech my_tts;

    /**
     * Private preferences file "LITECH_B", opened in init_MainActivity; it holds the screen-on
     * setting and the push token under FCM_TOKEN.
     */
    public SharedPreferences mPreference;
    public ProgressDialog prograss;

    /**
     * Receives results for request code 2, while the camera helper below receives request code 1.
     */
    public Result_Of_Album result_of_album;
    public Result_Of_Camera result_of_camera;

    /**
     * Its child count decides popup mode: with two or more children, mOnClick and onBackPressed
     * act on mWebViewPop instead of the main page.
     */
    public FrameLayout mContainer;
    /**
     * Assigned in onCreate from the same view id as main_webview, so both fields refer to one
     * WebView.
     */
    public WebView mWebViewPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        main_webview = findViewById(R.id.main_webview);
        main_close_popup_btn = findViewById(R.id.main_close_popup_btn);
        mContainer = findViewById(R.id.webview_frame);
        mWebViewPop = findViewById(R.id.main_webview);

        //----------------------------------------------------------------------------------------------
        // 윈도우 하드웨어 가속 사용
        //----------------------------------------------------------------------------------------------
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        WebSettings webSettings = main_webview.getSettings();

        //----------------------------------------------------------------------------------------------
        // 웹 뷰 초기 옵션 설정
        //----------------------------------------------------------------------------------------------
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Each load is fetched from the network rather than from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Together with the line above, page scripts may open windows, and with multiple windows
        // supported such requests go to the chrome client instead of replacing the current page.
        webSettings.setSupportMultipleWindows(true);
        // Enables localStorage and sessionStorage for page scripts.
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);

        // 줌 설정
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons stay hidden.
        webSettings.setDisplayZoomControls(false);

        // 웹뷰의 이미지 활성화
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);

        // 해당 부분을 적용안하면 글꼴이 너무 클수 있으므로 아래와 같이 설정
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webSettings.setTextZoom(100);
        }

        // 웹뷰에서 일부 자원(이미지 등)이 http 로 처리되고 있을때 ssl 오류를 막기위해 (http 스크립트는 막는다)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 웹뷰 하드웨어가속 설정
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // chromium, enable hardware acceleration
            main_webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            main_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // 웹뷰 클라이언트 설정
        WebClient w_client = new WebClient(this);
        // The client gets this activity, so its page navigation handling can reach the activity's
        // public fields.
        main_webview.setWebViewClient(w_client);

        // 웹뷰 크롬 설정
        WebViewChrome w_chrome = new WebViewChrome(this); // 요거 없으면 자바스크립트 alert 창 처리 안됨
        // WebViewChrome also holds the static file-chooser callbacks and camera Uri that
        // onActivityResult answers for request codes 2001 and 2002.
        main_webview.setWebChromeClient(w_chrome);


        //----------------------------------------------------------------------------------------------
        // 푸시에 따른 특정 페이지 이동요청 부분
        //----------------------------------------------------------------------------------------------
        Intent k_intent = getIntent();
        // Present when the app is opened from a push notification; it is a path appended to the
        // portal origin, not a full URL.
        final String push_param = k_intent.getStringExtra("push_url");
        String homeUrl = "https://portal.service.example/mobile";

        if (push_param != null && !push_param.equals("")) {
            String pushUrl = "https://portal.service.example" + push_param;
            // Example: "/notice?id=5" gives host portal.service.example and is loaded;
            // ".other.example/x" gives host portal.service.example.other.example, fails the check,
            // and the default home page stays.
            if ("portal.service.example".equals(Uri.parse(pushUrl).getHost())) {
                homeUrl = pushUrl;
            }
        } else {
            homeUrl = "https://portal.service.example/mobile";
        }
        main_webview.loadUrl(homeUrl);

        //----------------------------------------------------------------------------------------------
        // 자바 스크립트 인터페이스 설정
        //----------------------------------------------------------------------------------------------
        web_script = new WebJavaScriptAction(this);
        main_webview.addJavascriptInterface(web_script, "Web_Script");
        // init_MainActivity uses web_script, so creating the bridge has to stay ahead of this
        // call.
        init_MainActivity();
        Log.d("log", "activity Started !!!");
    }

    //----------------------------------------------------------------------------------------------
    // 초기화를 위한 사용자 초기화 메소드
    //----------------------------------------------------------------------------------------------
    public void init_MainActivity() {

        // 백 버튼 처리 핸들러
        backPressCloseHandler = new BackPressCloseHandler(this);

        // 싱글 객체로 공통 쉐어드 프리퍼런스를 설정
        mPreference = this.getSharedPreferences("LITECH_B", Activity.MODE_PRIVATE);

        prograss = new ProgressDialog(this);

        // 멀티미디어 접근 관련 리스너
        result_of_album = new Result_Of_Album(this);
        result_of_camera = new Result_Of_Camera(this);

        // GPS 변경 리스너
        web_script.go_gps_change_listener();

        //----------------------------------------------------------------------------------------------
        // 장시간 자동 화면 꺼짐 방지 옵션 설정시 사용
        //----------------------------------------------------------------------------------------------
        String screenOn = mPreference.getString(MyConstant.SESSION_SCREEN_ON, "0");
        // Only the stored string "1" turns on keep-screen-on; the default "0" or any other value
        // leaves the system timeout in place.
        if (screenOn.equals("1")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }


        // 실제 토큰 값 가져오기
        String main_fcm_token = mPreference.getString("FCM_TOKEN", "");
        // The token request is asynchronous: the listener runs later and saves the current token,
        // so a read of FCM_TOKEN made before it finishes, like the one just above, sees the older
        // value or the default.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure the stored token is left as it was.
                        if (!task.isSuccessful()) {
                            Log.d("log", "getInstanceId failed", task.getException());
                            return;
                        }
                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        SharedPreferences.Editor tokenData = mPreference.edit();
                        tokenData.putString("FCM_TOKEN", token);
                        // commit writes synchronously and returns only after the value is saved.
                        tokenData.commit();
                    }
                });

        //----------------------------------------------------------------------------------------------
        // 글자 음성(TTS) 초기화
        //----------------------------------------------------------------------------------------------
        my_tts = new CustomTextToSpeech(this);
    }

    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.main_close_popup_btn:
                // Popup mode needs at least two children in mContainer; with one child this button
                // does nothing.
                if (mContainer.getChildCount() >= 2) {
                    // The page is asked to close itself through window.close rather than the view
                    // being removed natively.
                    mWebViewPop.loadUrl("javascript:window.close();");
                }
                break;
        }
    }

    //----------------------------------------------------------------------------------------------
    // 안드로이드 자체 백 버튼 동작 정의 (앱을 종료하지 않도록 설계)
    //----------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // In popup mode the popup steps back through its history or closes; otherwise the main
        // page is told about the press and native history is used only away from the portal.
        if (mContainer.getChildCount() >= 2) {
            if (mWebViewPop.canGoBack()) {
                mWebViewPop.goBack();
            } else {
                mWebViewPop.loadUrl("javascript:window.close();");
            }
        } else {
            // Guarded so pages without callBackOnBackPressedApp ignore it; on portal pages this
            // callback is the only reaction to back.
            main_webview.loadUrl("javascript:if(callBackOnBackPressedApp){callBackOnBackPressedApp();}");

            // For any URL containing the portal address nothing more happens, so back never
            // finishes the activity; elsewhere it goes back in history, or loads the mobile home
            // when there is no history.
            if (!main_webview.getUrl().contains("https://portal.service.example")) {
                if (main_webview.canGoBack()) {
                    main_webview.goBack();
                } else {
                    main_webview.loadUrl("https://portal.service.example/mobile");
                }
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // 액티비티 및 스크립트에서 호출된 리절트 처리를 위한 메소드
    //----------------------------------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routing by request code: 1 camera helper, 2 album helper, 3 file input (only with
        // RESULT_OK), 1000 GPS settings, 2001 gallery chooser, 2002 camera chooser.
        Log.d("LITECH_B_LOG", "onActivityResult " + requestCode + " " + resultCode);

        if (requestCode == 2) {
            result_of_album.resultOfActivity_For_Result(requestCode, resultCode, data);
        } else if (requestCode == 1) {
            result_of_camera.resultOfActivity_For_Result(requestCode, resultCode, data);
        }
        //----------------------------------------------------------------------------------------------
        // 파일 파일 업로드를 위한 리셀트 처리
        //----------------------------------------------------------------------------------------------
        else if (requestCode == INPUT_FILE_REQUEST_CODE && resultCode == RESULT_OK) {
            /*
                Lollipop(API 21) 이상 버전에서의 처리
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                //콜백 객체가 없는경우 다음 기능수행을 하지 않고 return 처리
                if (mFilePathCallback == null) {
                    // With no pending callback the result is dropped, and super still receives it
                    // before the early return.
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }

                //콜백 객체가 있으면 결과값으로 설정
                Uri[] results = new Uri[]{getResultUri(data)};
                // The Lollipop callback takes an array, so the single Uri is wrapped; if
                // getResultUri yields null the array holds one null.
                mFilePathCallback.onReceiveValue(results);
                // Cleared so each chooser request gets exactly one answer and a later result
                // cannot reach an old callback.
                mFilePathCallback = null;

            }
            /*
                Lollipop(API 21) 이하 버전에서의 처리
             */
            else {

                //콜백 객체가 없으면 결과값으로 설정을 하지 않고 return 처리
                if (mUploadMessage == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }

                // getResultUri falls back to mCameraPhotoPath when the intent carries no data
                // string.
                Uri result = getResultUri(data);

                Log.d(getClass().getName(), "openFileChooser : " + result);

                //콜백객체가 있으면 결과값으로 URI를 넘겨줌
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
        //----------------------------------------------------------------------------------------------
        // GPS 설정 요청 결과 처리
        //----------------------------------------------------------------------------------------------
        else if (requestCode == 1000) {
            // The OK case reads the "result" extra only for logging and tells the page GPS is
            // enabled by passing 'true'.
            switch (resultCode) {
                case Activity.RESULT_OK: {
                    // All required changes were successfully made
                    String sResult = data.getStringExtra("result");

                    // GPS 설정허용 이후에 처리는 그 설정허용시 처리하고 있는 부분에서 처리
                    main_webview.loadUrl("javascript:if(callBackEnableGPSAutoMatically){callBackEnableGPSAutoMatically('true');}");
                    Log.d("LITECH_B_LOG", sResult + "");
                    break;
                }
            }
            // A cancel passes 'false'; other result codes send nothing to the page.
            if (resultCode == RESULT_CANCELED) {
                // GPS 설정 거부 이후에 처리는 그 설정 거부시 처리하는 부분에서 처리
                Log.d("LITECH_B_LOG", "RESULT_CANCELED");
                main_webview.loadUrl("javascript:if(callBackEnableGPSAutoMatically){callBackEnableGPSAutoMatically('false');}");
            }
        }

        //----------------------------------------------------------------------------------------------
        // 일반 갤러리 업로드 이벤트 처리
        //----------------------------------------------------------------------------------------------
        else if (requestCode == 2001) {
            if (resultCode == RESULT_OK) {
                // With no pending callback this returns at once, so super.onActivityResult is
                // skipped for this result.
                if (null == WebViewChrome.filePathCallbackNormal) return;
                // Inside this branch resultCode is already RESULT_OK, so the value is null only
                // when no intent came back.
                Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
                WebViewChrome.filePathCallbackNormal.onReceiveValue(result);
                WebViewChrome.filePathCallbackNormal = null;
            } else if (WebViewChrome.filePathCallbackNormal != null) {
                // On cancel the callback still gets null, so the page's file input is released and
                // can be used again.
                WebViewChrome.filePathCallbackNormal.onReceiveValue(null);
                WebViewChrome.filePathCallbackNormal = null;
            }
        }
        //----------------------------------------------------------------------------------------------
        // 카메라 업로드 이벤트 처리
        //----------------------------------------------------------------------------------------------
        else if (requestCode == 2002) {
            if (resultCode == RESULT_OK) {
                if (null == WebViewChrome.filePathCallbackLollipop) return;
                // Camera apps may return no intent or no data Uri; the Uri prepared in
                // WebViewChrome.cameraImageUri is then used as the chosen file.
                if (data == null) data = new Intent();
                if (data.getData() == null) data.setData(WebViewChrome.cameraImageUri);

                Uri[] result = null;

                ClipData cd = data.getClipData();

                // Multi-select results come as ClipData; for example three picked images give an
                // array of length 3, in the order ClipData lists them.
                if (cd != null) {
                    result = new Uri[cd.getItemCount()];
                    for (int i = 0; i < cd.getItemCount(); i++) {
                        result[i] = cd.getItemAt(i).getUri();
                    }
                    WebViewChrome.filePathCallbackLollipop.onReceiveValue(result);
                } else if (data.getData() != null) {
                    // parseResult turns the single data Uri into the array form the callback
                    // expects.
                    WebViewChrome.filePathCallbackLollipop.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                }

                // 카메라 촬영 사진 앨범 등록
                if (Result_Of_Camera.mCurrentPhotoPath != null && Result_Of_Camera.mCurrentPhotoPath != "") {
                    // When a camera photo path is set, the helper adds that photo to the gallery,
                    // and the path is cleared so the next capture starts fresh.
                    result_of_camera.galleryAddPic();
                    Result_Of_Camera.mCurrentPhotoPath = null;
                }

                // Cleared even when neither branch above delivered a value.
                WebViewChrome.filePathCallbackLollipop = null;
            } else {
                // Any non-OK result answers both pending callbacks with null, covering a chooser
                // started in either style.
                if (WebViewChrome.filePathCallbackLollipop != null) {
                    WebViewChrome.filePathCallbackLollipop.onReceiveValue(null);
                    WebViewChrome.filePathCallbackLollipop = null;
                }
                if (WebViewChrome.filePathCallbackNormal != null) {
                    WebViewChrome.filePathCallbackNormal.onReceiveValue(null);
                    WebViewChrome.filePathCallbackNormal = null;
                }
            }
        }
        // Reached by every branch except the early returns, which for code 3 call super themselves
        // and for codes 2001 and 2002 skip it.
        super.onActivityResult(requestCode, resultCode, data);


    }

    //----------------------------------------------------------------------------------------------
    // 외부 조건에 따른 이벤트 처리를 위한 핸들러 정의 (ex 다른 액티비티 호출이나 웹 스크립트를 받을 때 사용)
    //----------------------------------------------------------------------------------------------
    public Handler handler = new Handler() {
        // The handler is built while the activity is constructed, so it binds to that thread's
        // looper and its WebView calls run there.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj must be a String, or the cast throws; it is run as script in main_webview, so
            // "foo(1)" becomes "javascript:foo(1)".
            String return_msg = (String) msg.obj;
            Log.d("log", "return msg:" + return_msg);
            main_webview.loadUrl("javascript:" + return_msg);
        }
    };


    //----------------------------------------------------------------------------------------------
    // 액티비티에 들어올 시 웹세션값 가져오기
    //----------------------------------------------------------------------------------------------
    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume before the delayed page check below is queued.
        MyConstant.IS_WEBVIEWSCRIPT = "";
        // Runs through handler after 2000 ms; unlike the other page calls here it has no existence
        // check.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // executed after ... milliseconds
                main_webview.loadUrl("javascript:checkISWebScript_APP();");
            }
        }, 2000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // executed after ... milliseconds
                MyConstant.IS_WEBVIEWSCRIPT.equals("1");
            }
        }, 4000);

        // 인터넷 체크 !!!
        boolean isNetWork = MyConstant.isNetWork(getBaseContext());
        // Offline on resume: a long toast, then one recheck after 2000 ms; still offline finishes
        // the activity, back online reloads the page.
        if (!isNetWork) {
            Toast.makeText(getApplicationContext(), "네트워크가 원활하지 않습니다.", Toast.LENGTH_LONG).show();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // executed after ... milliseconds
                    boolean isNetWork = MyConstant.isNetWork(getBaseContext());
                    if (!isNetWork) {
                        finish();
                    } else {
                        // 재 접속시 새로고침 처리
                        main_webview.reload();
                        // After the reload, a blank page is replaced by the mobile home page.
                        if (main_webview.getUrl().equals("about:blank")) {
                            main_webview.loadUrl("https://portal.service.example/mobile");
                        }
                    }
                }
            }, 2000);
        } else {
            // When online, only a blank page is replaced; any other current page is kept.
            if (main_webview.getUrl().equals("about:blank")) {
                main_webview.loadUrl("https://portal.service.example/mobile");
            }
        }


    }

    //----------------------------------------------------------------------------------------------
    // 액티비티 중지시 적용 이벤트
    //----------------------------------------------------------------------------------------------
    @Override
    protected void onStop() {
        //----------------------------------------------------------------------------------------------
        // 액티비티 중지시 웹에도 적용
        //----------------------------------------------------------------------------------------------
        main_webview.loadUrl("javascript:if(callBackAppOnStop){callBackAppOnStop();}");
        // The page callback is queued before the activity goes through its own stop.
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        //----------------------------------------------------------------------------------------------
        // 액티비티 종료시 웹에도 적용
        //----------------------------------------------------------------------------------------------
        main_webview.loadUrl("javascript:if(callBackAppOnDestroy){callBackAppOnDestroy();}");
        // The page is notified before super.onDestroy, and text-to-speech is released after it.
        super.onDestroy();

        // TTS 자원 해제
        this.my_tts.close();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d("log", "onConnected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d("log", "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d("log", "onConnectionFailed");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    //----------------------------------------------------------------------------------------------
    // 파일 업로드 처리 부분
    //----------------------------------------------------------------------------------------------
    private ValueCallback<Uri> mUploadMessage; // 자바스크립트에서 호출된 콜백
    /**
     * Pending chooser callbacks, array form for API 21 and later, single Uri form otherwise; the
     * code 3 branch answers and clears them.
     */
    private ValueCallback<Uri[]> mFilePathCallback; // 최신 자바 스크립트에서 호출된 콜백
    /**
     * Read by getResultUri as the fallback Uri when a result intent has no data string.
     */
    private String mCameraPhotoPath; // 파일 업로드시 임시 저장할 파일 주소
    /**
     * Value 3 keeps file-input results apart from codes 1, 2, 1000, 2001 and 2002 in
     * onActivityResult.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 3; // 업로드시 사용할 인텐트 서브 액티비티 요청 코드
    private static final String TYPE_IMAGE = "image/*"; // 업로드 이미지 필터

    /**
     * Returns one Uri for a chooser result: a missing intent or data string counts as a camera
     * capture and yields the saved camera path, or null when none is stored.
     */
    private Uri getResultUri(Intent data) {

        Uri result = null;

        //인텐트가 없으면 파일매니저가 실행이 안되었으므로 cameraImageFile을 넣어준다.
        if (data == null || TextUtils.isEmpty(data.getDataString())) {
            if (mCameraPhotoPath != null) {
                result = Uri.parse(mCameraPhotoPath);
            }
        }
        //인텐트가 있으면 Lollipop 이상에서는 인텐트의 주소, 그 외에는 빈 주소
        else {
            // With data present, API 21 and later use the intent's own data string.
            result = Uri.parse((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? data.getDataString() : "");
        }

        return result;

    }
}
