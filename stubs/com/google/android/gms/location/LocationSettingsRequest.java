/*
 * Stand-in for Google Play services (location settings and tasks): the served client library
 * works only beside the Google Play services app, which no machine here has. Only the members
 * this app calls.
 */
package com.google.android.gms.location;

public class LocationSettingsRequest
{
    public static class Builder
    {
        public Builder addLocationRequest(LocationRequest request)
        {
            return this;
        }

        public Builder setAlwaysShow(boolean show)
        {
            return this;
        }

        public LocationSettingsRequest build()
        {
            return new LocationSettingsRequest();
        }
    }
}
