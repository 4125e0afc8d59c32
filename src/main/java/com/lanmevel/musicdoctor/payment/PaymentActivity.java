/*
 * Base activity that binds the in-app billing service in onCreate and unbinds it in onDestroy.
 * Subclasses do their work in onServiceBindCompleted, which runs both on connect and on
 * disconnect. After a disconnect mInAppBillingService is null, so subclasses must check it before
 * use.
 */
package com.lanmevel.musicdoctor.payment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

public abstract class PaymentActivity extends Activity {
	public static final String TAG = "PaymentActivity";

	protected IInAppBillingService 		mInAppBillingService;
	
	private ServiceConnection 			mServiceConnection = new ServiceConnection() {
		@Override
	   	public void onServiceDisconnected(ComponentName name) {
			// Cleared before the callback runs, so a subclass sees a lost service as missing.
			mInAppBillingService = null;
			Log.d(TAG, "onServiceDisconnected");
			onServiceBindCompleted();
	   	}

	   	@Override
	   	public void onServiceConnected(ComponentName name, IBinder service) {
	   		mInAppBillingService = IInAppBillingService.Stub.asInterface(service);
	   		Log.d(TAG, "onServiceConnected");
			onServiceBindCompleted();
	   	}
	};
	
	public abstract void onServiceBindCompleted();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.i(TAG, "onCreate");
		
		// Bind the in-app billing service
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Setting the package limits the bind to the billing service of that one app.
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
		unbindService(mServiceConnection);
	}
}
