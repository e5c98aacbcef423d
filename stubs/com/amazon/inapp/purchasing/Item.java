// Stand-in for Amazon's In-App Purchasing SDK (sandbox): an item's data. The sandbox is never asked
// for item data, so it makes none.
package com.amazon.inapp.purchasing;

public abstract class Item {

	public enum ItemType {
		CONSUMABLE, ENTITLED, SUBSCRIPTION
	}

	public abstract String getTitle();

	public abstract ItemType getItemType();

	public abstract String getSku();

	public abstract String getPrice();

	public abstract String getDescription();
}
