package com.lanmevel.musicdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

import com.lanmevel.musicdoctor.payment.PaymentManager;
import com.lanmevel.stubs.QtNatives;
import com.lanmevel.stubs.StoreBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private final Application			mApp = RuntimeEnvironment.getApplication();
	private final String				mPackage = mApp.getPackageName();
	private final StoreBillingService	mStore = new StoreBillingService(mApp);

	private void bind(StoreBillingService store) {
		shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(StoreBillingService.BIND_INTENT, StoreBillingService.COMPONENT, store);
	}

	private List<String> existingPurchases() throws Exception {
		Hosts.launch();
		PaymentManager.getExistingPurchases();
		Hosts.runStartedService();
		assertTrue(Hosts.awaitNative("getExistinPurchasesComplete", "getExistingPurchasesFailed"));
		return QtNatives.calls();
	}

	/** Buys sku; the store's buy screen, when one is started, answers as the store says. */
	private List<String> purchase(StoreBillingService store, String sku) throws Exception {
		Hosts.launch();
		PaymentManager.purchase(sku, "payload");
		Activity purchase = Hosts.startedActivity();
		Intent buyScreen = shadowOf(mApp).getNextStartedActivity();
		if (buyScreen != null) {
			Instrumentation.ActivityResult answer = store.buyScreen(buyScreen);
			shadowOf(purchase).receiveResult(buyScreen, answer.getResultCode(), answer.getResultData());
		}
		return QtNatives.calls();
	}

	private String heldData() {
		return mStore.getPurchases(3, mPackage, "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(0);
	}

	@Test
	public void noBillingServiceFailsBothJobs() throws Exception {
		assertEquals(Arrays.asList("getExistingPurchasesFailed(-49)"), existingPurchases());
		assertEquals(Arrays.asList("purchaseFailed(pro, -49)"), purchase(mStore, "pro"));
	}

	@Test
	public void eachHeldPurchaseIsReportedThenCompletion() throws Exception {
		mStore.givePurchase(mPackage, "pro", "payload");
		bind(mStore);
		assertEquals(Arrays.asList("getExistingPurchasesSuccess(" + heldData() + ")", "getExistinPurchasesComplete()"),
				existingPurchases());
	}

	@Test
	public void continuationTokenAsksForTheNextPage() throws Exception {
		List<String> tokens = Collections.synchronizedList(new ArrayList<String>());
		bind(new StoreBillingService(mApp) {
			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
				tokens.add(String.valueOf(continuationToken));
				Bundle page = new Bundle();
				page.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList("data-" + tokens.size())));
				page.putString("INAPP_CONTINUATION_TOKEN", tokens.size() == 1 ? "next" : null);
				return page;
			}
		});
		assertEquals(Arrays.asList("getExistingPurchasesSuccess(data-1)", "getExistingPurchasesSuccess(data-2)",
				"getExistinPurchasesComplete()"), existingPurchases());
		assertEquals(Arrays.asList("null", "next"), tokens);
	}

	@Test
	public void failingCallGivesGeneralError() throws Exception {
		bind(new StoreBillingService(mApp) {
			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
				throw new IllegalStateException("store down");
			}
		});
		assertEquals(Arrays.asList("getExistingPurchasesFailed(-48)"), existingPurchases());
	}

	@Test
	public void buyScreenAnswerDecidesThePurchase() throws Exception {
		bind(mStore);
		assertEquals(Arrays.asList("purchaseFailed(, 0)"), purchase(mStore, "pro"));

		mStore.givePurchase(mPackage, "pro", "payload");
		assertEquals(Arrays.asList("purchaseSuccessful(" + heldData() + ")"), purchase(mStore, "pro"));
	}

	@Test
	public void refusedBuyIntentFailsWithItsCode() throws Exception {
		bind(new StoreBillingService(mApp) {
			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
				Bundle response = new Bundle();
				response.putInt("RESPONSE_CODE", 7);
				return response;
			}
		});
		assertEquals(Arrays.asList("purchaseFailed(pro, 7)"), purchase(mStore, "pro"));
	}

	@Test
	public void staticTestPurchaseIsConsumedBeforeItIsBoughtAgain() throws Exception {
		mStore.givePurchase(mPackage, "android.test.purchased", "payload");
		bind(mStore);
		assertEquals(Arrays.asList("purchaseFailed(, 0)"), purchase(mStore, "android.test.purchased"));
		assertEquals(Collections.emptyList(), mStore.getPurchases(3, mPackage, "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
	}
}
