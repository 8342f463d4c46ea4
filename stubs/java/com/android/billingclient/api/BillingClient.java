// Stand-in for Google Play Billing's BillingClient: connects at once, answers on the main thread, and a flow is unpaid unless a test asks otherwise.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BillingClient {

	public static final class BillingResponseCode {
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
		public static final int ITEM_ALREADY_OWNED = 7;

		private BillingResponseCode() {}
	}

	public static final class Builder {
		private PurchasesUpdatedListener listener;

		private Builder() {}

		// Pending purchases never arise here, so there is nothing to switch on.
		public Builder enablePendingPurchases() {
			return this;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public BillingClient build() {
			if (listener == null)
				throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
			return new BillingClient(listener);
		}
	}

	// One-shot: set by a test, taken by the next launchBillingFlow of any client.
	private static final AtomicBoolean nextFlowPurchased = new AtomicBoolean();

	/** Test hook: the next billing flow answers OK with one unacknowledged purchase. */
	public static void answerNextFlowPurchased() {
		nextFlowPurchased.set(true);
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private final PurchasesUpdatedListener listener;
	private int tokens;		// purchase tokens handed out

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public void startConnection(BillingClientStateListener stateListener) {
		main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
		List<SkuDetails> details = new ArrayList<>();
		for (String sku : params.getSkusList())
			details.add(new SkuDetails(sku));
		main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		final BillingResult answer;
		final List<Purchase> purchases;
		if (nextFlowPurchased.getAndSet(false)) {
			answer = new BillingResult(BillingResponseCode.OK);
			purchases = new ArrayList<>();
			purchases.add(new Purchase(Purchase.PurchaseState.PURCHASED, false, params.getSkuDetails().getSku() + ":" + (++tokens)));
		} else {
			answer = new BillingResult(BillingResponseCode.USER_CANCELED);
			purchases = null;
		}
		main.post(() -> listener.onPurchasesUpdated(answer, purchases));
		return new BillingResult(BillingResponseCode.OK);	// the flow itself was launched
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
		main.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
	}
}
