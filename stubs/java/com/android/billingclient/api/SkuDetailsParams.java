// Stand-in for Google Play Billing's SkuDetailsParams: which product ids (and type) to look up.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The sku type must be set but is then dropped, so unlike the library there is no getSkuType.
 */
public final class SkuDetailsParams {

	public static final class Builder {
		private List<String> skusList;
		private String skuType;

		private Builder() {}

		public Builder setSkusList(List<String> skusList) {
			this.skusList = new ArrayList<>(skusList);
			return this;
		}

		public Builder setType(String type) {
			this.skuType = type;
			return this;
		}

		public SkuDetailsParams build() {
			if (skusList == null || skuType == null)
				throw new IllegalArgumentException("SKU list and type must be set");
			return new SkuDetailsParams(skusList);
		}
	}

	private final List<String> skusList;

	private SkuDetailsParams(List<String> skusList) {
		this.skusList = skusList;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	List<String> getSkusList() {
		return skusList;
	}
}
