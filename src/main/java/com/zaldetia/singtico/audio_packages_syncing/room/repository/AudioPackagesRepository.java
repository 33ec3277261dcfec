/*
 * Single access point over the audio file, audio instrument and mapping DAOs, all taken from the
 * MainDatabase obtained in the constructor. Inserts run on an AsyncTask, but the caller waits for
 * the result with get(), so they block the calling thread. The batch download-status update also
 * runs on an AsyncTask but reports back through a listener instead. The LiveData methods hand back
 * the DAO's observable queries unchanged, while the plain List, count and delete methods run on
 * whichever thread calls them. getAudioFilesForInstrument chains two observable queries, mappings
 * first and then files, to feed one listener.
 */
package com.zaldetia.singtico.audio_packages_syncing.room.repository;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.zaldetia.singtico.audio_packages_syncing.room.dao.AudioFileDao;
import com.zaldetia.singtico.audio_packages_syncing.room.dao.AudioInstrumentAudioFileMappingDao;
import com.zaldetia.singtico.audio_packages_syncing.room.dao.AudioInstrumentDao;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioFile;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrument;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrumentAudioFileMapping;
import com.zaldetia.singtico.common.OnDBTaskCompleteListener;
import com.zaldetia.singtico.database.MainDatabase;
import com.zaldetia.singtico.firebase.firestore.FirestoreHelper;
import com.zaldetia.singtico.helpers.AppConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class AudioPackagesRepository {

    private Context context;

    private AudioFileDao audioFileDao;
    private AudioInstrumentDao audioInstrumentDao;
    private AudioInstrumentAudioFileMappingDao audioInstrumentAudioFileMappingDao;

    /**
     * Gets the database from MainDatabase.getDatabase and keeps its three DAOs, which every other
     * method here goes through.
     */
    public AudioPackagesRepository(Context context) {
        MainDatabase db = MainDatabase.getDatabase(context);
        this.context = context;
        this.audioFileDao = db.audioFileDao();
        this.audioInstrumentDao = db.audioInstrumentDao();
        this.audioInstrumentAudioFileMappingDao = db.instrumentAudioFileMappingDao();
    }

    /**
     * Blocks until the background insert returns. It gives true only for a positive row id, so a
     * DAO result of 0 or -1 (the value Room gives when a conflicting insert is ignored) reads as
     * false. Errors inside the task come back as ExecutionException, and an interrupt while
     * waiting comes back as InterruptedException.
     */
    public boolean insertAudioFile(AudioFile audioFile) throws ExecutionException, InterruptedException {
        //call async task
        if (new InsertAudioFileAsyncTask(this.audioFileDao)
                .execute(audioFile).get() > 0)
            return true;
        else
            return false;
    }

    /**
     * Same blocking pattern as insertAudioFile, returning true only when the instrument insert
     * yields a positive row id.
     */
    public boolean insertAudioInstrument(AudioInstrument audioInstrument) throws ExecutionException, InterruptedException {
        //call async task
        if (new InsertAudioInstrumentAsyncTask(this.audioInstrumentDao)
                .execute(audioInstrument).get() > 0)
            return true;
        else
            return false;
    }

    /**
     * Same blocking pattern for a mapping row; a non-positive id from the DAO gives false.
     */
    public boolean insertAudioInstrumentFileMapping(AudioInstrumentAudioFileMapping audioInstrumentAudioFileMapping) throws ExecutionException, InterruptedException {
        //call async task
        if (new InsertAudioInstrumentFileMapping(this.audioInstrumentAudioFileMappingDao)
                .execute(audioInstrumentAudioFileMapping).get() > 0)
            return true;
        else
            return false;

    }


    public LiveData<List<AudioInstrument>> getMarketAudioInstrumentDataForAudioInstrument(int audioInstrumentId) {
        return audioFileDao.getMarketAudioInstrumentDataForAudioInstrument(audioInstrumentId);
    }


    /**
     * Synchronous read on the calling thread, unlike the LiveData queries.
     */
    public List<AudioFile> getAllAudioFiles() {
        return audioFileDao.getAllAudioFiles();
    }

    public LiveData<List<AudioInstrument>> getAllAudioInstruments() {
        return audioInstrumentDao.getAllAudioInstruments();
    }

    public int deleteAllAudioInstruments() {
        return audioInstrumentDao.deleteAllAudioInstruments();
    }

    public int deleteAllAudioFiles() {
        return audioFileDao.deleteAllAudioFiles();
    }

    public int deleteAllMappings() {
        return audioInstrumentAudioFileMappingDao.deleteAllAudioFileInstrumentMappings();
    }

    /**
     * The deletes run in this order on the calling thread, mappings first, so the rows linking
     * files to instruments are gone before the instruments and files they name. They are three
     * separate calls rather than one transaction, so an exception partway leaves the earlier
     * tables already emptied. The count each delete returns is dropped.
     */
    public void deleteAllData() {
        this.deleteAllMappings();
        this.deleteAllAudioInstruments();
        this.deleteAllAudioFiles();
    }

    /**
     * True when at least one instrument has this name under this parentId; the same name under
     * another parent does not count.
     */
    public boolean doesAudioInstrumentExists(String name, int parentId) {
        return audioInstrumentDao.getNumOfAudioInstrumentsForName(name, parentId) > 0;
    }

    public List<AudioInstrumentAudioFileMapping> getAllAudioInstrumentFileMappings() {
        return audioInstrumentAudioFileMappingDao.getAllAudioInstrumentFileMappings();
    }

    public LiveData<List<AudioInstrument>> getAllRootAudioInstruments() {
        return audioInstrumentDao.getAllRootAudioInstruments();
    }

    public LiveData<List<AudioInstrument>> getAllAudioInstrumentsByParentId(int parentId) {
        return audioInstrumentDao.getAllAudioInstrumentsByParentId(parentId);
    }

    public AudioInstrument getAudioInstrumentById(int audioInstrumentId) {
        return audioInstrumentDao.getAudioInstrumentById(audioInstrumentId);
    }

    public AudioInstrument getSyncAudioInstrumentByName(String name) {
        return audioInstrumentDao.getSyncAudioInstrumentByName(name);
    }

    /**
     * extendedTanpura chooses which AppConstants instrument list scopes the query: the new-user
     * list when true, the old-user list when false.
     */
    public LiveData<List<AudioFile>> getAllTanpuraAudioFiles(boolean extendedTanpura) {
        return audioFileDao.getAllTanpuraAudioFiles(extendedTanpura ? AppConstants.tanpuraInstrumentsForNewUser : AppConstants.tanpuraInstrumentsForOldUser);
    }

    public LiveData<List<AudioInstrument>> getAudioInstrumentsByParentIdAndDownloadStatus(int parentId, boolean downloadedStatus) {
        return audioInstrumentDao.getInstrumentsByParentIdAndDownloadStatus(parentId, downloadedStatus);
    }

    public LiveData<List<AudioInstrument>> getAudioInstrumentsByParentNameAndDownloadStatus(String parentName, boolean downloadedStatus) {
        return audioInstrumentDao.getAudioInstrumentsByParentNameAndDownloadStatus(parentName, downloadedStatus);
    }

    public LiveData<AudioInstrument> getObservableAudioInstrumentById(int instrumentId) {
        return audioInstrumentDao.getObservableAudioInstrumentById(instrumentId);
    }

    public LiveData<AudioInstrument> getAudioInstrumentByName(String name) {
        return audioInstrumentDao.getAudioInstrumentByName(name);
    }

    public int updateDownloadedStatusOfAudioInstruments(boolean downloadedStatus, List<Integer> audioInstrumentIdList) {
        return audioInstrumentDao.updateDownloadedStatusOfAudioInstruments(downloadedStatus, audioInstrumentIdList);
    }

    public LiveData<AudioInstrument> getAudioInstrumentByNameAndParentId(String instrumentName, int parentId) {
        return audioInstrumentDao.getAudioInstrumentByNameAndParentId(instrumentName, parentId);
    }

    public LiveData<List<AudioFile>> getAllInstrumentsAudioFilesFromParentId(int parentId) {
        return audioFileDao.getAllInstrumentsAudioFilesFromParentId(parentId);
    }

    public List<AudioFile> getSynchronousAudioFilesForInstrumentNameList(ArrayList<String> instrumentNames) {
        return audioFileDao.getSynchronousAudioFilesForInstrumentNameList(instrumentNames);
    }

    /**
     * Returns at once; the update runs in the background and the listener hears the outcome later
     * on the main thread.
     */
    public void batchUpdateDownloadStatusByInstrumentNames(List<String> instrumentNames, boolean downloaded,
                                                           FirestoreHelper.OnCompleteListener<Boolean> listener) {
        new BatchUpdateDownloadStatusTask(audioInstrumentDao, listener, instrumentNames)
                .execute(downloaded);
    }

    public long getAudioInstrumentCount() {
        return audioInstrumentDao.getAudioInstrumentCount();
    }

    /**
     * listener fires on every emission of the file query while lifecycleOwner is active, not just
     * once. Each change to the mappings starts a further file query, whose observer replaces the
     * previous query's.
     */
    public void getAudioFilesForInstrument(int audioInstrumentId, OnDBTaskCompleteListener<List<AudioFile>> listener,
                                           LifecycleOwner lifecycleOwner) {
        // Observable query of every mapping row for this instrument; each emission lists the files
        // linked to it at that moment.
        LiveData<List<AudioInstrumentAudioFileMapping>> instrumentAudioFileMapping =
                audioInstrumentAudioFileMappingDao.getAudioFileMappingsForInstrument(audioInstrumentId);
        // Holds at most one entry, the file query made on the previous mapping emission, so the
        // lambda below can swap it out; a plain local variable could not be reassigned from inside
        // the lambda.
        List<LiveData<List<AudioFile>>> previousAudioFileList = new ArrayList<>();

        instrumentAudioFileMapping.observe(lifecycleOwner, audioInstrumentAudioFileMappings -> {
            List<Integer> audioFileIds = new ArrayList<>();
            // With no mappings, audioFileIds stays empty, and the file query below still runs with
            // an empty id list.
            for (AudioInstrumentAudioFileMapping audioInstrumentAudioFileMapping : audioInstrumentAudioFileMappings) {
                audioFileIds.add(audioInstrumentAudioFileMapping.getAudioFileId());
            }

            // Detaches every observer this lifecycleOwner put on the old file query before a new
            // one is made. This way only the latest id list reaches the listener, and earlier
            // queries stop calling it.
            if (!previousAudioFileList.isEmpty()) previousAudioFileList.remove(0).removeObservers(lifecycleOwner);
            LiveData<List<AudioFile>> audioFileList = audioFileDao.getAudioFileByIds(audioFileIds);
            previousAudioFileList.add(audioFileList);

            // LiveData observers run on the main thread, so the listener runs there once per
            // change to these files.
            audioFileList.observe(lifecycleOwner, audioFiles -> {
                listener.onDBTaskCompleted(audioFiles);
            });
        });

    }

    /**
     * Static, so it keeps no reference to the repository. Only the first mapping passed to execute
     * is inserted, and execute must get at least one.
     */
    static class InsertAudioInstrumentFileMapping extends AsyncTask<AudioInstrumentAudioFileMapping, Void, Long> {
        private AudioInstrumentAudioFileMappingDao audioInstrumentAudioFileMappingDao;

        InsertAudioInstrumentFileMapping(AudioInstrumentAudioFileMappingDao audioInstrumentAudioFileMappingDao) {
            this.audioInstrumentAudioFileMappingDao = audioInstrumentAudioFileMappingDao;
        }

        @Override
        protected Long doInBackground(AudioInstrumentAudioFileMapping... audioInstrumentAudioFileMappings) {
            return audioInstrumentAudioFileMappingDao.insertAudioInstrumentFileMapping(audioInstrumentAudioFileMappings[0]);
        }
    }

    /**
     * Inserts only the first instrument passed to execute and returns its row id to the waiting
     * get().
     */
    static class InsertAudioInstrumentAsyncTask extends AsyncTask<AudioInstrument, Void, Long> {
        private AudioInstrumentDao audioInstrumentDao;

        InsertAudioInstrumentAsyncTask(AudioInstrumentDao audioInstrumentDao) {
            this.audioInstrumentDao = audioInstrumentDao;
        }

        @Override
        protected Long doInBackground(AudioInstrument... audioInstruments) {
            return audioInstrumentDao.insertAudioInstrument(audioInstruments[0]);
        }
    }

    /**
     * Runs the name-based download-status update off the main thread. The Boolean passed to
     * execute is the new status, and the returned row count is handed to onPostExecute.
     */
    static class BatchUpdateDownloadStatusTask extends AsyncTask<Boolean, Void, Integer> {
        private AudioInstrumentDao audioInstrumentDao;
        private FirestoreHelper.OnCompleteListener<Boolean> listener;
        private List<String> instrumentNames;

        public BatchUpdateDownloadStatusTask(AudioInstrumentDao audioInstrumentDao, FirestoreHelper.OnCompleteListener<Boolean> listener,
                                             List<String> instrumentNames) {
            this.audioInstrumentDao = audioInstrumentDao;
            this.listener = listener;
            this.instrumentNames = instrumentNames;
        }

        @Override
        protected Integer doInBackground(Boolean... booleans) {
            boolean downloadStatus = booleans[0];
            return audioInstrumentDao.batchUpdateDownloadStatusByInstrumentNames(instrumentNames, downloadStatus);
        }

        @Override
        protected void onPostExecute(Integer numInstrumentsUpdated) {
            super.onPostExecute(numInstrumentsUpdated);

            // Any positive count reports true; a count of 0, as when no row matched the names,
            // reports false. The listener is dereferenced here, so it must not be null.
            if (numInstrumentsUpdated > 0)
                listener.onCompletedSuccessfully(true);
            else
                listener.onCompletedSuccessfully(false);
        }
    }

    /**
     * Inserts only the first file passed to execute; its row id is what insertAudioFile compares
     * with 0.
     */
    static class InsertAudioFileAsyncTask extends AsyncTask<AudioFile, Void, Long> {

        private AudioFileDao audioFileDao;

        InsertAudioFileAsyncTask(AudioFileDao audioFileDao) {
            this.audioFileDao = audioFileDao;
        }

        @Override
        protected Long doInBackground(AudioFile... audioFiles) {

            return audioFileDao.insertAudioFile(audioFiles[0]);
        }
    }

}
