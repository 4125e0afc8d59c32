package com.lanmevel.musicdoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;

import com.flurry.android.FlurryAgent;
import com.lanmevel.musicdoctor.io.FileManager;
import com.lanmevel.musicdoctor.media.MediaScannerManager;
import com.lanmevel.musicdoctor.payment.PaymentManager;
import com.lanmevel.musicdoctor.system.ActivityLauncherManager;
import com.lanmevel.musicdoctor.system.AnalyticsManager;
import com.lanmevel.musicdoctor.system.EmailManager;
import com.lanmevel.musicdoctor.system.Platform;
import com.lanmevel.musicdoctor.system.TestManager;
import com.lanmevel.stubs.ExternalStorageDocumentsProvider;
import com.lanmevel.stubs.StoreBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start of each job: plays the hosts' part (Android's starts, the system screens and the Qt
 * program's calls) with the -D input, and prints what the app's code returns, starts and shows.
 * Run one method at a time: mvn -q test -Dtest='MusicDoctorExample#METHOD' -DNAME=VALUE ...
 */
@RunWith(RobolectricTestRunner.class)
public class MusicDoctorExample {
	private static final String			UUID = "example";

	private static String[] list(String name) {
		String value = System.getProperty(name, "");
		return value.isEmpty() ? new String[0] : value.split(",");
	}

	private static void print(String what, Object value) {
		System.out.println(what + ": " + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value));
	}

	private static void printStarted() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			print("started", null);
			return;
		}
		print("started", intent.getAction() + " data=" + intent.getData() + " type=" + intent.getType()
				+ " flags=0x" + Integer.toHexString(intent.getFlags()));
		Bundle extras = intent.getExtras();
		for (String key : extras != null ? extras.keySet() : new ArrayList<String>()) {
			Object extra = extras.get(key);
			print("  extra " + key, extra instanceof String[] ? Arrays.toString((String[]) extra) : extra);
		}
	}

	private static void printEvents() {
		for (String event : FlurryAgent.getEvents()) {
			print("analytics", event);
		}
	}

	private static Intent song(String path) {
		return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "audio/*");
	}

	@Test
	public void openSongs() {
		String[] songs = list("songs");
		ActivityController<MusicDoctorMainActivity> app = Hosts.launch(song(songs[0]));
		print("Qt calls", "fileScanningCompleted");
		MusicDoctorMainActivity.fileScanningCompleted(UUID);
		for (int i = 1; i < songs.length; ++i) {
			print("Android hands over", songs[i]);
			app.newIntent(song(songs[i]));
		}
	}

	@Test
	public void buildInfo() {
		Hosts.launch();
		print("buildInfo", Platform.buildInfo());
	}

	@Test
	public void sdCards() {
		Hosts.useStorage(new File(System.getProperty("storage")));
		Hosts.launch();
		print("getSdCardRootPaths", FileManager.getSdCardRootPaths());
		printEvents();
	}

	@Test
	public void pickFolder() throws Exception {
		String pick = System.getProperty("pick", "");
		File[] volumes = Hosts.useStorage(new File(System.getProperty("storage")));
		Hosts.launch();
		FileManager.openDocumentTree(UUID);
		Activity tree = Hosts.startedActivity();
		Intent picker = shadowOf(tree).getNextStartedActivityForResult().intent;
		print("system picker", picker.getAction() + (pick.isEmpty() ? " cancelled" : " picks " + pick));
		if (pick.isEmpty()) {
			shadowOf(tree).receiveResult(picker, Activity.RESULT_CANCELED, null);
			return;
		}
		Uri treeUri = DocumentsContract.buildTreeDocumentUri(ExternalStorageDocumentsProvider.AUTHORITY, pick);
		shadowOf(tree).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(treeUri));

		List<String> nativePaths = new ArrayList<>();
		for (File volume : volumes) {
			nativePaths.add(volume.getAbsolutePath() + "/");
		}
		DocumentFile picked = DocumentFile.fromTreeUri(tree, treeUri);
		print("matchNativePathToAndroidPath", FileManager.matchNativePathToAndroidPath(UUID, nativePaths.toArray(new String[0]), picked.getUri().toString()));
		for (DocumentFile file : picked.listFiles()) {
			if (file.isFile()) {
				print("getFileDescriptor " + file.getName(), FileManager.getFileDescriptor(UUID, file.getUri().toString()));
			}
		}
	}

	@Test
	public void scanFiles() throws Exception {
		Hosts.launch();
		MediaScannerManager.scanFile(UUID, list("paths"));
		Hosts.runStartedService();
		Hosts.awaitNative("scanFileFinished");
	}

	@Test
	public void purchases() throws Exception {
		StoreBillingService store = new StoreBillingService(RuntimeEnvironment.getApplication());
		if (!"none".equals(System.getProperty("store"))) {
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
					StoreBillingService.BIND_INTENT, StoreBillingService.COMPONENT, store);
		}
		Hosts.launch();
		PaymentManager.getExistingPurchases();
		Hosts.runStartedService();
		Hosts.awaitNative("getExistinPurchasesComplete", "getExistingPurchasesFailed");

		PaymentManager.purchase(System.getProperty("sku"), System.getProperty("payload"));
		Activity purchase = Hosts.startedActivity();
		Intent buyScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (buyScreen != null) {
			Instrumentation.ActivityResult answer = store.buyScreen(buyScreen);
			print("buy screen answers", answer.getResultCode());
			shadowOf(purchase).receiveResult(buyScreen, answer.getResultCode(), answer.getResultData());
		}
	}

	@Test
	public void audioPlayer() {
		Hosts.launch();
		ActivityLauncherManager.invokeAudioPlayer(UUID, System.getProperty("song"));
		printStarted();
	}

	@Test
	public void reviews() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities("none".equals(System.getProperty("store")));
		Hosts.launch();
		ActivityLauncherManager.invokeReviews();
		printStarted();
		print("toast", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void email() {
		Hosts.useStorage(new File(System.getProperty("storage")));
		Hosts.launch();
		EmailManager.invokeEmailClient(System.getProperty("subject"), System.getProperty("body"),
				System.getProperty("email"), System.getProperty("attachments", ""));
		printStarted();
		print("toast", ShadowToast.getTextOfLatestToast());
		printEvents();
	}

	@Test
	public void analytics() {
		Hosts.launch();
		AnalyticsManager.logEvent(System.getProperty("event"), true, list("keys"), list("values"));
		AnalyticsManager.endTimedEvent(System.getProperty("event"), list("keys"), list("values"));
		printEvents();
	}

	@Test
	public void crash() throws Exception {
		Hosts.launch();
		TestManager.causeCrash("crash");
		try {
			Hosts.startedActivity();
			print("CrashActivity", "did not crash");
		} catch (RuntimeException e) {
			print("CrashActivity crashed", e);
		}
	}
}
