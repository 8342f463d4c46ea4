/*
 * Starts a Play Billing connection when constructed and records the outcome of each purchase flow
 * in billStatus, which holds one of the four companion constants. onPurchasesUpdated maps the
 * response code to a status. An item that is purchased but not yet acknowledged is acknowledged
 * first, and billStatus changes only in that acknowledgement callback. So right after the purchase
 * callback returns, billStatus can still hold its earlier value.
 */
package net.galbetro.inishie_f

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

class MyBilling(activity: Activity): PurchasesUpdatedListener {

    companion object {
        const val BILLING_READY  = 0	//	初期状態
        const val BILLING_OK	 = 1	//	非消費型アイテム購入済み
        const val BILLING_NG	 = 2	//	購入失敗
        const val BILLING_CANCEL = 3    // ユーザーキャンセル
    }

    // 課金状態フラグ
    var billStatus = BILLING_READY

    /**
     * Built in init with this object as its purchase listener, so every purchase result arrives in
     * onPurchasesUpdated.
     */
    var billingClient: BillingClient

    //  コンストラクタ
    init {
        // BillingClientをインスタンス化
        billingClient = BillingClient.newBuilder(activity)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        // 接続開始
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {

            }
            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /**
     *  購入完了通知
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // A null list sets NG first, but the ALREADY_OWNED, USER_CANCELED and other-code branches
        // below then overwrite it.
        val responseCode = billingResult.responseCode

        if (purchases == null) {
            this.billStatus = BILLING_NG
        }

        when {
            // 購入成功
            responseCode == BillingClient.BillingResponseCode.OK -> {
                // Only the first purchase in the list is examined, and a state other than
                // PURCHASED leaves billStatus unchanged.
                val purchase = purchases!![0]
                // 購入済
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    if (purchase.isAcknowledged) {
                        this.billStatus = BILLING_OK
                    } else {
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                        // Acknowledgement is asynchronous, and billStatus is set from its result
                        // code when the callback arrives.
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams.build()) {
                            if (it.responseCode == BillingClient.BillingResponseCode.OK) {
                                this.billStatus =  BILLING_OK
                            } else {
                                this.billStatus = BILLING_NG
                            }
                        }
                    }
                }
            }
            // 購入済み
            responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
               this.billStatus = BILLING_OK
            }
            // ユーザーキャンセル
            responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                this.billStatus = BILLING_CANCEL
            }
            // その他は購入失敗
            else -> {
                this.billStatus = BILLING_NG
            }
        }
    }
}
