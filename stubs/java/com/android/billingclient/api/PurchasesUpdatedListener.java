// Stand-in for Google Play Billing's PurchasesUpdatedListener: hears a billing flow's outcome.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
	// purchases is null when nothing was bought.
	void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
