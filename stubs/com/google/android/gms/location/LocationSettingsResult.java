/*
 * Stand-in for Google Play services (location settings and tasks): the served client library
 * works only beside the Google Play services app, which no machine here has. Only the members
 * this app calls.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

public class LocationSettingsResult
{
    final Status status;

    public LocationSettingsResult(Status status)
    {
        this.status = status;
    }

    public Status getStatus()
    {
        return status;
    }

    public LocationSettingsStates getLocationSettingsStates()
    {
        return new LocationSettingsStates();
    }
}
