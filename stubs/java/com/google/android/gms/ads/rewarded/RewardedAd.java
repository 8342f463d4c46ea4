// Stand-in for Google Mobile Ads' RewardedAd: loads at once, and a show reports one reward on the main thread.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd {
	private RewardedAd() {}

	public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
		onMain(() -> loadCallback.onAdLoaded(new RewardedAd()));
	}

	public void show(Activity activity, OnUserEarnedRewardListener listener) {
		onMain(() -> listener.onUserEarnedReward(new RewardItem(1, "bomb")));
	}

	private static void onMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
