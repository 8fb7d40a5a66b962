/*
 * Stand-in for the KakaoNavi SDK, which no registry here serves: it hands the destination and the
 * options to the navigation app through an ACTION_VIEW intent. Only the members this app calls.
 */
package com.kakao.kakaonavi;

import com.kakao.kakaonavi.options.CoordType;
import com.kakao.kakaonavi.options.RpOption;
import com.kakao.kakaonavi.options.VehicleType;

/** The route's options; the start's x is the longitude and its y the latitude. */
public class NaviOptions
{
    CoordType coordType;
    VehicleType vehicleType;
    RpOption rpOption;
    boolean routeInfo;
    Double startX;
    Double startY;

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static class Builder
    {
        final NaviOptions options = new NaviOptions();

        public Builder setCoordType(CoordType type)
        {
            options.coordType = type;
            return this;
        }

        public Builder setVehicleType(VehicleType type)
        {
            options.vehicleType = type;
            return this;
        }

        public Builder setRpOption(RpOption option)
        {
            options.rpOption = option;
            return this;
        }

        public Builder setRouteInfo(boolean routeInfo)
        {
            options.routeInfo = routeInfo;
            return this;
        }

        public Builder setStartX(double x)
        {
            options.startX = x;
            return this;
        }

        public Builder setStartY(double y)
        {
            options.startY = y;
            return this;
        }

        public NaviOptions build()
        {
            return options;
        }
    }
}
