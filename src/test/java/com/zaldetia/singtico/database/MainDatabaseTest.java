/*
 * Checks MainDatabase's Room DAOs against rows the tests insert themselves: instruments and their
 * audio files, recordings, riyaz alarms, practice statistics and bandishes. Each test takes the
 * database from MainDatabase.getDatabase with the Robolectric application after
 * TestSupport.resetAppState, so no test relies on another's rows. The instrument and file tests
 * share insertCatalogue, a small tree in which roots have parent 0, a scale and two voice types
 * sit under tanpura, and each file is linked to one instrument by a mapping row. Every count and
 * order asserted in those tests follows from that data. Most lookups return LiveData-like values
 * read through TestSupport.valueOf, while the "Sync"/"Synchronous" and count methods return plain
 * values.
 */
package com.zaldetia.singtico.database;

import static com.zaldetia.singtico.TestSupport.valueOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.zaldetia.singtico.TestSupport;
import com.zaldetia.singtico.audio_packages_syncing.room.dao.AudioFileDao;
import com.zaldetia.singtico.audio_packages_syncing.room.dao.AudioInstrumentDao;
import com.zaldetia.singtico.audio_packages_syncing.room.dao.PracticeStatisticsDao;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioFile;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrument;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrumentAudioFileMapping;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.PracticeStatistics;
import com.zaldetia.singtico.audio_packages_syncing.room.resultset.DataGroupedByMonth;
import com.zaldetia.singtico.bandish.Bandish;
import com.zaldetia.singtico.my_recordings.room.Recording;
import com.zaldetia.singtico.my_recordings.room.RecordingsDao;
import com.zaldetia.singtico.riyaz_alarm.RiyazAlarmDao;
import com.zaldetia.singtico.riyaz_alarm.RiyazAlarmItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The Room layer on the database as MainDatabase.getDatabase builds it (schema version 3). */
@RunWith(RobolectricTestRunner.class)
public class MainDatabaseTest {
    /**
     * Assigned in setUp after the reset, so each test works on the handle obtained after state was
     * cleared.
     */
    private MainDatabase db;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
        db = MainDatabase.getDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetAppState();
    }

    /** A catalogue in the bundled data's shape: roots with parent 0, children, files, mappings. */
    private void insertCatalogue() {
        AudioInstrumentDao instruments = db.audioInstrumentDao();
        // The fifth argument is the download flag, as the queries below show: male (true) and
        // female (false) under scale C are told apart by it.
        instruments.insertAudioInstrument(new AudioInstrument(1, "tabla", 0, null, true, false));
        instruments.insertAudioInstrument(new AudioInstrument(2, "tanpura", 0, null, true, false));
        instruments.insertAudioInstrument(new AudioInstrument(3, "swarmandal", 0, null, true, false));
        instruments.insertAudioInstrument(new AudioInstrument(100, "C", 2, "{\"semitone\": 0}", true, false));
        instruments.insertAudioInstrument(new AudioInstrument(101, "male", 100, "{\"type\": 1}", true, false));
        instruments.insertAudioInstrument(new AudioInstrument(102, "female", 100, "{\"type\": 2}", false, false));
        // teentaal, id 10, sits under tabla (id 1) and is inserted last, out of id order.
        instruments.insertAudioInstrument(new AudioInstrument(10, "teentaal", 1, "{\"min_bpm\": 10}", false, false));
        AudioFileDao files = db.audioFileDao();
        // The fourth argument is the bpm, read back as 80 for teentaal_80.wav in
        // filesAreReachedThroughTheMapping.
        files.insertAudioFile(new AudioFile(1, "male_c.wav", null, 0, "audio/"));
        files.insertAudioFile(new AudioFile(2, "female_c.wav", null, 0, "audio/"));
        files.insertAudioFile(new AudioFile(3, "teentaal_80.wav", null, 80, "audio/"));
        // The last argument is the instrument id: getAudioFileMappingsForInstrument(10) finds the
        // third mapping, which leads to file 3.
        db.instrumentAudioFileMappingDao().insertAudioInstrumentFileMapping(new AudioInstrumentAudioFileMapping(1, 1, 101));
        db.instrumentAudioFileMappingDao().insertAudioInstrumentFileMapping(new AudioInstrumentAudioFileMapping(2, 2, 102));
        db.instrumentAudioFileMappingDao().insertAudioInstrumentFileMapping(new AudioInstrumentAudioFileMapping(3, 3, 10));
    }

    /**
     * Keeps each query's row order, so list equality also checks how each query sorts.
     */
    private static List<String> names(List<AudioInstrument> list) {
        List<String> names = new ArrayList<>();
        for (AudioInstrument instrument : list) names.add(instrument.getName());
        return names;
    }

    @Test
    public void instrumentsComeBackAsThePracticeScreenAsksForThem() {
        insertCatalogue();
        AudioInstrumentDao dao = db.audioInstrumentDao();

        // Roots come back as tabla, tanpura, swarmandal: id order, not alphabetical. Children of
        // 100 come back as female, male, which is name order, not id order (101 male, 102 female).
        assertEquals(Arrays.asList("tabla", "tanpura", "swarmandal"), names(valueOf(dao.getAllRootAudioInstruments())));
        assertEquals(Arrays.asList("female", "male"), names(valueOf(dao.getAllAudioInstrumentsByParentId(100))));
        // by the parent's name, as TanpuraFragment passes the scale's name
        assertEquals(Arrays.asList("male"), names(valueOf(dao.getAudioInstrumentsByParentNameAndDownloadStatus("C", true))));
        assertEquals(Arrays.asList("female"), names(valueOf(dao.getInstrumentsByParentIdAndDownloadStatus(100, false))));
        assertEquals("teentaal", valueOf(dao.getAudioInstrumentByNameAndParentId("teentaal", 1)).getName());
        // Counts by name within one parent: one teentaal under tabla.
        assertEquals(1, dao.getNumOfAudioInstrumentsForName("teentaal", 1));
        // An unknown id gives null rather than throwing.
        assertNull(dao.getAudioInstrumentById(999));
        // 7 = three roots + C + male + female + teentaal.
        assertEquals(7, dao.getAudioInstrumentCount());
    }

    @Test
    public void filesAreReachedThroughTheMapping() {
        insertCatalogue();
        List<Integer> fileIds = new ArrayList<>();
        // Files are found in two steps: the mapping rows give file ids, and those ids fetch the
        // files.
        for (AudioInstrumentAudioFileMapping mapping : valueOf(db.instrumentAudioFileMappingDao().getAudioFileMappingsForInstrument(10))) {
            fileIds.add(mapping.getAudioFileId());
        }
        List<AudioFile> files = valueOf(db.audioFileDao().getAudioFileByIds(fileIds));
        assertEquals(1, files.size());
        assertEquals("teentaal_80.wav", files.get(0).getName());
        assertEquals(80, files.get(0).getBpm());

        // male and female each map to one file, so the name list gives 2.
        List<AudioFile> byNames = db.audioFileDao().getSynchronousAudioFilesForInstrumentNameList(new ArrayList<>(Arrays.asList("male", "female")));
        assertEquals(2, byNames.size());
    }

    @Test
    public void batchUpdateMarksOnlyTheNamedInstruments() {
        insertCatalogue();
        AudioInstrumentDao dao = db.audioInstrumentDao();
        // The returned count is rows changed: female and teentaal were both false, so 2. A name
        // with no row changes nothing and gives 0.
        assertEquals(2, dao.batchUpdateDownloadStatusByInstrumentNames(Arrays.asList("female", "teentaal"), true));
        assertTrue(dao.getSyncAudioInstrumentByName("female").isDownloaded());
        assertTrue(dao.getSyncAudioInstrumentByName("teentaal").isDownloaded());
        assertEquals(0, dao.batchUpdateDownloadStatusByInstrumentNames(Arrays.asList("no such"), true));
        // This update takes the status first and instrument ids second, the reverse of the batch
        // call above; id 101 is male.
        assertEquals(1, dao.updateDownloadedStatusOfAudioInstruments(false, Arrays.asList(101)));
        assertFalse(dao.getSyncAudioInstrumentByName("male").isDownloaded());
    }

    @Test
    public void recordingsInsertUpdateDelete() {
        RecordingsDao dao = db.recordingsDao();
        // Id 0 lets Room assign the key; the returned long row id is narrowed to int for the
        // lookup.
        long id = dao.insertRecording(new Recording(0, "take.mp3", 5000, "17-12-2026", "10:00", 1234));
        Recording saved = dao.getRecordingById((int) id);
        assertEquals("take.mp3", saved.getName());
        assertEquals("10:00", saved.getCreationTime());

        saved.setName("renamed.mp3");
        dao.updateRecording(saved);
        // The renamed row is the only recording, so it is element 0.
        assertEquals("renamed.mp3", valueOf(dao.getAllRecordings()).get(0).getName());

        dao.deleteRecording(saved);
        assertEquals(0, dao.getTotalRecordings());
    }

    @Test
    public void riyazAlarmInsertAndStatusUpdate() {
        RiyazAlarmDao dao = db.riyazAlarmDao();
        // Id 0 again lets Room assign the key; updateAlarmStatus returns how many rows it changed.
        long id = dao.insert(new RiyazAlarmItem(0, "Practice", 1_800_000_000_000L, true));
        assertEquals(1, dao.updateAlarmStatus(id, false));
        RiyazAlarmItem item = valueOf(dao.getRiyazAlarm((int) id));
        assertEquals("Practice", item.getMessage());
        assertEquals(1_800_000_000_000L, item.getDateTime());
        assertFalse(item.isActive());
        // id + 1 was never inserted, so no row changes and 0 comes back.
        assertEquals(0, dao.updateAlarmStatus(id + 1, true));
    }

    @Test
    public void practiceStatisticsByDateBetweenDatesAndByMonth() {
        PracticeStatisticsDao dao = db.practiceStatisticsDao();
        Date day1 = new Date(1_700_000_000_000L);
        // day2 is day1 plus 86,400,000 ms, one day later; day3 is well after both.
        Date day2 = new Date(1_700_086_400_000L);
        Date day3 = new Date(1_705_000_000_000L);
        dao.insertPracticeStatistics(new PracticeStatistics(day1, 60L, 10));
        dao.insertPracticeStatistics(new PracticeStatistics(day2, 30L, 10));
        dao.insertPracticeStatistics(new PracticeStatistics(day3, 15L, 0));

        assertEquals(Long.valueOf(30), dao.getDataForDate(day2).getPractise_time());
        // A date with no row gives null.
        assertNull(dao.getDataForDate(new Date(1)));
        // Both ends count: the range day1..day2 returns 2 rows.
        assertEquals(2, dao.getDataBetweenDates(day1, day2).size());
        long october = 0;
        for (DataGroupedByMonth month : dao.getAllDataGroupedByMonth()) {
            // The month-10 group is expected to hold day1 and day2, 60 + 30 = 90, with day3's 15
            // in another group.
            if (month.practise_month == 10) october = month.monthly_time;
        }
        assertEquals(90, october);
    }

    @Test
    public void bandishRaagsAndTheBandishesOfARaag() {
        // Id 0 lets Room assign the key; Yaman is inserted twice, first with title "b".
        db.bandishDao().insertBandish(new Bandish(0, "Yaman", "Teentaal", "Drut", "b", "hi"));
        db.bandishDao().insertBandish(new Bandish(0, "Yaman", "Ektaal", "Vilambit", "a", "hi"));
        db.bandishDao().insertBandish(new Bandish(0, "Bhairav", "Teentaal", "Drut", "c", "hi"));

        // Raags come back distinct and in name order: Bhairav, then Yaman, though Yaman was
        // inserted first.
        assertEquals(Arrays.asList("Bhairav", "Yaman"), valueOf(db.bandishDao().getAllRaags()));
        List<Bandish> yaman = valueOf(db.bandishDao().getBandishListByRaagName("Yaman"));
        assertEquals(2, yaman.size());
        // The Ektaal row titled "a" comes first among Yaman's bandishes even though it was
        // inserted second.
        assertEquals("a", yaman.get(0).getTitleEnglish());
    }
}
