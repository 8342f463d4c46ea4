// Stand-in for Google Mobile Ads' InterstitialAd: loads at once, and a show reports shown then dismissed, on the main thread.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public final class InterstitialAd {
	private FullScreenContentCallback callback;
	private boolean shown;

	private InterstitialAd() {}

	public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
		if (adUnitId == null || adUnitId.isEmpty())
			onMain(() -> loadCallback.onAdFailedToLoad(new LoadAdError("Missing ad unit id")));
		else
			onMain(() -> loadCallback.onAdLoaded(new InterstitialAd()));
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public void show(Activity activity) {
		// An ad shows once; a second show fails.
		boolean again = shown;
		shown = true;
		onMain(() -> {
			if (callback == null)
				return;
			if (again) {
				callback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown"));
				return;
			}
			callback.onAdShowedFullScreenContent();
			if (callback != null)	// the shown callback may have cleared it
				callback.onAdDismissedFullScreenContent();
		});
	}

	private static void onMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
