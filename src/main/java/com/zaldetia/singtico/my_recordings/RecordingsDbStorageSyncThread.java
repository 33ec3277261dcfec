/*
 * Thread that holds a list of recordings and a repository, both passed in at construction; run
 * walks the list on this thread.
 */
package com.zaldetia.singtico.my_recordings;

import com.zaldetia.singtico.my_recordings.room.Recording;
import com.zaldetia.singtico.my_recordings.room.RecordingsRepository;

import java.util.List;

public class RecordingsDbStorageSyncThread extends Thread {

    private List<Recording> recordings;
    private RecordingsRepository recordingsRepository;

    RecordingsDbStorageSyncThread(List<Recording> recordings, RecordingsRepository recordingsRepository) {
        this.recordings = recordings;
        this.recordingsRepository = recordingsRepository;
    }

    @Override
    public void run() {
        for (Recording recording : recordings) {
        }
    }
}
