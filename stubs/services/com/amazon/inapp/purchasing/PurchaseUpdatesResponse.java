// Stand-in for the Amazon in-app purchasing SDK's PurchaseUpdatesResponse (always one page).
package com.amazon.inapp.purchasing;

import java.util.Set;

public class PurchaseUpdatesResponse {
	public enum PurchaseUpdatesRequestStatus {
		SUCCESSFUL, FAILED
	}

	private final String mRequestId;
	private final Set<Receipt> mReceipts;
	private final Set<String> mRevokedSkus;

	PurchaseUpdatesResponse(String requestId, Set<Receipt> receipts, Set<String> revokedSkus) {
		mRequestId = requestId;
		mReceipts = receipts;
		mRevokedSkus = revokedSkus;
	}

	public String getRequestId() {
		return mRequestId;
	}

	public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() {
		return PurchaseUpdatesRequestStatus.SUCCESSFUL;
	}

	public Set<Receipt> getReceipts() {
		return mReceipts;
	}

	public Set<String> getRevokedSkus() {
		return mRevokedSkus;
	}

	public Offset getOffset() {
		return Offset.BEGINNING;
	}

	/**
	 * Always false in this stub, whereas the SDK returns true when more updates remain.
	 */
	public boolean isMore() {
		return false;
	}
}
