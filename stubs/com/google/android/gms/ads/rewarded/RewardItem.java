/* Stand-in for Google Mobile Ads' RewardItem (an ad service, not served here). */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
