/*
 * Returns to ActionScript the purchases queued since the last call, as an array of
 * BillingPurchaseItem objects built from the controller's queue. If a conversion or runtime error
 * occurs, it is logged and the call returns null.
 */
package com.alretix.labsextensions.amazon;

import android.util.Log;

import com.adobe.fre.FREASErrorException;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FRENoSuchNameException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.util.ArrayList;

public class BillingGetPurchaseItems implements FREFunction {

	public static final String KEY = "billingGetPurchaseItems";

	private String TAG;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		AmazonAppStoreContext amazonCtx = (AmazonAppStoreContext) context;
		// TAG is rebuilt on every call from the context's identifier.
		TAG = amazonCtx.getIdentifier() + "." + KEY;

		Log.i(TAG, "Invoked " + KEY);

		try {
			// The controller hands each purchase out once, so the items are not offered again even
			// if a conversion below throws.
			ArrayList<BillingController.PurchasedItem> items = BillingController.getInstance(amazonCtx).getPurchaseItems();
			// Sized to the drained batch, so an empty queue yields an empty array, not null.
			FREArray purchaseList = FREArray.newArray(items.size());

			for (int i = 0; i < items.size(); ++i) {
				purchaseList.setObjectAt(i, items.get(i).toBillingPurchaseItem());
			}

			return purchaseList;
		} catch (IllegalStateException e) {
			Log.w(TAG, e);
		} catch (FREASErrorException e) {
			Log.w(TAG, e);
		} catch (FREWrongThreadException e) {
			Log.w(TAG, e);
		} catch (FREInvalidObjectException e) {
			Log.w(TAG, e);
		} catch (FRETypeMismatchException e) {
			Log.w(TAG, e);
		} catch (FRENoSuchNameException e) {
			Log.w(TAG, e);
		}

		// Reached only after one of the caught exceptions.
		return null;
	}
}
