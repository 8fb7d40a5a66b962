/*
 * Stand-in for Google Play services (location settings and tasks): the served client library
 * works only beside the Google Play services app, which no machine here has. Only the members
 * this app calls.
 */
package com.google.android.gms.location;

public class LocationRequest
{
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public static LocationRequest create()
    {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority)
    {
        return this;
    }

    public LocationRequest setInterval(long millis)
    {
        return this;
    }

    public LocationRequest setFastestInterval(long millis)
    {
        return this;
    }
}
