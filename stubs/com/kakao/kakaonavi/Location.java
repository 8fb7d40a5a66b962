/*
 * Stand-in for the KakaoNavi SDK, which no registry here serves: it hands the destination and the
 * options to the navigation app through an ACTION_VIEW intent. Only the members this app calls.
 */
package com.kakao.kakaonavi;

/** A named place; x is the longitude and y the latitude. */
public class Location
{
    final String name;
    final double x;
    final double y;

    Location(String name, double x, double y)
    {
        this.name = name;
        this.x = x;
        this.y = y;
    }

    public static Builder newBuilder(String name, double x, double y)
    {
        return new Builder(new Location(name, x, y));
    }

    public static class Builder
    {
        final Location location;

        Builder(Location location)
        {
            this.location = location;
        }

        public Location build()
        {
            return location;
        }
    }
}
