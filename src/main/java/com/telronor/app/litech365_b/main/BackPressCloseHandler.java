package com.telronor.app.litech365_b.main;

import android.app.Activity;

/**
 * MainActivity's back-press handler; MainActivity.onBackPressed handles the presses itself.
 */
public class BackPressCloseHandler
{
    Activity m_act;

    public BackPressCloseHandler(Activity act)
    {
        m_act = act;
    }
}
