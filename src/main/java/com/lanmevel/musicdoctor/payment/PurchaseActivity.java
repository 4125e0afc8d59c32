/*
 * Runs a single purchase. PaymentActivity binds billing, onServiceBindCompleted asks for a buy
 * intent for the SKU and payload taken from the extras, and the store's purchase screen answers
 * through onActivityResult. Each outcome is reported once to PaymentManager, either as success
 * with the purchase data or as failure with a code, and the activity then finishes.
 */
package com.lanmevel.musicdoctor.payment;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PurchaseActivity extends PaymentActivity {
	public static final String TAG = "PurchaseActivity";
	
	public static final int PURCHASE_REQUEST = 1001;
	public static final String SKU_PARAM = "sku";
	public static final String PAYLOAD_PARAM = "payload";
	
	private String		mSku; 
	private String		mPayload;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Read after super.onCreate has started the bind. The bind callback arrives later on the
		// main thread, after onCreate returns, so these fields are set before purchase uses them.
		mSku = getIntent().getStringExtra(SKU_PARAM);
		mPayload = getIntent().getStringExtra(PAYLOAD_PARAM);
	}

	@Override
	public void onServiceBindCompleted() {
		if (mInAppBillingService == null) {
			Log.e(TAG, "Purchase Failed: No billing service");
			PaymentManager.purchaseFailed(mSku, PaymentManager.PURCHASE_REQUEST_ERROR_NO_BILLING_SERVICE);
		} else {
			purchase(mSku, mPayload);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.i(TAG, "onActivityResult: " + resultCode);

		switch (requestCode) {
			case PURCHASE_REQUEST:
                // If the result carries no data, the response code is -1 and the purchase data is
                // null.
                int 		responseCode = data != null ? data.getIntExtra("RESPONSE_CODE", -1) : -1;
                String 		purchaseData = data != null ? data.getStringExtra("INAPP_PURCHASE_DATA") : null;

                Log.d(TAG, "resultCode  :: " + resultCode);
                Log.d(TAG, "responseCode :: " + responseCode);
                Log.d(TAG, "purchaseData :: " + purchaseData);
                
                if (resultCode == RESULT_OK) {
                    PaymentManager.purchaseSuccessful(purchaseData);
                    finish();
                } else {
                	// This failure path reports an empty SKU and the activity result code, not the
                	// billing response code.
                	PaymentManager.purchaseFailed("", resultCode);
                	finish();
                    Log.e(TAG, "Purchase Failed :: " + resultCode);
                }
				break;
		}
	}
	
	public void purchase(String sku, String payload) {
		
		Log.i(TAG, "PURCHASE :: " + sku);
		
		Bundle 		buyIntentBundle;
		
		try {
			// Consume the static test purchase so it can be bought again
			if (sku.equals("android.test.purchased")) {
				// The token for consuming the test item is "inapp:", then the package name, then
				// the test SKU.
				String token = "inapp:" + getPackageName() + ":" + "android.test.purchased";
				mInAppBillingService.consumePurchase(3, getPackageName(), token);
			}
			
			// A response code of 0 means the bundle holds a BUY_INTENT. Its sender is launched
			// with PURCHASE_REQUEST so that the result comes back through onActivityResult.
			buyIntentBundle = mInAppBillingService.getBuyIntent(3, getPackageName(), sku, "inapp", payload);
			int responseCode = buyIntentBundle.getInt("RESPONSE_CODE");
			
			if (responseCode == 0) {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				startIntentSenderForResult(pendingIntent.getIntentSender(), 
							PURCHASE_REQUEST, new Intent(), 0, 0, 0);

				Log.i(TAG, "startIntentSenderForResult");

			} else {
				PaymentManager.purchaseFailed(sku, responseCode);
				finish();
				Log.e(TAG, "Purchase Failed :: Response Code is " + responseCode);
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception caught when purchasing", e);
			PaymentManager.purchaseFailed(sku, PaymentManager.PURCHASE_REQUEST_ERROR_GENERAL);
			finish();
		}
	}
}
