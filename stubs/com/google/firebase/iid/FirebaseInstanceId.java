/*
 * Stand-in for Firebase Instance ID: Firebase's servers can't be reached from here. The token is an
 * id made once for this installation (a random UUID kept in the app's own preferences).
 */
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId
{
    static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance()
    {
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId()
    {
        SharedPreferences prefs = ActivityThread.currentApplication().getSharedPreferences("firebase_iid_stand_in", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return new Task<InstanceIdResult>(new InstanceIdResult(token), null);
    }
}
