/*
 * Stand-in for Google Play services (location settings and tasks): the served client library
 * works only beside the Google Play services app, which no machine here has. Only the members
 * this app calls.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R>
{
    final R result;

    public PendingResult(R result)
    {
        this.result = result;
    }

    // delivered on the main thread, whatever thread asks
    public void setResultCallback(ResultCallback<R> callback)
    {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
