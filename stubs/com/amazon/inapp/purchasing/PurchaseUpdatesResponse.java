// Stand-in for Amazon's In-App Purchasing SDK (sandbox): the answer to a purchase-updates request.
package com.amazon.inapp.purchasing;

import java.util.Set;

public class PurchaseUpdatesResponse {

	private final String requestId;
	private final Set<Receipt> receipts;

	PurchaseUpdatesResponse(String requestId, Set<Receipt> receipts) {
		this.requestId = requestId;
		this.receipts = receipts;
	}

	public String getRequestId() {
		return requestId;
	}

	public Set<Receipt> getReceipts() {
		return receipts;
	}
}
