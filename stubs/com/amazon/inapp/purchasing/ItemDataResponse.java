// Stand-in for Amazon's In-App Purchasing SDK (sandbox): the answer to an item data request. The
// sandbox is never asked for item data, so it makes none.
package com.amazon.inapp.purchasing;

import java.util.Map;
import java.util.Set;

public abstract class ItemDataResponse {

	public enum ItemDataRequestStatus {
		SUCCESSFUL, SUCCESSFUL_WITH_UNAVAILABLE_SKUS, FAILED
	}

	public abstract String getRequestId();

	public abstract ItemDataRequestStatus getItemDataRequestStatus();

	public abstract Set<String> getUnavailableSkus();

	public abstract Map<String, Item> getItemData();
}
