/*
 * Native function that empties the controller's queued purchases and returns them to ActionScript
 * as an array of BillingPurchaseItem objects, or returns null if any step throws.
 */
package com.alretix.labsextensions.billing;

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
	
	private static final String TAG = "BillingGetPurchaseItems";
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// This call empties the controller's queue and stops its wakeup timer before any
			// conversion runs.
			ArrayList<BillingController.PurchasedItem> items = BillingController.getInstance(context).getPurchaseItems();
			int len=items.size();
		
			// The array is sized to the item count, so an empty queue yields an empty array, not
			// null.
			FREArray purchaseList = FREArray.newArray(len);
			
			for (int i = 0; i < len; ++i)
			{
				purchaseList.setObjectAt(i, items.get(i).toBillingPurchaseItem());
			}			
			
			Log.w(TAG, "Processed list of items.");
			
			return purchaseList;
		} catch (IllegalStateException e) {
			// Each of these errors ends in a logged warning and a null result; items already taken
			// from the controller are not put back.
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
		return null;
	}

}
