/*
 * Holds the state of the recordings list screen: a LiveData list fetched once from a repository
 * created in the constructor, plus the currently selected recording. Writes go straight to the
 * repository. Insert and delete report back through OnTaskCompleteListener, while update takes no
 * callback. The selected recording is a plain field that the adapter sets and reads while binding
 * rows, so it lasts as long as the view model but is not observable.
 */
package com.zaldetia.singtico.my_recordings;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.zaldetia.singtico.common.OnTaskCompleteListener;
import com.zaldetia.singtico.my_recordings.room.Recording;
import com.zaldetia.singtico.my_recordings.room.RecordingsRepository;

import java.util.List;

public class RecordingsViewModel extends AndroidViewModel { // handles data in recordings list

    private LiveData<List<Recording>> recordings;
    private RecordingsRepository recordingsRepository;
    private Recording selectedRecording;

    public RecordingsViewModel(Application application) {
        super(application);
        recordingsRepository = new RecordingsRepository(application);
        recordings = recordingsRepository.getRecordings();
    }

    /**
     * Asks the repository directly instead of counting the observed list.
     */
    public int getNumRecordings() {
        return recordingsRepository.getTotalRecordings();
    }

    public void updateRecording(Recording recording) {
        recordingsRepository.updateRecording(recording);
    }

    public void insertRecording(Recording recording, final OnTaskCompleteListener listener) {
        recordingsRepository.insertRecordingAsync(recording, listener);
    }

    public void deleteRecording(Recording recording, final OnTaskCompleteListener listener) {
        recordingsRepository.deleteRecordingAsync(recording, listener);
    }

    public LiveData<List<Recording>> getAllRecordings() {
        return recordings;
    }

    public Recording getSelectedRecording() {
        return selectedRecording;
    }

    public void setSelectedRecording(Recording selectedRecording) {
        this.selectedRecording = selectedRecording;
    }
}
