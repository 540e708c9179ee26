// Stand-in for AppLovin MAX (no ad server is reachable here): the ad formats the app asks for.
package com.applovin.mediation;

public enum MaxAdFormat {
    BANNER, MREC, INTERSTITIAL
}
