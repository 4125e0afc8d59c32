/*
 * Holds purchases by sku as JSON text, added only by givePurchase.
 */
package com.lanmevel.stubs;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the store's in-app billing service and its buy screen. It answers unpaid: it holds
 * no purchase, and its buy screen answers RESULT_CANCELED. Only a test's own call to
 * givePurchase holds one; then getPurchases lists it and the buy screen for it answers RESULT_OK.
 */
public class StoreBillingService extends IInAppBillingService.Stub {
	public static final Intent			BIND_INTENT = new Intent("com.android.vending.billing.InAppBillingService.BIND")
			.setPackage("com.android.vending");
	public static final ComponentName	COMPONENT = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
	public static final String			BUY_ACTION = "com.android.vending.billing.BUY";

	private final Context				mContext;
	private final Map<String, String>	mPurchases = new LinkedHashMap<>();

	public StoreBillingService(Context context) {
		mContext = context;
	}

	private static String token(String packageName, String sku) {
		return "inapp:" + packageName + ":" + sku;
	}

	/** For a test only: the store now holds a purchase of sku. */
	public synchronized void givePurchase(String packageName, String sku, String payload) {
		try {
			mPurchases.put(sku, new JSONObject().put("packageName", packageName).put("productId", sku)
					.put("purchaseToken", token(packageName, sku)).put("developerPayload", payload).toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		mPurchases.keySet().removeIf(sku -> token(packageName, sku).equals(purchaseToken));
		// Answers 0 even when no held purchase matches the token, where the store reports an
		// error.
		return 0;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent buyScreen = new Intent(BUY_ACTION).setPackage(COMPONENT.getPackageName())
				.putExtra("sku", sku).putExtra("developerPayload", developerPayload);
		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", 0);
		response.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, buyScreen, PendingIntent.FLAG_IMMUTABLE));
		return response;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", 0);
		response.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(mPurchases.keySet()));
		response.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(mPurchases.values()));
		// Signatures are empty strings, where the store signs each purchase's data.
		ArrayList<String> signatures = new ArrayList<>();
		for (int i = 0; i < mPurchases.size(); ++i) {
			signatures.add("");
		}
		response.putStringArrayList("INAPP_DATA_SIGNATURE", signatures);
		return response;
	}

	/** What the buy screen started with buyIntent answers: RESULT_OK for a purchase held, else cancelled. */
	public synchronized Instrumentation.ActivityResult buyScreen(Intent buyIntent) {
		String purchaseData = mPurchases.get(buyIntent.getStringExtra("sku"));
		if (purchaseData == null) {
			return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
		}
		return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", purchaseData).putExtra("INAPP_DATA_SIGNATURE", ""));
	}
}
