/*
 * editSingleSong only records its path in QtNatives.
 */
package com.lanmevel.stubs;

import com.lanmevel.musicdoctor.MusicDoctorMainActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Stand-in for the Qt program's side of MusicDoctorMainActivity's native methods. */
@Implements(MusicDoctorMainActivity.class)
public class ShadowMusicDoctorMainActivity extends ShadowActivity {
	@Implementation
	protected static void editSingleSong(String path) {
		QtNatives.received("editSingleSong", path);
	}
}
