/*
 * Walks a snapshot of recordings off the main thread and asks the view model to delete each
 * recording whose file no longer exists, under its name, in the app's external documents folder.
 * Deletion results are ignored because the callback is empty.
 */
package com.zaldetia.singtico.my_recordings;

import android.content.Context;
import android.os.Environment;

import com.zaldetia.singtico.my_recordings.room.Recording;

import java.io.File;
import java.util.List;

public class RecordingSyncingDBWithStorageThread extends Thread
{
    private List<Recording> recordings;
    private RecordingsViewModel recordingsViewModel;
    private Context context;

    public RecordingSyncingDBWithStorageThread(List<Recording> recordings, RecordingsViewModel recordingsViewModel, Context context) {
        this.recordings = recordings;
        this.recordingsViewModel = recordingsViewModel;
        this.context = context;
    }

    @Override
    public void run() {
        for (Recording recording : recordings)
        {
            File currentRecordingFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsoluteFile() + File.separator + recording.getName());
            if(!currentRecordingFile.exists())
            {
                // Rows whose file still exists are left untouched.
                recordingsViewModel.deleteRecording(recording, success -> {

                });
            }
        }
    }
}
