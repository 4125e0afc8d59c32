/*
 * Starts MediaScannerService with the paths to scan and the receiverUuid. scanFileFinished later
 * echoes that receiverUuid back once every path has been scanned.
 */
package com.lanmevel.musicdoctor.media;

import android.content.Intent;
import android.util.Log;

import com.lanmevel.musicdoctor.MusicDoctorMainActivity;

public class MediaScannerManager 
{
	public static final String TAG = "MediaScannerManager";
	
	public static void scanFile(
		String		receiverUuid,
		String[] 	paths)
	{
		Log.i(TAG, "scanFile()");
		
		Intent mediaScannerIntent = new Intent(MusicDoctorMainActivity.getActivity(), MediaScannerService.class);
		mediaScannerIntent.putExtra("receiverUuid", receiverUuid);
		mediaScannerIntent.putExtra(MediaScannerService.PATHS_PARAM, paths);
	
		MusicDoctorMainActivity.getActivity().startService(mediaScannerIntent);
	}
	
    public static native void  scanFileFinished(String receiverUuid);
}
