// Stand-in for Google Mobile Ads' InitializationStatus: the (empty) outcome of MobileAds.initialize.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
