/*
 * Stand-in for Google Play services (location settings and tasks): the served client library
 * works only beside the Google Play services app, which no machine here has. Only the members
 * this app calls.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient
{
    public interface ConnectionCallbacks
    {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }

    final Context context;
    final List<ConnectionCallbacks> callbacks;

    GoogleApiClient(Builder builder)
    {
        context = builder.context;
        callbacks = builder.callbacks;
    }

    public Context getContext()
    {
        return context;
    }

    // nothing to reach: the client is connected at once
    public void connect()
    {
        for (ConnectionCallbacks callback : callbacks) {
            callback.onConnected(null);
        }
    }

    // nothing held: connect() reaches nothing
    public void disconnect()
    {
    }

    public static class Builder
    {
        final Context context;
        final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder addApi(String api)
        {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback)
        {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
        {
            return this;
        }

        public GoogleApiClient build()
        {
            return new GoogleApiClient(this);
        }
    }
}
