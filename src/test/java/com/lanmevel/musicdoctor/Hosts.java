package com.lanmevel.musicdoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.lanmevel.stubs.ExternalStorageDocumentsProvider;
import com.lanmevel.stubs.QtNatives;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

/** Plays Android's and the Qt program's part for the example and the tests: starts and waits. */
public final class Hosts {
	private Hosts() {
	}

	/** Launches the app as Android does, with intent, and forgets earlier native calls. */
	public static ActivityController<MusicDoctorMainActivity> launch(Intent intent) {
		QtNatives.clear();
		return Robolectric.buildActivity(MusicDoctorMainActivity.class, intent).setup();
	}

	public static ActivityController<MusicDoctorMainActivity> launch() {
		return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	/** Builds the activity that the app started last, as Android would. */
	public static Activity startedActivity() throws ClassNotFoundException {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the service that the app started last, as Android would. */
	public static void runStartedService() throws ClassNotFoundException {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
		Robolectric.buildService(type, intent).create().startCommand(0, 1);
	}

	/** Runs the main looper until a native call named one of names comes, for at most ten seconds. */
	public static boolean awaitNative(String... names) throws InterruptedException {
		for (int tries = 0; tries < 1000; ++tries, Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String call : QtNatives.calls()) {
				for (String name : names) {
					if (call.startsWith(name + "(")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The phone's storage: dir is the external storage root, each of its folders a removable
	 * volume, served by the documents provider stand-in. Returns the volumes, sorted.
	 */
	public static File[] useStorage(File dir) {
		ShadowEnvironment.setExternalStorageDirectory(dir.toPath());
		File[] volumes = dir.listFiles(File::isDirectory);
		Arrays.sort(volumes);
		for (File volume : volumes) {
			ShadowEnvironment.addExternalDir(volume.getAbsolutePath());
			ShadowEnvironment.setExternalStorageRemovable(
					new File(volume, "Android/media/" + RuntimeEnvironment.getApplication().getPackageName()), true);
		}
		ExternalStorageDocumentsProvider.setStorage(dir);
		ProviderInfo info = new ProviderInfo();
		info.authority = ExternalStorageDocumentsProvider.AUTHORITY;
		Robolectric.buildContentProvider(ExternalStorageDocumentsProvider.class).create(info);
		return volumes;
	}
}
