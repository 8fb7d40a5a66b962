/*
 * Receives location updates and copies each fix into MyConstant.GPS_X (latitude) and GPS_Y
 * (longitude) as strings, logging the provider, so other parts of the app can read the latest
 * position.
 */
package com.telronor.app.litech365_b.service.gps;

import android.location.Location;
import android.location.LocationListener;
import android.util.Log;

import com.telronor.app.litech365_b.constant.MyConstant;
import com.telronor.app.litech365_b.service.GPS_Update_Service;

/**
 * Keeps each new fix in MyConstant: GPS_X is the latitude, GPS_Y the longitude.
 */
public class GPSLocationGET implements LocationListener
{
    GPS_Update_Service m_service;

    public GPSLocationGET(GPS_Update_Service service)
    {
        m_service = service;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // String concatenation uses Double.toString, so a latitude of 37.5 is stored as "37.5";
        // the two fields are written one after the other, not as one step.
        MyConstant.GPS_X = "" + location.getLatitude();
        MyConstant.GPS_Y = "" + location.getLongitude();
        Log.d("LITECH_B_LOG", "GPS " + location.getProvider() + " x:" + MyConstant.GPS_X + " y:" + MyConstant.GPS_Y);
    }
}
