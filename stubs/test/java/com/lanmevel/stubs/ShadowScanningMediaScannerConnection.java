/*
 * Reports each path at once and ignores mimeTypes. It gives a file URI where Android gives the
 * media store's content URI.
 */
package com.lanmevel.stubs;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

/**
 * Stand-in for the device's media scanner. Robolectric's own shadow only records the paths and
 * reports nothing; this one reports each path back to the listener: the file's URI when the file
 * exists, null when it doesn't.
 */
@Implements(MediaScannerConnection.class)
public class ShadowScanningMediaScannerConnection extends ShadowMediaScannerConnection {
	@Implementation
	protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
			MediaScannerConnection.OnScanCompletedListener callback) {
		for (String path : paths) {
			File file = new File(path);
			if (callback != null) {
				callback.onScanCompleted(path, file.exists() ? Uri.fromFile(file) : null);
			}
		}
	}
}
