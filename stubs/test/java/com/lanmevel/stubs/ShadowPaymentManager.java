/*
 * Each native purchase callback only records its name and arguments in QtNatives, so none reaches
 * the Qt side.
 */
package com.lanmevel.stubs;

import com.lanmevel.musicdoctor.payment.PaymentManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Stand-in for the Qt program's side of PaymentManager's native methods. */
@Implements(PaymentManager.class)
public class ShadowPaymentManager extends ShadowActivity {
	@Implementation
	protected static void purchaseSuccessful(String purchaseData) {
		QtNatives.received("purchaseSuccessful", purchaseData);
	}

	@Implementation
	protected static void purchaseFailed(String sku, int responseCode) {
		QtNatives.received("purchaseFailed", sku, responseCode);
	}

	@Implementation
	protected static void getExistingPurchasesSuccess(String purchaseData) {
		QtNatives.received("getExistingPurchasesSuccess", purchaseData);
	}

	@Implementation
	protected static void getExistingPurchasesFailed(int errorCode) {
		QtNatives.received("getExistingPurchasesFailed", errorCode);
	}

	@Implementation
	protected static void getExistinPurchasesComplete() {
		QtNatives.received("getExistinPurchasesComplete");
	}
}
