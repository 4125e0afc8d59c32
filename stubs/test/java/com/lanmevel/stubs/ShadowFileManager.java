/*
 * These native callbacks only record the call in QtNatives, so nothing reaches the Qt side.
 */
package com.lanmevel.stubs;

import com.lanmevel.musicdoctor.io.FileManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Stand-in for the Qt program's side of FileManager's native methods. */
@Implements(FileManager.class)
public class ShadowFileManager extends ShadowActivity {
	@Implementation
	protected static void openDocumentTreeCompleted(String receiverUuid, String resultPath) {
		QtNatives.received("openDocumentTreeCompleted", receiverUuid, resultPath);
	}

	@Implementation
	protected static void getFileDescriptorCompleted(String receiverUuid, int[] results) {
		QtNatives.received("getFileDescriptorCompleted", receiverUuid, results);
	}
}
