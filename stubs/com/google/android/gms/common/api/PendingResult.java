/*
 * Stand-in for Google Play services (location settings and tasks): the served client library
 * works only beside the Google Play services app, which no machine here has. Only the members
 * this app calls.
 */
package com.google.android.gms.common.api;

public class PendingResult<R>
{
    final R result;

    public PendingResult(R result)
    {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback)
    {
        callback.onResult(result);
    }
}
