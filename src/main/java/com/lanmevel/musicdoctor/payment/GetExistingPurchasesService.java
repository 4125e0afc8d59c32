/*
 * Asks the billing service for owned in-app items once PaymentService has bound it, and reports
 * each purchase through PaymentManager.getExistingPurchasesSuccess. Results come in pages: the
 * continuation token from each page is sent with the next request until no token comes back, and
 * then getExistinPurchasesComplete is called. A missing billing service or any exception reports a
 * negative error code instead.
 */
package com.lanmevel.musicdoctor.payment;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class GetExistingPurchasesService extends PaymentService {
	public static final String TAG = "GetExistingPurchasesAct"; 
	
	private String			mContinuationToken = null;
	
	@Override
	public void onServiceBindCompleted() { 
		Log.d(TAG, "onServiceBindCompleted()");
		
		if (mInAppBillingService == null) {
			Log.e(TAG, "getExistingPurchases: No billing service");
			PaymentManager.getExistingPurchasesFailed(PaymentManager.PURCHASE_REQUEST_ERROR_NO_BILLING_SERVICE);
		} else {
			getExistingPurchases();
		}
	}

	private void getExistingPurchases() {
		
		Log.d(TAG, "getExistingPurchases : ");
		
		 try {
			 	// Uses API version 3 and the "inapp" type. A null token requests the first page.
			 	Bundle ownedItems = mInAppBillingService.getPurchases(3, getPackageName(), "inapp", mContinuationToken);
	            int response = ownedItems.getInt("RESPONSE_CODE");
	            
	            Log.i(TAG, "Get Purchase Response :: " + response);
	            
	            if (response == 0) {
	            	
	                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
	                ArrayList<String>  purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
	                ArrayList<String>  signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE");
	                
	                Log.e(TAG, "purchaseDataList.size() :: " + purchaseDataList.size());
	                
	                // The three lists run in parallel by index. If the signature or SKU list is
	                // shorter or missing, that entry's value stays empty, and only the purchase
	                // data is reported.
	                for (int i = 0; i < purchaseDataList.size(); ++i) {
	                    String purchaseData = purchaseDataList.get(i);
	                    String signature = "";
	                    String sku = "";
	                    
	                    if ((signatureList != null) && (i < signatureList.size())) {
	                    	signature = signatureList.get(i);
	                    }
	                    
	                    if ((ownedSkus != null) && (i < ownedSkus.size())) {
	                    	sku = ownedSkus.get(i);
	                    }
	                    
	                    Log.d(TAG, "Purchase Data :: " + purchaseData + " : " + signature + " : " + sku);
	                    
	                    PaymentManager.getExistingPurchasesSuccess(purchaseData);
	                }
	
	                // Recursion fetches the next page while the token is non-null, so the
	                // completion call fires once, after the last page.
	                mContinuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
	                if (mContinuationToken != null) {
	                	getExistingPurchases();
	                } else {
	                	PaymentManager.getExistinPurchasesComplete();
	                }
	            }
		 } catch (Exception e) {
			 Log.e(TAG, "Exception caught when purchasing", e);
			 PaymentManager.getExistingPurchasesFailed(PaymentManager.PURCHASE_REQUEST_ERROR_GENERAL);
		 }
	}
}
