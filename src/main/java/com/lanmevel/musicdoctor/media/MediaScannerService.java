/*
 * Runs media scans on the IntentService worker thread and blocks that thread until every requested
 * path has reported back, then notifies the native side through scanFileFinished. The latch is
 * sized to the number of paths and is counted down once per scan callback.
 */
package com.lanmevel.musicdoctor.media;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.lanmevel.musicdoctor.MusicDoctorMainActivity;

import java.util.concurrent.CountDownLatch;

public class MediaScannerService extends IntentService implements MediaScannerConnection.MediaScannerConnectionClient
{
	public static final String 			TAG = "MediaScannerService";
	public static final String			PATHS_PARAM = "Paths";
	
	private String						mReceiverUuid;
	private String[] 					mPaths;
	private CountDownLatch				mCountDownLatch;
	private MediaScannerConnection 		mMediaScannerConnection;
	
	public MediaScannerService() {
		super(MediaScannerService.class.getName());
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		mReceiverUuid = intent.getStringExtra("receiverUuid");
		mPaths = intent.getStringArrayExtra(PATHS_PARAM);
		
		// An empty array gives a count of zero, so await returns at once and the finish callback
		// fires without any scan.
		mCountDownLatch = new CountDownLatch(mPaths.length);
		
		mMediaScannerConnection = new MediaScannerConnection(MusicDoctorMainActivity.getActivity(), this);
		mMediaScannerConnection.connect();
		
		try {
			mCountDownLatch.await();
		} catch (InterruptedException e) {
			Log.e(TAG, e.getMessage());
		}
		
		mMediaScannerConnection.disconnect();
		
		MediaScannerManager.scanFileFinished(mReceiverUuid);
	}

	@Override
	public void onMediaScannerConnected() {
		Log.i(TAG, "onMediaScannerConnected()");
		
		// Scanning starts only once the connection is up. Passing null for the MIME types leaves
		// type detection to the scanner.
		MediaScannerConnection.scanFile(this, mPaths, null, this);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		if (uri == null) {
			Log.e(TAG, "Failed to scan for file: " + path);
		}
		
		// Counted down even when a scan fails, so a bad path cannot stall the waiting worker
		// thread.
		mCountDownLatch.countDown();
	}
}
