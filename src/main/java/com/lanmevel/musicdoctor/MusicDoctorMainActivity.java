/*
 * Hosts the Qt application and forwards files opened through edit or view intents to the native
 * editSingleSong. Incoming intents are held in mPendingIntent until fileScanningCompleted marks
 * the Qt side ready; after that they go straight to handleIntent. The static activity, context and
 * instance references let the helper classes start activities and services without holding a
 * context of their own.
 */
package com.lanmevel.musicdoctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanmevel.musicdoctor.system.AnalyticsManager;

import org.qtproject.qt5.android.bindings.QtActivity;

public class MusicDoctorMainActivity extends QtActivity
{
    public static final String TAG = "MusicDoctorMainActivity";

    private Intent                    mPendingIntent      = null;
    private boolean                   mQtSystemInitialized  = false;

    private static Activity           mActivity;
	  private static Context            mContext;
    /**
     * Set by the constructor so that the static fileScanningCompleted can reach the running
     * activity.
     */
    private static MusicDoctorMainActivity mInstance;

	  public static native void  editSingleSong(String path);

    public MusicDoctorMainActivity(){
        mInstance = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        // The launch intent is stored as pending too. A plain launcher intent is later ignored by
        // handleIntent, because its action is neither edit nor view.
        mPendingIntent = getIntent();
        mActivity = this;
		mContext = getApplicationContext();

		AnalyticsManager.init();
    }

    /**
     * Only edit and view actions reach editSingleSong, which receives the path part of the
     * intent's data URI; any other action is ignored.
     */
    public void handleIntent(Intent intent)
    {
        if (Intent.ACTION_EDIT.equals(intent.getAction())
            ||  Intent.ACTION_VIEW.equals(intent.getAction()))
        {
            final String filePath = intent.getData().getPath();

            Log.d(TAG, "handleIntent Path: " + filePath);
			editSingleSong(filePath);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		Log.d(TAG, "onNewIntent, mQtSystemInitialized: " + mQtSystemInitialized);
		// buffer intents until the Qt side has finished starting up
		if( mQtSystemInitialized )
		{
			// pass intent only if Qt is fully initialized
			handleIntent(intent);
		}
		else
		{
			// Only the latest intent is kept, so an earlier intent that is still waiting is
			// replaced.
			mPendingIntent = intent;
		}
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
	}

	public static Activity getActivity() {
		return mActivity;
	}

	public static Context getContext() {
		return mContext;
	}    

	public void fileScanningCompletedInternal()
	{
        mQtSystemInitialized = true;

		// handle intent if any was received meanwhile
		if( mPendingIntent != null )
		{
			handleIntent(mPendingIntent);
		}
	}

	/**
	 * Static entry point that marks startup as finished and replays any intent buffered in the
	 * meantime, going through the stored instance.
	 */
	public static void fileScanningCompleted(String receiverUuid)
	{
		Log.i(TAG, "fileScanningCompleted");

		mInstance.fileScanningCompletedInternal();
	}

}
