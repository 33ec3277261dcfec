/*
 * Drives the practice screen through AccompanimentTest's helpers and reads today's
 * PracticeStatistics row straight from the Room DAO to check the practice time it holds. play
 * starts the accompaniment, waits for the playing icon, sleeps, stops it and waits for the stopped
 * icon. today then returns the stored milliseconds for today's date, or null while no row exists,
 * which is why each test first waits for a non-null value. Each test starts and ends with the app
 * state reset and a fresh EngineLog installed as the audio engine.
 */
package com.zaldetia.singtico.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.zaldetia.singtico.AppHost;
import com.zaldetia.singtico.MainActivity;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.TestSupport;
import com.zaldetia.singtico.audio_packages_syncing.room.dao.PracticeStatisticsDao;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrument;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.PracticeStatistics;
import com.zaldetia.singtico.database.MainDatabase;
import com.zaldetia.singtico.helpers.PracticeStatisticsHelper;
import com.zaldetia.singtico.helpers.SharedPreferencesHelper;

import android.widget.Spinner;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

/**
 * Practice time: each stop of the accompaniment (its button, or leaving the tab) adds its playing
 * time to the day's row.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTimeTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
        EngineLog.install();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetAppState();
        EngineLog.install();
    }

    @Test
    public void eachStopAddsOnlyThatSessionsPlayingTimeToToday() throws Exception {
        MainActivity main = AccompanimentTest.open();
        play(main, 1000);
        AppHost.runUntil(() -> today(main) != null);
        // The value is read again after the wait; with a 1000 ms sleep, the stored time must be at
        // least that.
        long first = today(main);
        assertTrue(first >= 1000);
        // the second session ends by leaving the tab
        AccompanimentTest.click(main, R.id.fragment_practice_imagebtn_player_start_stop);
        AppHost.runUntil(() -> AccompanimentTest.shows(main, R.drawable.img_btn_state_player_playing));
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation_view)).setSelectedItemId(R.id.bottomNavigationReadMenuId);
        AppHost.runUntil(() -> today(main) != first);
        // The stored value is a running total, so the end of the second session shows as a change
        // from first, and the difference is what that session added. A total replaced by the
        // second session alone would make the difference negative. The second session has no
        // sleep, so it must come out shorter than the first's 1000 ms or more.
        long second = today(main) - first;
        assertTrue("second session " + second + " ms after a first of " + first, second > 0 && second < first);
    }

    @Test
    public void theTimesAreClearedWhenTheYearlyResetIsDue() throws Exception {
        MainActivity main = AccompanimentTest.open();
        // A zero-length session is enough to create today's row.
        play(main, 0);
        AppHost.runUntil(() -> today(main) != null);
        MainActivity next = restart(main);
        // Reopening alone keeps the single row.
        assertEquals(1, all(next).size());
        // With the reset time set to today's start, the next start clears every row.
        SharedPreferencesHelper.setStatsResetTime(next, PracticeStatisticsHelper.getTodaysTime().getTimeInMillis());
        assertTrue(all(restart(next)).isEmpty());
    }

    @Test
    public void aSessionWithoutATanpuraFileIsTimedToo() throws Exception {
        MainActivity main = AccompanimentTest.open();
        // a type of the C scale whose file the catalogue lacks, chosen, then the app reopened
        MainDatabase.getDatabase(main).audioInstrumentDao().insertAudioInstrument(new AudioInstrument(103, "C Duo", 100, null, true, false));
        Spinner types = main.findViewById(R.id.fragment_tanpura_spinner_type);
        AppHost.runUntil(() -> types.getCount() == 3);
        types.setSelection(1);
        AppHost.runUntil(() -> true);
        AppHost.close(main);
        MainActivity next = AppHost.startApp();
        AppHost.runUntil(() -> AccompanimentTest.shows(next, R.drawable.img_btn_state_player_stopped));
        TestSupport.waitForDatabaseWork();
        // Played with no sleep, so a time measured for this session alone stays well under one
        // minute.
        play(next, 0);
        AppHost.runUntil(() -> today(next) != null);
        assertTrue(String.valueOf(today(next)), today(next) < 60_000);
    }

    /** Plays the accompaniment for at least the given milliseconds, then stops it. */
    private static void play(MainActivity main, long millis) throws InterruptedException {
        AccompanimentTest.click(main, R.id.fragment_practice_imagebtn_player_start_stop);
        AppHost.runUntil(() -> AccompanimentTest.shows(main, R.drawable.img_btn_state_player_playing));
        Thread.sleep(millis);
        AccompanimentTest.click(main, R.id.fragment_practice_imagebtn_player_start_stop);
        AppHost.runUntil(() -> AccompanimentTest.shows(main, R.drawable.img_btn_state_player_stopped));
    }

    private static MainActivity restart(MainActivity main) {
        AppHost.close(main);
        return AccompanimentTest.open();
    }

    private static Long today(MainActivity main) {
        // getTodaysTime's milliseconds are wrapped in a Date so that the DAO looks up the row
        // stored for today.
        PracticeStatistics row = dao(main).getDataForDate(new Date(PracticeStatisticsHelper.getTodaysTime().getTimeInMillis()));
        return row == null ? null : row.getPractise_time();
    }

    private static List<PracticeStatistics> all(MainActivity main) {
        // The range runs from the epoch to the largest Date, so it takes in every stored row.
        return dao(main).getDataBetweenDates(new Date(0), new Date(Long.MAX_VALUE));
    }

    private static PracticeStatisticsDao dao(MainActivity main) {
        return MainDatabase.getDatabase(main).practiceStatisticsDao();
    }
}
