package com.lanmevel.musicdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.flurry.android.FlurryAgent;
import com.lanmevel.musicdoctor.system.ActivityLauncherManager;
import com.lanmevel.musicdoctor.system.AnalyticsManager;
import com.lanmevel.musicdoctor.system.EmailManager;
import com.lanmevel.musicdoctor.system.TestManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {
	@Rule
	public TemporaryFolder		temp = new TemporaryFolder();

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String lastEvent() {
		List<String> events = FlurryAgent.getEvents();
		return events.get(events.size() - 1);
	}

	@Test
	public void audioPlayerGetsTheFile() {
		Hosts.launch();
		ActivityLauncherManager.invokeAudioPlayer("uuid", "/music/a.mp3");
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(new File("/music/a.mp3")), intent.getData());
		assertEquals("audio/*", intent.getType());
	}

	@Test
	public void reviewsOpenTheStorePageOrToastWithoutStore() {
		Hosts.launch();
		ActivityLauncherManager.invokeReviews();
		Intent intent = started();
		assertEquals(Uri.parse("market://details?id=com.lanmevel.musicdoctor"), intent.getData());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ActivityLauncherManager.invokeReviews();
		assertNull(started());
		assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emailAttachesContentUrisOrReportsFailure() throws Exception {
		File storage = temp.newFolder("storage");
		File log = new File(storage, "logs/app.log");
		log.getParentFile().mkdirs();
		log.createNewFile();
		Hosts.useStorage(storage);
		Hosts.launch();
		EmailManager.invokeEmailClient("Subject", "Body", "me@example.com", log.getPath());
		Intent intent = started();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
		assertEquals(Arrays.asList(Uri.parse("content://com.lanmevel.fileprovider/external/logs/app.log")),
				intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
		assertEquals("me@example.com", intent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Subject", intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Arrays.asList("Body"), intent.getStringArrayListExtra(Intent.EXTRA_TEXT));

		EmailManager.invokeEmailClient("Subject", "Body", "me@example.com", temp.newFile("outside.txt").getPath());
		assertNull(started());
		assertEquals("Unable to email", ShadowToast.getTextOfLatestToast());
		assertTrue(lastEvent().startsWith("logEvent Unable to Email {Error=java.lang.IllegalArgumentException"));
	}

	@Test
	public void analyticsPairsKeysWithValues() {
		Hosts.launch();
		AnalyticsManager.logEvent("Edit", true, new String[] {"k1", "k2"}, new String[] {"v1", "v2"});
		assertEquals("logEvent Edit {k1=v1, k2=v2} timed=true", lastEvent());
		AnalyticsManager.endTimedEvent("Edit", new String[] {"k1"}, new String[] {"v1"});
		assertEquals("endTimedEvent Edit {k1=v1}", lastEvent());
	}

	@Test
	public void crashActivityThrowsArithmeticException() {
		Hosts.launch();
		TestManager.causeCrash("crash");
		assertThrows(ArithmeticException.class, Hosts::startedActivity);
	}
}
