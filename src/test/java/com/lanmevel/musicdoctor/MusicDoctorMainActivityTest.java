package com.lanmevel.musicdoctor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.lanmevel.musicdoctor.system.Platform;
import com.lanmevel.stubs.QtNatives;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MusicDoctorMainActivityTest {
	private static Intent song(String path) {
		return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file://" + path), "audio/*");
	}

	@Test
	public void songHandedOverBeforeTheScanIsHeldUntilItCompletes() {
		Hosts.launch(song("/music/a.mp3"));
		assertEquals(Collections.emptyList(), QtNatives.calls());

		MusicDoctorMainActivity.fileScanningCompleted("uuid");
		assertEquals(Arrays.asList("editSingleSong(/music/a.mp3)"), QtNatives.calls());
	}

	@Test
	public void plainLaunchEditsNothingAndLaterSongsAreHandledAtOnce() {
		ActivityController<MusicDoctorMainActivity> app = Hosts.launch();
		MusicDoctorMainActivity.fileScanningCompleted("uuid");
		assertEquals(Collections.emptyList(), QtNatives.calls());

		app.newIntent(new Intent(Intent.ACTION_EDIT, Uri.parse("file:///music/c.mp3")));
		assertEquals(Arrays.asList("editSingleSong(/music/c.mp3)"), QtNatives.calls());
	}

	@Test
	public void buildInfoHoldsBuildAndItsVersion() throws Exception {
		JSONObject info = new JSONObject(Platform.buildInfo());
		assertEquals(Build.MODEL, info.getJSONObject("BUILD").getString("MODEL"));
		assertEquals(Build.VERSION.SDK_INT, info.getJSONObject("BUILD.VERSION").getInt("SDK_INT"));
	}
}
