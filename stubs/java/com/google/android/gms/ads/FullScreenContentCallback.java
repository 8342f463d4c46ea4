// Stand-in for Google Mobile Ads' FullScreenContentCallback: hears a full-screen ad shown, dismissed or failed.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
	public void onAdDismissedFullScreenContent() {}

	public void onAdFailedToShowFullScreenContent(AdError adError) {}

	public void onAdShowedFullScreenContent() {}
}
