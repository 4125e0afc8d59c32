/*
 * scanFileFinished only records the call in QtNatives.
 */
package com.lanmevel.stubs;

import com.lanmevel.musicdoctor.media.MediaScannerManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the Qt program's side of MediaScannerManager's native method. */
@Implements(MediaScannerManager.class)
public class ShadowMediaScannerManager {
	@Implementation
	protected static void scanFileFinished(String receiverUuid) {
		QtNatives.received("scanFileFinished", receiverUuid);
	}
}
