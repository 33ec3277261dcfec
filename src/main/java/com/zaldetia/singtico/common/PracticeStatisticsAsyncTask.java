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
 * Runs one practice-statistics write in the background. It then reports through psc on the main
 * thread.
 */
public class PracticeStatisticsAsyncTask extends AsyncTask<PracticeStatisticsDao, Void, Boolean> {
    private final PracticeStatisticsDao dao;
    private PracticeStatisticsCallback psc;
    private final LifecycleOwner lo;
    private ACTION action;
    private PracticeStatistics ps;

    public ACTION getAction() {
        return action;
    }

    public void setAction(ACTION action) {
        this.action = action;
    }

    public PracticeStatisticsCallback getPsc() {
        return psc;
    }

    public void setPsc(PracticeStatisticsCallback psc) {
        this.psc = psc;
    }

    public PracticeStatistics getPs() {
        return ps;
    }

    public void setPs(PracticeStatistics ps) {
        this.ps = ps;
    }

    /**
     * The DAO is taken when the task is built. psc must be non-null, because onPostExecute calls
     * it.
     */
    public PracticeStatisticsAsyncTask(Context context, LifecycleOwner lo, ACTION action, PracticeStatisticsCallback psc) {
        dao = MainDatabase.getDatabase(context).practiceStatisticsDao();
        this.psc = psc;
        this.action = action;
        this.lo = lo;
    }

    @Override
    protected void onPostExecute(Boolean s) {
        psc.executeCallback(s);
    }

    @Override
    protected Boolean doInBackground(PracticeStatisticsDao... dao) {
        switch (action) {
            case INSERT:
                Calendar cal = PracticeStatisticsHelper.getTodaysTime();
                // A row for today with a zero value is added. Calendar.MONTH is zero-based, so
                // January is stored as 0.
                this.dao.insertPracticeStatistics(new PracticeStatistics(new Date(cal.getTimeInMillis()), 0L, cal.get(Calendar.MONTH)));
                break;
            case UPDATE:
                // UPDATE needs setPs to be called before execute.
                this.dao.insertPracticeStatistics(ps);
                break;
            case SELECT:
                break;
        }
        // Always returns true, whatever the action was.
        return true;
    }

    public enum ACTION {
        INSERT, UPDATE, SELECT
    }
}
