/*
 * Shows a WebView JavaScript confirm or alert prompt as a full-width dialog and settles the page's
 * JsResult from the user's choice. The constructor stores the activity, message text, JsResult and
 * Cancel-button flag, and onCreate builds the view from them. OK confirms and Cancel cancels the
 * result, each then dismissing the dialog. A dismiss listener also cancels the result whenever the
 * dialog closes.
 */
package com.telronor.app.litech365_b.main.confirm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.widget.Button;
import android.widget.TextView;

import com.telronor.app.litech365_b.MainActivity;
import com.telronor.app.litech365_b.R;

public class ConfirmDialog extends Dialog {
	
	public MainActivity m_act = null;
	
	public String title = "";
	public JsResult jsResult = null;
    
	/**
	 * When false, onCreate hides the Cancel button and sets the OK button's gravity to horizontal
	 * center.
	 */
	public boolean is_cancel_btn = true;

	public TextView tvTitle;
	
	public Button btnOk;
	public Button btnCancel;
	
	public ConfirmDialog(MainActivity act, String title, JsResult jsResult, boolean is_cancel) {
		super(act);
		m_act = act;
		this.title = title;
		this.jsResult = jsResult;
		this.is_cancel_btn = is_cancel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_confirm);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// FILL_PARENT makes the dialog span the window width instead of wrapping its content; the
		// change only applies once written back with setAttributes.
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
        getWindow().setAttributes(lp);
		
        tvTitle = findViewById(R.id.webview_confirm_msg);
		tvTitle.setText(title);

		btnOk = findViewById(R.id.webview_confirm_ok_btn);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The JsResult is settled before dismiss, so the page sees the choice before the
				// dismiss listener runs.
				jsResult.confirm();
				ConfirmDialog.this.dismiss();
			}
		});

		btnCancel = findViewById(R.id.webview_confirm_cancel_btn);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jsResult.cancel();
				ConfirmDialog.this.dismiss();
			}
		});

		//Cancel버턴이 없는 경우, Ok버턴 중심에 위치되게 함.
		if(!is_cancel_btn) {
			btnCancel.setVisibility(View.GONE);
			btnOk.setGravity(Gravity.CENTER_HORIZONTAL);
		}

		//Dialog가 백그라운드 혹은 종료될때 해당 JsResult를 cancel해주어야함.
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// This also runs after the OK and Cancel handlers, because both call dismiss.
				jsResult.cancel();
			}
		});
	}
}
