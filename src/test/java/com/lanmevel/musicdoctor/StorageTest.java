package com.lanmevel.musicdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.lanmevel.musicdoctor.io.FileManager;
import com.lanmevel.musicdoctor.media.MediaScannerManager;
import com.lanmevel.stubs.ExternalStorageDocumentsProvider;
import com.lanmevel.stubs.QtNatives;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	@Rule
	public TemporaryFolder		temp = new TemporaryFolder();

	private File				mStorage;

	private File file(String path) throws Exception {
		File file = new File(mStorage, path);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	private static Uri tree(String documentId) {
		return DocumentsContract.buildTreeDocumentUri(ExternalStorageDocumentsProvider.AUTHORITY, documentId);
	}

	@Before
	public void setUp() throws Exception {
		mStorage = temp.newFolder("storage");
		file("CARD-1/Music/a.mp3");
		file("CARD-1/Music/b.mp3");
		file("CARD-2/Music/c.mp3");
		Hosts.useStorage(mStorage);
	}

	@Test
	public void sdCardRootsAreTheRemovableVolumes() throws Exception {
		ShadowEnvironment.addExternalDir(temp.newFolder("internal").getAbsolutePath());
		Hosts.launch();
		assertEquals(Arrays.asList(new File(mStorage, "CARD-1") + "/", new File(mStorage, "CARD-2") + "/"),
				Arrays.asList(FileManager.getSdCardRootPaths()));
	}

	private String pickFolder(int resultCode, String documentId) throws Exception {
		Hosts.launch();
		FileManager.openDocumentTree("uuid");
		Activity tree = Hosts.startedActivity();
		Intent picker = shadowOf(tree).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
		shadowOf(tree).receiveResult(picker, resultCode, new Intent().setData(tree(documentId)));
		return QtNatives.calls().get(0);
	}

	@Test
	public void pickedFolderComesBackAsItsDocumentUri() throws Exception {
		assertEquals("openDocumentTreeCompleted(uuid, " + DocumentsContract.buildDocumentUriUsingTree(tree("CARD-1:Music"), "CARD-1:Music") + ")",
				pickFolder(Activity.RESULT_OK, "CARD-1:Music"));
	}

	@Test
	public void cancelledPickAndMissingPickerGiveEmptyPath() throws Exception {
		assertEquals("openDocumentTreeCompleted(uuid, )", pickFolder(Activity.RESULT_CANCELED, "CARD-1:Music"));

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Hosts.launch();
		FileManager.openDocumentTree("uuid");
		Hosts.startedActivity();
		assertEquals(Arrays.asList("openDocumentTreeCompleted(uuid, )"), QtNatives.calls());
	}

	@Test
	public void nativeFolderWithThePickedFolderCountMatches() throws Exception {
		Hosts.launch();
		String card1 = new File(mStorage, "CARD-1") + "/";
		String card2 = new File(mStorage, "CARD-2") + "/";
		assertEquals(card1 + "Music", FileManager.matchNativePathToAndroidPath("uuid", new String[] {card2, card1}, tree("CARD-1:Music").toString()));
		assertEquals(card2 + "Music", FileManager.matchNativePathToAndroidPath("uuid", new String[] {card2, card1}, tree("CARD-2:Music").toString()));
		assertEquals("", FileManager.matchNativePathToAndroidPath("uuid", new String[] {card2}, tree("CARD-1:Music").toString()));
		assertEquals("", FileManager.matchNativePathToAndroidPath("uuid", new String[] {card1}, tree("CARD-1:Music:x").toString()));
	}

	@Test
	public void servedDocumentGivesDescriptorAndUnservedUriGivesZero() throws Exception {
		Hosts.launch();
		String document = DocumentsContract.buildDocumentUriUsingTree(tree("CARD-1:Music"), "CARD-1:Music/a.mp3").toString();
		assertTrue(FileManager.getFileDescriptor("uuid", document) > 0);
		assertEquals(0, FileManager.getFileDescriptor("uuid", "content://nobody.serves.this/document/a.mp3"));
	}

	@Test
	public void scanFinishesOnceEveryPathIsReported() throws Exception {
		Hosts.launch();
		MediaScannerManager.scanFile("uuid", new String[] {file("CARD-1/Music/a.mp3").getPath(), mStorage + "/missing.mp3"});
		Hosts.runStartedService();
		assertTrue(Hosts.awaitNative("scanFileFinished"));
		assertEquals(Arrays.asList("scanFileFinished(uuid)"), QtNatives.calls());
	}
}
