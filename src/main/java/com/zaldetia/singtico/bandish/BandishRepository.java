/*
 * Wraps the bandish DAO taken from the shared MainDatabase. Read methods pass the DAO's LiveData
 * queries through unchanged. Inserts run on an AsyncTask, which reports back through an optional
 * listener.
 */
package com.zaldetia.singtico.bandish;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.zaldetia.singtico.common.OnTaskCompleteListener;
import com.zaldetia.singtico.database.MainDatabase;

import java.util.List;

public class BandishRepository {

    private BandishDao bandishDao;
    private LiveData<List<Bandish>> bandishes;

    public BandishRepository(Context context) {
        MainDatabase mainDatabase = MainDatabase.getDatabase(context);
        bandishDao = mainDatabase.bandishDao();
    }

    public LiveData<List<Bandish>> getAllBandishes(){
        return bandishDao.getAllBandishes();
    }
    public LiveData<List<Bandish>> getBandishesByTextPattern(String textPattern){
        return bandishDao.getFilteredBandishes(textPattern);
    }

    public void insertBandishAsync(Bandish bandish, OnTaskCompleteListener onTaskCompleteListener){
        // AsyncTask.execute runs tasks one after another by default, so inserts are made in the
        // order they were requested.
        new InsertAsyncTask(onTaskCompleteListener, bandishDao).execute(bandish);
    }
    public LiveData<List<String>> getRaagList(){
        return bandishDao.getAllRaags();
    }

    public LiveData<List<Bandish>> getBandishListByRaagName(String raagName){
        return bandishDao.getBandishListByRaagName(raagName);
    }



    /**
     * Holds the listener and DAO as fields, so it needs no outer instance.
     */
    static class InsertAsyncTask extends AsyncTask<Bandish, Void, Void>{
        private OnTaskCompleteListener onTaskCompleteListener;
        private BandishDao bandishDao;

        InsertAsyncTask(OnTaskCompleteListener onTaskCompleteListener, BandishDao bandishDao) {
            this.onTaskCompleteListener = onTaskCompleteListener;
            this.bandishDao = bandishDao;
        }

        @Override
        protected Void doInBackground(Bandish... bandishes) {
            // Only the first bandish passed to execute is inserted.
            bandishDao.insertBandish(bandishes[0]);

            if(onTaskCompleteListener !=null){
                // Called on the background thread right after the insert, with true in every case.
                // If the insert throws, the listener is not called.
                onTaskCompleteListener.onTaskCompleted(true);
            }

            return null;
        }
    }


}
