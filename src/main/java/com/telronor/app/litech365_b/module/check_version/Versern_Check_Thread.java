package com.telronor.app.litech365_b.module.check_version;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.telronor.app.litech365_b.MainActivity;

/**
 * Compares the installed versionName with the store page's version off the main thread, then
 * offers to open the store page.
 */
public class Versern_Check_Thread extends Thread
{
    MainActivity m_act = null;
    Version_check v_check;
    String mPakage_name = "";
    public Versern_Check_Thread(MainActivity mm)
    {
        m_act = mm;
    }
    @Override
    public void run() {
        v_check = new Version_check(m_act);
        mPakage_name = m_act.getPackageName();
        String now_version = v_check.get_now_version();
        String new_version = v_check.getMarketVersion(mPakage_name);
        if(new_version != null)
        {
            // Versions compare as floats, so "1.10" (1.1) counts as lower than "1.9". A value such
            // as "1.2.3" throws NumberFormatException and ends this thread.
            Float f_now_version = Float.parseFloat(now_version);
            Float f_mark_version = Float.parseFloat(new_version);
            if(f_now_version < f_mark_version)
            {
                // The dialog is built through the activity's handler because it must be created on
                // the main thread.
                m_act.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(m_act);
                        builder.setMessage("최신버전이 있습니다. 다운로드페이지로 이동하시겠습니까?")
                                .setCancelable(false)
                                .setPositiveButton("확인",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int id) {

                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mPakage_name));
                                                m_act.startActivity(intent);
                                            }
                                        });

                        // Cancel only dismisses the dialog.
                        builder.setNegativeButton("취소",  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
            }
        }
    }
}
