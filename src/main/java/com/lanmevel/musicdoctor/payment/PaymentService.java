/*
 * Base IntentService that binds the billing service and blocks its worker thread until the
 * connection callback has run onServiceBindCompleted. The callback runs on the main thread while
 * the worker waits on a latch with a count of one. This way the subclass's work finishes before
 * onHandleIntent returns and the service can stop; onDestroy then unbinds.
 */
package com.lanmevel.musicdoctor.payment;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.concurrent.CountDownLatch;

public abstract class PaymentService extends IntentService {
	public static final String TAG = "PaymentService"; 

	protected IInAppBillingService 		mInAppBillingService;
	
	private ServiceConnection 			mServiceConnection = new ServiceConnection() {
		@Override
	   	public void onServiceDisconnected(ComponentName name) {
			mInAppBillingService = null;
			Log.d(TAG, "onServiceDisconnected");
			onServiceBindCompleted();
			
			// Counted down after the callback on both connect and disconnect, so the worker is
			// released either way.
			mCountDownLatch.countDown();
	   	}

	   	@Override
	   	public void onServiceConnected(ComponentName name, IBinder service) {
	   		mInAppBillingService = IInAppBillingService.Stub.asInterface(service);
	   		Log.d(TAG, "onServiceConnected");
			onServiceBindCompleted();
	   		
	   		mCountDownLatch.countDown();
	   	}
	};
	
	public abstract void onServiceBindCompleted();
	
	private CountDownLatch					mCountDownLatch;
	
	public PaymentService() {
		super(PaymentService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		// Each intent gets a fresh latch, because each queued intent binds again.
		mCountDownLatch = new CountDownLatch(1);
		
		// Bind the in-app billing service and wait until it has answered
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
		
		try {
			mCountDownLatch.await();
		} catch (InterruptedException e) {
			Log.e(TAG, e.getMessage());
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
		unbindService(mServiceConnection);
	}
}
