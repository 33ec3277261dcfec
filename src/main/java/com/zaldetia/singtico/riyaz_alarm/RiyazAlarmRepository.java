/*
 * Gives callers alarm storage that keeps database work off their own thread. Insert, update and
 * delete each run an AsyncTask that calls the DAO in the background and passes the result to a
 * listener once the task finishes. A status change runs on a plain thread and reports nothing
 * back. Both reads return the DAO's LiveData unchanged. The DAO comes from
 * MainDatabase.getDatabase(context).
 */
package com.zaldetia.singtico.riyaz_alarm;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.zaldetia.singtico.database.MainDatabase;

import java.util.List;

@SuppressWarnings("ALL")
public class RiyazAlarmRepository {
    private RiyazAlarmDao riyazAlarmDao;
    private Context context;

    public RiyazAlarmRepository(Context context) {
        // Every repository built from any context shares whatever database instance getDatabase
        // returns.
        MainDatabase db = MainDatabase.getDatabase(context);
        riyazAlarmDao = db.riyazAlarmDao();
        this.context = context;
    }

    public void insertAlarm(RiyazAlarmItem riyazAlarmItem,
                            OnDBTaskCompletionStatusListener<Long> onDBTaskCompleteListener) {
        new InsertRiyazAlarmAsyncTask(riyazAlarmDao, onDBTaskCompleteListener)
                .execute(riyazAlarmItem);
    }

    /**
     * This change is fire-and-forget: the count of changed rows is dropped and no listener is
     * told.
     */
    public void updateAlarmStatus(final long id, final boolean newStatus) {
        new Thread() {
            @Override
            public void run() {
                riyazAlarmDao.updateAlarmStatus(id, newStatus);
            }
        }.start();
    }

    public void deleteAlarm(RiyazAlarmItem riyazAlarmItem,
                            OnDBTaskCompletionStatusListener<Integer> onDBTaskCompleteListener) {
        new DeleteRiyazAlarmAsyncTask(riyazAlarmDao, onDBTaskCompleteListener)
                .execute(riyazAlarmItem);
    }

    public void updateAlarm(RiyazAlarmItem riyazAlarmItem,
                            OnDBTaskCompletionStatusListener<Integer> onDBTaskCompleteListener) {
        new UpdateRiyazAlarmAsyncTask(riyazAlarmDao, onDBTaskCompleteListener)
                .execute(riyazAlarmItem);
    }

    public LiveData<List<RiyazAlarmItem>> getAllRiyazAlarms() {
        return riyazAlarmDao.getAllRiyazAlarms();
    }

    public LiveData<RiyazAlarmItem> getRiyazAlarmById(int id) {
        return riyazAlarmDao.getRiyazAlarm(id);
    }

    /**
     * doInBackground runs the update on a worker thread. onPostExecute hands the row count, 1 or
     * 0, to the listener on the main thread.
     */
    static class UpdateRiyazAlarmAsyncTask extends AsyncTask<RiyazAlarmItem, Void, Integer> {
        private final RiyazAlarmDao dao;
        private final OnDBTaskCompletionStatusListener<Integer> onDBTaskCompleteListener;

        UpdateRiyazAlarmAsyncTask(RiyazAlarmDao dao,
                                  OnDBTaskCompletionStatusListener<Integer> onDBTaskCompleteListener) {
            this.dao = dao;
            this.onDBTaskCompleteListener = onDBTaskCompleteListener;
        }

        @Override
        protected Integer doInBackground(RiyazAlarmItem... alarms) {
            // Only the first item passed to execute is used.
            return dao.update(alarms[0]);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            onDBTaskCompleteListener.onTaskCompleted(integer);
        }
    }

    /**
     * This task passes the row id from the insert to the listener, so a caller can learn the id
     * assigned to a new item whose id was 0.
     */
    static class InsertRiyazAlarmAsyncTask extends AsyncTask<RiyazAlarmItem, Void, Long> {
        private final RiyazAlarmDao dao;
        private final OnDBTaskCompletionStatusListener<Long> onDBTaskCompleteListener;

        InsertRiyazAlarmAsyncTask(RiyazAlarmDao dao,
                                  OnDBTaskCompletionStatusListener<Long> onDBTaskCompleteListener) {
            this.dao = dao;
            this.onDBTaskCompleteListener = onDBTaskCompleteListener;
        }

        @Override
        protected Long doInBackground(RiyazAlarmItem... alarms) {
            return dao.insert(alarms[0]);
        }

        @Override
        protected void onPostExecute(Long id) {
            onDBTaskCompleteListener.onTaskCompleted(id);
        }
    }

    /**
     * The listener receives the number of rows removed. A result of 0 means no row had that id.
     */
    static class DeleteRiyazAlarmAsyncTask extends AsyncTask<RiyazAlarmItem, Void, Integer> {
        private final RiyazAlarmDao dao;
        private final OnDBTaskCompletionStatusListener<Integer> onDBTaskCompleteListener;

        DeleteRiyazAlarmAsyncTask(RiyazAlarmDao dao,
                                  OnDBTaskCompletionStatusListener<Integer> onDBTaskCompleteListener) {
            this.dao = dao;
            this.onDBTaskCompleteListener = onDBTaskCompleteListener;
        }

        @Override
        protected Integer doInBackground(RiyazAlarmItem... alarms) {
            return dao.delete(alarms[0]);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            onDBTaskCompleteListener.onTaskCompleted(integer);
        }
    }

    /**
     * These three tasks only ever call onTaskCompleted, passing the DAO's result.
     */
    public interface OnDBTaskCompletionStatusListener<T> {
        void onTaskCompleted(T data);

        void onTaskFailed(String error);
    }
}
