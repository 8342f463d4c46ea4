// Stand-in for Google Mobile Ads' RewardedAdLoadCallback: hears a rewarded ad loaded or failed.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
	public void onAdLoaded(RewardedAd rewardedAd) {}

	public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
