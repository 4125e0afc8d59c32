/*
 * Launches other apps from the main activity. One method hands a local audio file to a player, and
 * the other opens this app's store listing or shows a toast when no store app can take the link.
 */
package com.lanmevel.musicdoctor.system;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.lanmevel.musicdoctor.MusicDoctorMainActivity;

import java.io.File;

public class ActivityLauncherManager {
    public static final String TAG = "ActivityLauncherManager";
    public static void invokeAudioPlayer(String receiverUuid, String filepath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // A file URI is built from the raw path and typed as any audio, so only activities that
        // accept audio content match.
        intent.setDataAndType(Uri.fromFile(new File(filepath)), "audio/*");

        MusicDoctorMainActivity.getActivity().startActivity(intent);
    }

    public static void invokeReviews() {
        Log.d(TAG, "invokeReviews");
        Uri uri = Uri.parse("market://details?id=" + MusicDoctorMainActivity.getContext().getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

        myAppLinkToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        // Without a store app, startActivity throws ActivityNotFoundException; it is caught so the
        // call ends in a log line and a long toast instead of a crash.
        try {
            MusicDoctorMainActivity.getActivity().startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Unable to find market app.");
            Toast.makeText(MusicDoctorMainActivity.getContext(), "Unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
