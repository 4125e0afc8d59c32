/*
 * Short-lived activity that shows the system folder picker and reports the chosen tree URI to the
 * native side through FileManager.openDocumentTreeCompleted. The report carries the receiverUuid
 * extra the activity was started with. Each outcome (success, cancel or no picker on the device)
 * reports once and then finishes the activity.
 */
package com.lanmevel.musicdoctor.io;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.provider.DocumentFile;
import android.util.Log;

import com.lanmevel.musicdoctor.BaseActivity;
import com.lanmevel.musicdoctor.MusicDoctorMainActivity;

public class OpenDocumentTreeActivity extends BaseActivity {
	public static final String 		TAG = "OpenDocumentTreeActivity";
	public static final String 		NATIVE_PATH_PARAM = "nativePaths";
	public static final int    		OPEN_DOCUMENT_TREE_REQUEST = 42;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Intent 			openDocumentTreeIntent;
        
        Log.d(TAG, "OpenDocumentTreeActivity");
        
        // ACTION_OPEN_DOCUMENT_TREE asks the Storage Access Framework for a whole directory rather
        // than a single file.
        openDocumentTreeIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        
		try {
			// If the device has no picker, an empty path is reported so that the caller is not
			// left waiting.
			startActivityForResult(openDocumentTreeIntent, OPEN_DOCUMENT_TREE_REQUEST);
		} catch (ActivityNotFoundException ex) {
			// Not implemented on the device.
			FileManager.openDocumentTreeCompleted(getIntent().getStringExtra("receiverUuid"), "");
			finish();
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        Log.i(TAG, "onActivityResult: " + resultCode);
        
        String				receiverUuid = getIntent().getStringExtra("receiverUuid");
        
        switch (requestCode) {
			case OPEN_DOCUMENT_TREE_REQUEST:
				Uri 			treeUri;				
				DocumentFile 	pickedDir;
				
				String 			resultPath = "";
				if (resultCode == RESULT_OK) {

                    // Get Uri from Storage Access Framework.
                    treeUri = data.getData();
                    
                    Log.d(TAG, "Uri selected: " + treeUri.getPath());
                    
                    // Taking persistable read and write permission keeps the grant valid after
                    // this activity and the app process end. The returned URI can then be used
                    // later, for example by getFileDescriptor.
                    getContentResolver().takePersistableUriPermission(
                        treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    
                    pickedDir = DocumentFile.fromTreeUri(MusicDoctorMainActivity.getActivity(), treeUri);
                    
                    // On cancel or any other result that is not OK, resultPath stays empty, and
                    // the caller receives that empty string.
                    resultPath = pickedDir.getUri().toString();
                }

                FileManager.openDocumentTreeCompleted(receiverUuid, resultPath);
                finish();
				break;
		}
    }
}
