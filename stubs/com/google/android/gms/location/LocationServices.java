/*
 * Stand-in for Google Play services (location settings and tasks): the served client library
 * works only beside the Google Play services app, which no machine here has. Only the members
 * this app calls.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class LocationServices
{
    public static final String API = "LocationServices.API";

    public static class SettingsApi
    {
        // decided from the device's LocationManager: no GPS provider, GPS on, or GPS off
        public static PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request)
        {
            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            boolean present = manager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
            boolean usable = present && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            int code = !present ? LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE
                    : usable ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED;
            return new PendingResult<LocationSettingsResult>(new LocationSettingsResult(new Status(code)));
        }
    }
}
