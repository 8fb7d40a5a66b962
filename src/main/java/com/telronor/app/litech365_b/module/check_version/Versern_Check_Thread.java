/*
 * Runs in the background to compare the installed versionName with the version scraped from the
 * store page. When the store version is newer, it posts a dialog to the UI through the main
 * activity's handler, and the dialog's confirm button opens the store page. The network fetch
 * happens inside run(), so the thread must be started with start() rather than having run() called
 * on the main thread, where Android rejects network access.
 */
package com.telronor.app.litech365_b.module.check_version;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.telronor.app.litech365_b.MainActivity;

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
        // Only dot-separated groups of 1 to 18 digits pass, so every store part fits in a long. A
        // null or non-numeric store value shows no dialog.
        if(new_version != null && new_version.matches("[0-9]{1,18}(\\.[0-9]{1,18})*"))
        {
            if(is_newer(new_version, now_version))
            {
                // Dialogs must be created on the UI thread, so the work is posted to the
                // activity's handler instead of running on this thread.
                m_act.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(m_act);
                        // Because the dialog is not cancelable, only its two buttons close it. The
                        // negative one does nothing beyond dismissing.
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

    // dotted versions compared number by number; a missing part counts as 0
    static boolean is_newer(String version, String than)
    {
        // Parts are compared left to right and the first difference decides. "1.2.10" against
        // "1.2.9" returns true since 10>9. "1.2" against "1.2.0" pads with 0, finds no difference
        // and returns false, as do equal versions.
        String[] v = version.split("\\."), t = than.split("\\.");
        for (int i = 0; i < Math.max(v.length, t.length); i++) {
            long a = i < v.length ? Long.parseLong(v[i]) : 0;
            long b = i < t.length ? Long.parseLong(t[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }
}
