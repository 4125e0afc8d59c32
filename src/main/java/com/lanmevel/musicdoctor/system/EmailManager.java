/*
 * Opens an email app with recipient, subject, body and any number of file attachments, sharing
 * each file through a content URI. Attachment paths arrive as one comma-separated string, and each
 * becomes a FileProvider URI that every activity able to take the send intent is granted read and
 * write access to. Any failure along the way is logged, shown as a toast on the UI thread and
 * reported through AnalyticsManager.
 */
package com.lanmevel.musicdoctor.system;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.lanmevel.musicdoctor.MusicDoctorMainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EmailManager {
    public static final String TAG = "EmailManager";

    public static void invokeEmailClient(String subject, String bodyText, String email,String attachmentsString) {
        ArrayList<String> bodyList = new ArrayList<String>();
        bodyList.add(bodyText);
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putStringArrayListExtra(Intent.EXTRA_TEXT, bodyList);


            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Matching activities are looked up before any attachment is added, so only action and
            // type decide them. This list decides which packages get the URI grants below.
            List<ResolveInfo> resInfoList = MusicDoctorMainActivity.getActivity().getPackageManager().
                    queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);

            ArrayList<Uri> uris = new ArrayList<Uri>();

            // For example, "a.wav,b.txt" gives two paths and two URIs. A space after a comma stays
            // part of the next path.
            String[] filePaths = attachmentsString.split(",");
            for (String filePath : filePaths) {
                File file = new File(filePath);
                //noinspection ResultOfMethodCallIgnored
                file.setReadable(true, false);

                // The authority must match a FileProvider declared under that name. A path outside
                // the provider's roots makes this throw, which skips startActivity and lands in
                // the catch.
                Uri fileUri = FileProvider.getUriForFile(MusicDoctorMainActivity.getActivity(), "com.lanmevel.fileprovider", file);
                uris.add(fileUri);
                Log.d(TAG, "fileUri ::  " +  fileUri.toString());

                // Let every app that can handle the intent read and write the attachment
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    MusicDoctorMainActivity.getActivity().grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }

            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

            MusicDoctorMainActivity.getActivity().startActivity(emailIntent);
        }catch (Throwable t) {
            Log.e(TAG, "Could not launch email intent : " + t.toString());
            // The toast is posted through runOnUiThread, so it shows on the UI thread whichever
            // thread reached this catch.
            MusicDoctorMainActivity.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MusicDoctorMainActivity.getActivity(), "Unable to email", Toast.LENGTH_SHORT).show();
                }
            });

            String[] keys = {"Error"};
            String[] values = {t.toString()};
            AnalyticsManager.logEvent("Unable to Email", false, keys, values);
        }
    }
}
