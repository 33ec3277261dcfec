/*
 * Writes practice statistics through the DAO taken from MainDatabase, with ACTION choosing the
 * write. INSERT stores a fresh row for today, UPDATE stores the object given to
 * setPracticeStatistics, and SELECT writes nothing. doInBackground has no path that returns false,
 * so a finished run always reports true.
 */
package com.zaldetia.singtico.common;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LifecycleOwner;

import com.zaldetia.singtico.audio_packages_syncing.room.dao.PracticeStatisticsDao;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.PracticeStatistics;
import com.zaldetia.singtico.database.MainDatabase;
import com.zaldetia.singtico.helpers.PracticeStatisticsHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * Runs one practice-statistics write in the background. It then reports through callback on the main
 * thread.
 */
public class PracticeStatisticsAsyncTask extends AsyncTask<PracticeStatisticsDao, Void, Boolean> {
    private final PracticeStatisticsDao dao;
    private PracticeStatisticsCallback callback;
    private final LifecycleOwner lifecycleOwner;
    private ACTION action;
    private PracticeStatistics practiceStatistics;

    public ACTION getAction() {
        return action;
    }

    public void setAction(ACTION action) {
        this.action = action;
    }

    public PracticeStatisticsCallback getCallback() {
        return callback;
    }

    public void setCallback(PracticeStatisticsCallback callback) {
        this.callback = callback;
    }

    public PracticeStatistics getPracticeStatistics() {
        return practiceStatistics;
    }

    public void setPracticeStatistics(PracticeStatistics practiceStatistics) {
        this.practiceStatistics = practiceStatistics;
    }

    /**
     * The DAO is taken when the task is built. callback must be non-null, because onPostExecute calls
     * it.
     */
    public PracticeStatisticsAsyncTask(Context context, LifecycleOwner lifecycleOwner, ACTION action, PracticeStatisticsCallback callback) {
        dao = MainDatabase.getDatabase(context).practiceStatisticsDao();
        this.callback = callback;
        this.action = action;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        callback.executeCallback(result);
    }

    @Override
    protected Boolean doInBackground(PracticeStatisticsDao... dao) {
        // action is read only here, so setAction must be called before execute to take effect.
        switch (action) {
            case INSERT:
                // The new row gets today's date from getTodaysTime, zero as its second value, and
                // the month from the same Calendar, which counts January as 0.
                Calendar cal = PracticeStatisticsHelper.getTodaysTime();
                this.dao.insertPracticeStatistics(new PracticeStatistics(new Date(cal.getTimeInMillis()), 0L, cal.get(Calendar.MONTH)));
                break;
            case UPDATE:
                // UPDATE needs setPracticeStatistics to be called before execute.
                this.dao.insertPracticeStatistics(practiceStatistics);
                break;
            case SELECT:
                break;
        }
        // A DAO exception ends the task before onPostExecute, so the callback only ever receives
        // true.
        return true;
    }

    public enum ACTION {
        INSERT, UPDATE, SELECT
    }
}
