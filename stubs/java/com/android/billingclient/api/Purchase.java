// Stand-in for Google Play Billing's Purchase: state, acknowledgement and token of one purchase.
package com.android.billingclient.api;

/**
 * Only PURCHASED is defined here, while the library's PurchaseState also has PENDING and
 * UNSPECIFIED_STATE.
 */
public final class Purchase {

	public static final class PurchaseState {
		public static final int PURCHASED = 1;

		private PurchaseState() {}
	}

	private final int purchaseState;
	private final boolean acknowledged;
	private final String purchaseToken;

	Purchase(int purchaseState, boolean acknowledged, String purchaseToken) {
		this.purchaseState = purchaseState;
		this.acknowledged = acknowledged;
		this.purchaseToken = purchaseToken;
	}

	public int getPurchaseState() {
		return purchaseState;
	}

	public boolean isAcknowledged() {
		return acknowledged;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}
}
