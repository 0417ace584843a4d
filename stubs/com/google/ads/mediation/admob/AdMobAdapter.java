/* Stand-in for the AdMob mediation adapter (an ad service, not served here): the key of its network extras. */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
