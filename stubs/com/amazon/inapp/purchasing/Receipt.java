// Stand-in for Amazon's In-App Purchasing SDK (sandbox): the receipt of a paid purchase.
package com.amazon.inapp.purchasing;

public class Receipt {

	private final String sku;
	private final String purchaseToken;

	Receipt(String sku, String purchaseToken) {
		this.sku = sku;
		this.purchaseToken = purchaseToken;
	}

	public String getSku() {
		return sku;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	/** The sandbox sells entitlements only. */
	public Item.ItemType getItemType() {
		return Item.ItemType.ENTITLED;
	}

	/** Null: the sandbox sells no subscriptions. */
	public String getSubscriptionPeriod() {
		return null;
	}
}
