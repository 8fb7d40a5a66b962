/*
 * Stand-in for the KakaoNavi SDK, which no registry here serves: it hands the destination and the
 * options to the navigation app through an ACTION_VIEW intent. Only the members this app calls.
 */
package com.kakao.kakaonavi.options;

public enum CoordType
{
    WGS84
}
