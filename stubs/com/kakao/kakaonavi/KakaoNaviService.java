/*
 * Stand-in for the KakaoNavi SDK, which no registry here serves: it hands the destination and the
 * options to the navigation app through an ACTION_VIEW intent. Only the members this app calls.
 */
package com.kakao.kakaonavi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class KakaoNaviService
{
    static final KakaoNaviService instance = new KakaoNaviService();

    public static KakaoNaviService getInstance()
    {
        return instance;
    }

    public void navigate(Context context, KakaoNaviParams params)
    {
        NaviOptions options = params.options;
        Uri.Builder uri = new Uri.Builder().scheme("kakaonavi").authority("navigate")
                .appendQueryParameter("name", params.destination.name)
                .appendQueryParameter("x", "" + params.destination.x)
                .appendQueryParameter("y", "" + params.destination.y)
                .appendQueryParameter("coord_type", "" + options.coordType)
                .appendQueryParameter("vehicle_type", "" + options.vehicleType)
                .appendQueryParameter("rp_option", "" + options.rpOption)
                .appendQueryParameter("route_info", "" + options.routeInfo);
        if (options.startX != null && options.startY != null) {
            uri.appendQueryParameter("start_x", "" + options.startX).appendQueryParameter("start_y", "" + options.startY);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
