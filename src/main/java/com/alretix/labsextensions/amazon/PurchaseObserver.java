/*
 * Receives the Amazon purchasing SDK callbacks for the billing controller and runs each response
 * in its own AsyncTask, off the callback thread. SDK availability triggers a user-id request, and
 * the user id stored on the controller then names the preferences file opened while handling
 * purchases. Successful purchase responses, and each receipt of a purchase-updates response, go to
 * the controller's addPurchase, which queues them for the ActionScript side. Item data responses
 * are only logged.
 */
package com.alretix.labsextensions.amazon;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

import java.util.Map;
import java.util.Set;

public class PurchaseObserver extends BasePurchasingObserver {

	/**
	 * Starts false and is overwritten by onSdkAvailable; the controller copies it only once, when
	 * it is built.
	 */
	public Boolean isSDKAvailable = false;
	private static final String TAG = "Amazon-IAP";

	private final BillingController baseController;

	public PurchaseObserver(BillingController baseController) {

		// The controller's mContext must already be set; its constructor assigns it before
		// creating this observer.
		super(baseController.mContext.getActivity());
		this.baseController = baseController;
	}

	@Override
	public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse) {

		Log.v(TAG, "onGetUserIdResponse recieved: Response -" + getUserIdResponse);
		Log.v(TAG, "RequestId:" + getUserIdResponse.getRequestId());
		Log.v(TAG, "IdRequestStatus:" + getUserIdResponse.getUserIdRequestStatus());

		// Each callback starts a new task, because an AsyncTask instance can run only once.
		new GetUserIdAsyncTask().execute(getUserIdResponse);
	}

	@Override
	public void onItemDataResponse(ItemDataResponse itemDataResponse) {

		Log.v(TAG, "onItemDataResponse recieved");
		Log.v(TAG, "ItemDataRequestStatus" + itemDataResponse.getItemDataRequestStatus());
		Log.v(TAG, "ItemDataRequestId" + itemDataResponse.getRequestId());

		new ItemDataAsyncTask().execute(itemDataResponse);
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {

		Log.v(TAG, "onPurchaseResponse recieved");
		Log.v(TAG, "PurchaseRequestStatus:" + purchaseResponse.getPurchaseRequestStatus());

		new PurchaseAsyncTask().execute(purchaseResponse);
	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {

		Log.v(TAG, "onPurchaseUpdatesResponse recieved");
		Log.v(TAG, "PurchaseUpdatesRequestId:" + purchaseUpdatesResponse.getRequestId());

		new PurchaseUpdatesAsyncTask().execute(purchaseUpdatesResponse);
	}

	@Override
	public void onSdkAvailable(final boolean isSandboxMode) {

		// The value stored is the callback's sandbox-mode argument.
		isSDKAvailable = isSandboxMode;
		Log.v(TAG, "onSdkAvailable recieved: Response -" + isSandboxMode);

		// The user id requested here reaches setCurrentUser through GetUserIdAsyncTask; until then
		// getCurrentUser returns null.
		PurchasingManager.initiateGetUserIdRequest();
	}

	private SharedPreferences getSharedPreferencesForCurrentUser() {

		// The file name is the current user id, so each Amazon user gets separate preferences.
		return baseController.mContext.getActivity().getSharedPreferences(baseController.getCurrentUser(), Context.MODE_PRIVATE);
	}

	private SharedPreferences.Editor getSharedPreferencesEditor() {

		// A new editor is created on each call.
		return getSharedPreferencesForCurrentUser().edit();
	}

	private void printReceipt(final Receipt rcpt) {

		Log.v(TAG, String.format("Receipt: ItemType: %s Sku: %s SubscriptionPeriod: %s",
				rcpt.getItemType(), rcpt.getSku(), rcpt.getSubscriptionPeriod()));
	}

	/** Stores the user id from a successful GetUserIdResponse as the
	* controller's current user and reports whether that succeeded.
	*/
	private class GetUserIdAsyncTask extends AsyncTask<GetUserIdResponse, Void, Boolean> {

		@Override
		protected Boolean doInBackground(GetUserIdResponse... params) {

			// Only the first element is read; each callback passes exactly one response.
			GetUserIdResponse response = params[0];
			Boolean ret;

			// On any status other than successful, the previously stored user is kept.
			if (response.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL) {

				String currentUser = response.getUserId();
				baseController.setCurrentUser(currentUser);
				ret = true;

			} else {

				Log.v(TAG, "onGetUserIdResponse: Unable to get user ID.");
				ret = false;
			}

			return ret;
		}
	}

	/** Logs the item data received, along with any unavailable SKUs.
	*/
	private class ItemDataAsyncTask extends AsyncTask<ItemDataResponse, Void, Void> {

		@Override
		protected Void doInBackground(ItemDataResponse... params) {

			ItemDataResponse response = params[0];

			// Both successful statuses go on to log the item data; FAILED and any other status
			// return without reading it.
			switch (response.getItemDataRequestStatus()) {

				case SUCCESSFUL:
					break;
				case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
					// Get unavailable SKUs.
					final Set<String> unavailableSkus = response.getUnavailableSkus();
					// TODO: Handle the unavailable skus.
					for (String sku : unavailableSkus) {
						Log.v(TAG, "Unavailable SKU:" + sku);
					}
					break;
				case FAILED:
				default:
					return null;
			}

			final Map<String, Item> itemData = response.getItemData();
			for (final String key : itemData.keySet()) {

				final Item item = itemData.get(key);
				Log.v(TAG, String.format("Item: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n",
						item.getTitle(), item.getItemType(), item.getSku(), item.getPrice(), item.getDescription()));
			}

			return null;
		}
	}

	/** Handles the purchase response: on success commits the current user's
	* preferences, logs the receipt and hands it to the controller, otherwise logs the failure.
	*/
	private class PurchaseAsyncTask extends AsyncTask<PurchaseResponse, Void, Boolean> {

		@Override
		protected Boolean doInBackground(PurchaseResponse... params) {

			PurchaseResponse response = params[0];
			// Opened for every response, so the preferences file named by the current user is read
			// even when the purchase failed.
			final SharedPreferences.Editor editor = getSharedPreferencesEditor();
			Boolean ret;
			Receipt receipt = null;
			Item.ItemType itemType = null;

			switch (response.getPurchaseRequestStatus()) {

				case SUCCESSFUL:

					// This receipt is the one passed to addPurchase, where its purchase token
					// decides whether it is queued.
					receipt = response.getReceipt();
					itemType = receipt.getItemType();

					editor.commit();
					printReceipt(response.getReceipt());
					baseController.addPurchase(receipt);
					ret = true;
					break;
				case FAILED:

					// The request id maps back to its sku through requestIds; an id not started by
					// startPayment logs null.
					Log.v(TAG, "Failed purchase for request" + baseController.requestIds.get(response.getRequestId()));
					ret = false;
					break;
				case INVALID_SKU:

					Log.v(TAG, "Invalid Sku for request " + baseController.requestIds.get(response.getRequestId()));
					ret = false;
					break;
				// Any other status returns false with nothing logged.
				default:
					ret = false;
					break;
			}

			return ret;
		}
	}

	/** Hands each receipt of the restored purchases to the controller.
	*/
	private class PurchaseUpdatesAsyncTask extends AsyncTask<PurchaseUpdatesResponse, Void, Void> {

		@Override
		protected Void doInBackground(PurchaseUpdatesResponse... params) {

			// addPurchase skips receipts whose token it has seen, so restoring twice queues no
			// duplicates, and each newly queued receipt raises its own purchase event.
			for (final Receipt receipt : params[0].getReceipts()) {

				printReceipt(receipt);
				baseController.addPurchase(receipt);
			}

			return null;
		}
	}
}
