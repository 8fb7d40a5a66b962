/*
 * Stand-in for Firebase Instance ID: Firebase's servers can't be reached from here. The token is an
 * id made once for this installation (a random UUID kept in the app's own preferences).
 */
package com.google.firebase.iid;

public class InstanceIdResult
{
    final String token;

    public InstanceIdResult(String token)
    {
        this.token = token;
    }

    public String getToken()
    {
        return token;
    }
}
