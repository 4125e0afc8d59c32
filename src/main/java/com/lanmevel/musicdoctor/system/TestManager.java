/*
 * Starts CrashActivity, whose onCreate divides by zero, so calling causeCrash ends the app with an
 * uncaught ArithmeticException.
 */
package com.lanmevel.musicdoctor.system;

import android.content.Intent;

import com.lanmevel.musicdoctor.MusicDoctorMainActivity;

public class TestManager {
    public static final String TAG = "TestManager";
    public static void causeCrash(String filename) {
        Intent intent = new Intent(MusicDoctorMainActivity.getActivity(), CrashActivity.class);
        MusicDoctorMainActivity.getActivity().startActivity(intent);
    }
}
