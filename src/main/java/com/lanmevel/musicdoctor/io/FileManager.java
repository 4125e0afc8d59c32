/*
 * Connects the native side to Android storage: it opens the folder picker, turns document URIs
 * into raw file descriptors, and maps a picked document tree to a matching native directory path.
 * getSdCardRootPaths supplies candidate roots on removable storage, and
 * matchNativePathToAndroidPath compares them against the picked tree by entry count. Every method
 * gets its context from the main activity's static reference.
 */
package com.lanmevel.musicdoctor.io;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v4.provider.DocumentFile;
import android.util.Log;

import com.lanmevel.musicdoctor.BaseActivity;
import com.lanmevel.musicdoctor.MusicDoctorMainActivity;
import com.lanmevel.musicdoctor.system.AnalyticsManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class FileManager extends BaseActivity {
	public static final String TAG = "FileManager";
	
	/**
	 * The result arrives later: OpenDocumentTreeActivity reports through openDocumentTreeCompleted
	 * with the same receiverUuid, which is passed here as an extra.
	 */
	public static void openDocumentTree(String receiverUuid) {
		Intent openDocumentTreeIntent = new Intent(MusicDoctorMainActivity.getActivity(), OpenDocumentTreeActivity.class);
		
		openDocumentTreeIntent.putExtra("receiverUuid", receiverUuid);
		MusicDoctorMainActivity.getActivity().startActivity(openDocumentTreeIntent);
	}
	
	/**
	 * Opens the URI read-write and detaches the raw descriptor, so the caller takes ownership of
	 * it. On any failure the method logs and returns 0.
	 */
	public static int getFileDescriptor(String receiverUuid, String androidPath) {
		int 							fd = 0;
		ParcelFileDescriptor			parcelFileDescriptor;
		
		try {
			parcelFileDescriptor = MusicDoctorMainActivity.getActivity().getContentResolver().openFileDescriptor(Uri.parse(androidPath), "rw");
			fd = parcelFileDescriptor.detachFd();
			Log.d(TAG, "Fd: " + fd);
		} catch (FileNotFoundException e) {
			Log.e(TAG, "Couldn't find the find for: " + androidPath);
		} catch (Exception e) {
			Log.e(TAG, "Couldn't find the find for: " + androidPath);
		}
		
		return fd;
	}
	
	public static String matchNativePathToAndroidPath(String receiverUuid, String[] nativePaths, String androidPath) {
		String 						nativePathResult = "";
		String 						androidPathSuffix = "";
		String[] 					androidPathSplit;
		Uri							androidUri;
		DocumentFile				pickedDir;
		
		Log.d(TAG, "matchNativePathToAndroidPath");
		
		androidUri = Uri.parse(androidPath);

		// For a tree URI whose last segment is "primary:Music", the suffix becomes "Music". A
		// segment with no colon leaves the suffix empty, and a segment with more than one colon
		// makes the method give up and return "".
		androidPathSplit = androidUri.getLastPathSegment().split(":");
		if (androidPathSplit.length == 2) {
			androidPathSuffix = androidPathSplit[1];
		} else if (androidPathSplit.length != 1) {
			Log.e(TAG, "matchNativePathToAndroidPath didn't found : in the path for: " + androidPath);
			return nativePathResult;
		}

		pickedDir = DocumentFile.fromTreeUri(MusicDoctorMainActivity.getActivity(), androidUri);
		
		// Paths are joined with no separator, so each native root needs its own trailing one, as
		// the roots cut before "Android" by getSdCardRootPaths have. The first root whose
		// directory holds the same number of entries as the picked tree wins; entry names are not
		// compared.
		for (String nativePath : nativePaths) {
			File f = new File(nativePath + androidPathSuffix);
			String[] nativeFiles = f.list();
		
            if (f.exists() && nativeFiles != null && nativeFiles.length == pickedDir.listFiles().length) {
                nativePathResult = nativePath + androidPathSuffix;
				break;
            }
	        Log.d(TAG, "native path listFiles: " + (nativeFiles != null ? nativeFiles.length : 0) + " pickedDir listFiles: " + pickedDir.listFiles().length);
		}
		
		return nativePathResult;
	}
	
	/**
	 * Keeps only removable external media dirs and trims each one to the part before "Android", so
	 * "/storage/sdcard1/Android/media/app" yields "/storage/sdcard1/". A path without "Android" is
	 * logged as an analytics event and returned whole.
	 */
	public static String[] getSdCardRootPaths()
	{
        ArrayList<String> 	absolutePaths = new ArrayList<>();
		
        for (File f : MusicDoctorMainActivity.getActivity().getExternalMediaDirs())
        {
            if (f != null && Environment.isExternalStorageRemovable(f))
            {
                if (f.getAbsolutePath().indexOf("Android") == -1) {
					AnalyticsManager.logEvent("CANT_MATCH_SD_CARD_PATH", false,
											  new String[] {"path"}, new String[] {f.getAbsolutePath()});
                    absolutePaths.add(f.getAbsolutePath());
                } else {
                    absolutePaths.add(f.getAbsolutePath().substring(0, f.getAbsolutePath().indexOf("Android")));
                }
            }
        }

        return absolutePaths.toArray(new String[absolutePaths.size()]);
	}
	
	public static native void		openDocumentTreeCompleted(String receiverUuid, String resultPath);
	public static native void		getFileDescriptorCompleted(String receiverUuid, int[] results);
}
