/*
 * Builds local-midnight Calendar boundaries (today, 7- and 30-day windows, signed day offsets, one
 * year ahead) and adds practice time to today's practice-statistics row. updatePractiseTime looks
 * the row up by today's midnight, so stored dates must come from the same midnight helper for
 * later lookups to match. clearPractiseStats deletes every statistics row and zeroes the reset
 * time kept in SharedPreferencesHelper.
 */
package com.zaldetia.singtico.helpers;

import android.content.Context;

import com.zaldetia.singtico.audio_packages_syncing.room.entity.PracticeStatistics;
import com.zaldetia.singtico.common.PracticeStatisticsAsyncTask;
import com.zaldetia.singtico.database.MainDatabase;
import com.zaldetia.singtico.practice.PracticeFragment;

import java.util.Calendar;
import java.util.Date;

public class PracticeStatisticsHelper {
    /**
     * Index 0 is empty so Calendar.DAY_OF_WEEK values, 1 for Sunday to 7 for Saturday, index the
     * array directly.
     */
    public static String[] DAYS =
            {"", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    /**
     * Indexed by the zero-based Calendar.MONTH, so 0 gives "Jan".
     */
    public static String[] MONTHS =
            {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Setting HOUR_OF_DAY to 0 and clearing the smaller fields makes the calendar recompute to the
     * start of the current day in the default time zone, as cleared fields fall back to zero.
     */
    public static Calendar getTodaysTime(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.AM_PM);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);

        return calendar;
    }

    public static Calendar getLastWeeksTime(){
        Calendar calendar = Calendar.getInstance();
        // Six days back plus today makes a 7-day window; run on a Wednesday it returns the
        // previous Thursday at midnight.
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.AM_PM);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);

        return calendar;
    }

    public static Calendar getLastThirtyDaysTime(){
        Calendar calendar = Calendar.getInstance();
        // Going back 29 days gives a 30-day window that includes today.
        calendar.add(Calendar.DAY_OF_MONTH, -29);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.AM_PM);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);

        return calendar;
    }

    /**
     * Day is a signed offset, so -1 gives yesterday's midnight and 0 matches getTodaysTime.
     */
    public static Calendar getTimeByDay(int day){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.AM_PM);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);

        return calendar;
    }

    public static Calendar getNextYearsTime(){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.AM_PM);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);

        return calendar;
    }

    /**
     * practiseTime is added to whatever is already stored for today, so repeated calls accumulate;
     * it must not be null, since unboxing it for the sum would throw.
     */
    public static void updatePractiseTime(Context context, PracticeFragment fragment, Long practiseTime) {
        PracticeStatistics practiceStatistics = MainDatabase.getDatabase(context).practiceStatisticsDao().getDataForDate(new Date(getTodaysTime().getTimeInMillis()));
        Calendar calendar = getTodaysTime();

        if (practiceStatistics == null) {
            // A missing row starts from zero time, with the zero-based Calendar.MONTH as its
            // month.
            practiceStatistics = new PracticeStatistics(new Date(calendar.getTimeInMillis()), 0L, calendar.get(Calendar.MONTH));
        }

        // The completion callback ignores its result, so callers get no notice when the update
        // finishes.
        PracticeStatisticsAsyncTask task =
                new PracticeStatisticsAsyncTask(context, fragment,
                        PracticeStatisticsAsyncTask.ACTION.UPDATE, completed -> {});

        practiceStatistics.setPractise_time(practiceStatistics.getPractise_time() + practiseTime);

        task.setPracticeStatistics(practiceStatistics);
        task.execute();
    }

    public static void clearPractiseStats(Context context) {
        MainDatabase.getDatabase(context).practiceStatisticsDao().deleteAllPracticeStatistics();
        // Zero means no reset date, so the next isPractiseStatsResetNeeded call schedules a fresh
        // one a year ahead.
        SharedPreferencesHelper.setStatsResetTime(context, 0L);
    }
}
