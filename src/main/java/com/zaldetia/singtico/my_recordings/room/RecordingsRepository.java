/*
 * Gives callers one access point to the RecordingsDao obtained from MainDatabase. Inserts and
 * deletes run on AsyncTask background threads and report back through OnTaskCompleteListener in
 * onPostExecute. updateRecording, getRecording and getTotalRecordings call the DAO directly on the
 * caller's thread. getRecordings hands back the DAO's LiveData, which schedules its own query.
 */
package com.zaldetia.singtico.my_recordings.room;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.zaldetia.singtico.common.OnTaskCompleteListener;
import com.zaldetia.singtico.database.MainDatabase;

import java.util.List;

public class RecordingsRepository {

    private RecordingsDao recordingsDao;
    private Context context;

    public RecordingsRepository(Context context) {

        this.context = context;
        MainDatabase mainDatabase = MainDatabase.getDatabase(context);
        recordingsDao = mainDatabase.recordingsDao();
    }

    public void insertRecordingAsync(Recording recording, OnTaskCompleteListener listener){
        // Only the single recording passed here is used by the task.
        new InsertAsyncTask(recordingsDao, listener).execute(recording);

    }

    /**
     * Runs synchronously on the calling thread, unlike the insert and delete methods.
     */
    public void updateRecording(Recording recording){

        recordingsDao.updateRecording(recording);
    }

    public void deleteRecordingAsync(Recording recording, OnTaskCompleteListener listener){
        new DeleteAsyncTask(recordingsDao, listener).execute(recording);
    }

    public LiveData<List<Recording>> getRecordings(){

        return recordingsDao.getAllRecordings();
    }

    public Recording getRecording(int id){

        return recordingsDao.getRecordingById(id);
    }

    public int getTotalRecordings(){

        return recordingsDao.getTotalRecordings();
    }


    /**
     * A static nested class, so the task holds only the DAO and listener it is given, not the
     * repository.
     */
    private static class InsertAsyncTask extends AsyncTask<Recording, Void, Long> {

        private RecordingsDao recordingsDao;
        private OnTaskCompleteListener onTaskCompleteListener;

        public InsertAsyncTask(RecordingsDao recordingsDao, OnTaskCompleteListener onTaskCompleteListener) {

            this.recordingsDao = recordingsDao;
            this.onTaskCompleteListener = onTaskCompleteListener;
        }

        @Override
        protected Long doInBackground(Recording... recordings) {

            // Inserts only the first argument; the returned rowid flows to onPostExecute.
            return recordingsDao.insertRecording(recordings[0]);
        }

        @Override
        protected void onPostExecute(Long rowId) {
            super.onPostExecute(rowId);

                // A positive rowid counts as success; for example, a failed insert returning -1
                // reports false.
                onTaskCompleteListener.onTaskCompleted(rowId>0);
        }
    }


    private static class DeleteAsyncTask extends AsyncTask<Recording, Void, Void> {

        private RecordingsDao recordingsDao;
        private OnTaskCompleteListener onTaskCompleteListener;
        public DeleteAsyncTask(RecordingsDao recordingsDao, OnTaskCompleteListener onTaskCompleteListener) {

            this.recordingsDao = recordingsDao;
            this.onTaskCompleteListener = onTaskCompleteListener;
        }

        @Override
        protected Void doInBackground(Recording... recordings) {
            recordingsDao.deleteRecording(recordings[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Reports true whenever the delete returns without throwing, even if no row had the
            // recording's id.
            onTaskCompleteListener.onTaskCompleted(true);

        }

    }

}
