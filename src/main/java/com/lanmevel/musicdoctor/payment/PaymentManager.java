/*
 * Static entry points that start the billing flows: getExistingPurchases runs
 * GetExistingPurchasesService, and purchase opens PurchaseActivity with the SKU and payload as
 * extras. The protected native methods carry results back and are reached from the payment classes
 * in this package.
 */
package com.lanmevel.musicdoctor.payment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lanmevel.musicdoctor.MusicDoctorMainActivity;

public class PaymentManager extends Activity {
	public static final String TAG = "PaymentManager";
	
	/**
	 * Negative codes passed to the failure callbacks for errors detected here, as opposed to codes
	 * returned by the billing service.
	 */
	public static final int PURCHASE_REQUEST_ERROR_NO_BILLING_SERVICE = -49;
	public static final int PURCHASE_REQUEST_ERROR_GENERAL = -48;
	
	public static void getExistingPurchases() {
		Intent 				existingPurchasesIntent = new Intent(MusicDoctorMainActivity.getActivity(), GetExistingPurchasesService.class);
		MusicDoctorMainActivity.getActivity().startService(existingPurchasesIntent);
	}
	
	public static void purchase(String sku, String payload) {
		Log.i(TAG, "purchase() sku: " + sku);
		
		Intent purchaseIntent = new Intent(MusicDoctorMainActivity.getActivity(), PurchaseActivity.class);
		purchaseIntent.putExtra(PurchaseActivity.SKU_PARAM, sku);
		purchaseIntent.putExtra(PurchaseActivity.PAYLOAD_PARAM, payload);
		
		MusicDoctorMainActivity.getActivity().startActivity(purchaseIntent);
	}
	
	protected static native void purchaseSuccessful(String purchaseData);
	protected static native void purchaseFailed(String sku, int responseCode);
	
	protected static native void getExistingPurchasesSuccess(String purchaseData);
	protected static native void getExistingPurchasesFailed(int errorCode);
	protected static native void getExistinPurchasesComplete();
}
