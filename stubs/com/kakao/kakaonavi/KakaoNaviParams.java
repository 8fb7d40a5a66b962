/*
 * Stand-in for the KakaoNavi SDK, which no registry here serves: it hands the destination and the
 * options to the navigation app through an ACTION_VIEW intent. Only the members this app calls.
 */
package com.kakao.kakaonavi;

public class KakaoNaviParams
{
    final Location destination;
    NaviOptions options = new NaviOptions();

    KakaoNaviParams(Location destination)
    {
        this.destination = destination;
    }

    public static Builder newBuilder(Location destination)
    {
        return new Builder(new KakaoNaviParams(destination));
    }

    public static class Builder
    {
        final KakaoNaviParams params;

        Builder(KakaoNaviParams params)
        {
            this.params = params;
        }

        public Builder setNaviOptions(NaviOptions options)
        {
            params.options = options;
            return this;
        }

        public KakaoNaviParams build()
        {
            return params;
        }
    }
}
