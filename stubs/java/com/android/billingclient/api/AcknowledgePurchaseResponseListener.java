// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener: one method, so Kotlin can pass a lambda.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
	void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
