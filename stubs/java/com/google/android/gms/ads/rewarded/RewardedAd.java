// Stand-in for Google Mobile Ads' RewardedAd: loads at once, and a show reports one reward, then dismissed, on the main thread.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd {
	private static boolean nextClosedEarly;
	private FullScreenContentCallback callback;

	private RewardedAd() {}

	/** Test hook: the next show is closed before the reward is earned. */
	public static void closeNextShowEarly() {
		nextClosedEarly = true;
	}

	public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
		onMain(() -> loadCallback.onAdLoaded(new RewardedAd()));
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public void show(Activity activity, OnUserEarnedRewardListener listener) {
		boolean early = nextClosedEarly;
		nextClosedEarly = false;
		onMain(() -> {
			if (!early)
				listener.onUserEarnedReward(new RewardItem(1, "bomb"));
			if (callback != null)
				callback.onAdDismissedFullScreenContent();
		});
	}

	private static void onMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
