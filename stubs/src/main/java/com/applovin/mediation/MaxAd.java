// Stand-in for AppLovin MAX (no ad server is reachable here): an ad that was served.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
