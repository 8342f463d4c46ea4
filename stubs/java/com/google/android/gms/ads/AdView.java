// Stand-in for Google Mobile Ads' AdView: a plain View for the layout that records the request it was given.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdRequest lastRequest;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		lastRequest = request;
	}

	/** Test hook: the request last passed to loadAd, or null. */
	public AdRequest getLastRequest() {
		return lastRequest;
	}
}
