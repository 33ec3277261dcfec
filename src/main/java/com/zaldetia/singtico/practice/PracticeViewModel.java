/*
 * Holds the practice screen's accompaniment settings and sends them to the AudioEngine from
 * AudioEngine.getInstance(), addressing each track by an integer tag. The tabla track is built
 * from a selected list of audio files; tanpura and swarmandal each use one current file. The add
 * methods read the stored files, volumes, BPM and pitch, so those should be set first. Setters for
 * volume, BPM and pitch update a track that is already playing. Tabla and swarmandal pitch is
 * always derived from the tanpura pitch. The class also passes instrument, audio-file,
 * recording-count and bandish queries through to their repositories.
 */
package com.zaldetia.singtico.practice;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioFile;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrument;
import com.zaldetia.singtico.audio_packages_syncing.room.repository.AudioPackagesRepository;
import com.zaldetia.singtico.bandish.Bandish;
import com.zaldetia.singtico.bandish.BandishRepository;
import com.zaldetia.singtico.common.OnDBTaskCompleteListener;
import com.zaldetia.singtico.helpers.SharedPreferencesHelper;
import com.zaldetia.singtico.my_recordings.room.RecordingsRepository;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import zaldetia.singtico.audioengine.wrapper.AudioEngine;
import zaldetia.singtico.audioengine.wrapper.AudioEngineStateListener;
import zaldetia.singtico.audioengine.wrapper.AudioException;
import zaldetia.singtico.audioengine.wrapper.OnRecordingSaveCompleteListener;

public class PracticeViewModel extends AndroidViewModel {

    private float pitch = 1.0f;
    private int numOfRecordings;
    private Application application;
    private AudioPackagesRepository repository;
    private RecordingsRepository recordingsRepository;
    private List<AudioInstrument> rootAudioInstruments;
    private List<AudioFile> selectedAudioFiles = null;
    private String selectedTablaTaal;
    private String selectedTanpuraScale;
    /**
     * Starting BPM. setTablaBpm sends the engine only the change from this stored value, so it
     * must match the BPM the tabla track was added with.
     */
    private int tablaBpm = 10;
    /**
     * Volumes are percentages; they are divided by 100 before going to the engine, so 50 becomes
     * 0.5f.
     */
    private int tablaVolume = 50;
    private int tanpuraVolume = 50;
    private int swarmandalVolume = 50;
    private LiveData<List<Bandish>> bandishes;
    private BandishRepository bandishRepository;
    private AudioFile currentTablaAudioFile;
    private AudioFile currentSwarmandalAudioFile;
    private AudioFile currentTanpuraAudioFile;
    /**
     * The semitone plus the fine seek-bar offset last set by changeTanpuraPitch. Tabla and
     * swarmandal pitch are derived from this sum.
     */
    private double tanpuraPitch = 0;
    private double tanpuraSemitone = 0;
    private AudioEngine audioEngine;

    /**
     * Engine track tags. The tanpura is loaded twice from the same file, under both 11 and 12, so
     * every tanpura add, remove, volume or pitch call must touch both tags.
     */
    private static final int TAG_AUDIO_TABLA = 10;
    private static final int TAG_AUDIO_TANPURA = 11;
    private static final int TAG_AUDIO_TANPURA_EXT = 12;
    private static final int TAG_AUDIO_SWARMANDAL = 13;

    public PracticeViewModel(Application application) {
        super(application);

        repository = new AudioPackagesRepository(application);
        recordingsRepository = new RecordingsRepository(application);
        numOfRecordings = recordingsRepository.getTotalRecordings();
        bandishRepository = new BandishRepository(application);
        bandishes = bandishRepository.getAllBandishes();
        audioEngine = AudioEngine.getInstance();
        // The engine is initialised before the low-latency flag from shared preferences is applied
        // to it.
        audioEngine.init();
        audioEngine.setLowLatencyEnabled(SharedPreferencesHelper.isLowLatencyMode(application));
    }

    public AudioEngine getAudioEngine() {
        return audioEngine;
    }

    public void setAudioEngineStateListener(AudioEngineStateListener audioEngineStateListener) {
        this.audioEngine.setAudioEngineStateListener(audioEngineStateListener);
    }

    public void setLowLatencyEnabled(boolean enabled) {
        if (audioEngine != null){
            audioEngine.setLowLatencyEnabled(enabled);
        }
    }

    public String getSelectedTablaTaal() {
        return selectedTablaTaal;
    }

    public void setSelectedTablaTaal(String selectedTablaTaal) {
        this.selectedTablaTaal = selectedTablaTaal;
    }

    public String getSelectedTanpuraScale() {
        return selectedTanpuraScale;
    }

    public void setSelectedTanpuraScale(String selectedTanpuraScale) {
        this.selectedTanpuraScale = selectedTanpuraScale;
    }

    public LiveData<AudioInstrument> getObservableAudioInstrumentById(int id) {
        return repository.getObservableAudioInstrumentById(id);
    }

    public LiveData<java.util.List<AudioInstrument>> getAudioInstrumentsForParentIdAndDownloadStatus(int parentId, boolean isDownloaded) {
        return repository.getAudioInstrumentsByParentIdAndDownloadStatus(parentId, isDownloaded);
    }

    /**
     * Needs setSelectedAudioFiles to have been called with a non-null list; it is read on every
     * call here.
     */
    public void addTablaAudio(Context context) throws AudioException {
        String fileNames[] = new String[getSelectedAudioFiles().size()];
        int bpms[] = new int[getSelectedAudioFiles().size()];
        // Builds parallel arrays, one slot per selected file: its name and its native BPM. The
        // engine can then match each file to the target BPM.
        for(int i=0; i < getSelectedAudioFiles().size(); i++){
            fileNames[i] = getSelectedAudioFiles().get(i).getName();
            bpms[i] = getSelectedAudioFiles().get(i).getBpm();
        }

        // With an empty selection the root stays empty, and the engine receives "/" as the
        // directory.
        String assetRoot = "";
        if(getSelectedAudioFiles().size() > 0 && getSelectedAudioFiles().get(0) != null){
            // All tabla files are looked up in the external files directory of the first file's
            // path, so the selected files are expected to share one folder.
            assetRoot = context.getExternalFilesDir(getSelectedAudioFiles().get(0).getPath()).getAbsolutePath();
        }
        // The current tablaBpm is the target tempo. The pitch is the wrapped tanpura pitch, the
        // same value changeTanpuraPitch gives the tabla later.
        audioEngine.addAudio(fileNames, assetRoot + "/", TAG_AUDIO_TABLA, true, bpms, getTablaBpm(), (float)(tablaVolume/100.0), getTablaPitchFromTanpuraPitch(tanpuraPitch));
    }

    public void addSwarmandalAudio(Context context) throws AudioException {
        String fileNames[] = { getCurrentSwarmandalAudioFile().getName()};
        // Needs setCurrentSwarmandalAudioFile to have been called first.
        String assetRoot = context.getExternalFilesDir(getCurrentSwarmandalAudioFile().getPath()).getAbsolutePath();
        int bpms[] = new int[1];
        // The bpms array holds a single zero and the target BPM is -1, so no tempo is given for
        // this track. The volume is doubled, so 50 gives 1.0f, as in setSwarmandalVolume.
        audioEngine.addAudio(fileNames, assetRoot + "/", TAG_AUDIO_SWARMANDAL, true, bpms, -1, (float)(swarmandalVolume/100.0) * 2f, getTablaPitchFromTanpuraPitch(tanpuraPitch));
    }

    public void addTanpuraAudio(Context context) throws AudioException {
        String fileNames[] = { getCurrentTanpuraAudioFile().getName()};
        String assetRoot = context.getExternalFilesDir(getCurrentTanpuraAudioFile().getPath()).getAbsolutePath();
        int bpms[] = new int[1];
        // Subtracting the semitone leaves only the fine offset. That matches what
        // changeTanpuraPitch sends to the tanpura tags, as long as the semitone has not changed
        // since.
        audioEngine.addAudio(fileNames, assetRoot + "/", TAG_AUDIO_TANPURA, true, bpms, -1, (float) (tanpuraVolume / 100.0), tanpuraPitch - tanpuraSemitone);
        audioEngine.addAudio(fileNames, assetRoot + "/", TAG_AUDIO_TANPURA_EXT, true, bpms, -1, (float) (tanpuraVolume/100.0), tanpuraPitch - tanpuraSemitone);
    }

    public void removeTablaAudio() throws AudioException {
        audioEngine.removeAudio(TAG_AUDIO_TABLA);
    }

    public void removeSwarmandalAudio() throws AudioException {
        audioEngine.removeAudio(TAG_AUDIO_SWARMANDAL);
    }

    public void removeTanpuraAudio() throws AudioException {
        // Both tanpura copies are removed, matching the two adds.
        audioEngine.removeAudio(TAG_AUDIO_TANPURA);
        audioEngine.removeAudio(TAG_AUDIO_TANPURA_EXT);
    }

    public void startAudioPlayback() throws AudioException {
        audioEngine.startAudioPlayback();
    }

    public void stopAudioPlayback() {
        audioEngine.stopAudioPlayback();
    }

    public void pauseAudioPlayback() {
        audioEngine.pauseAudioPlayback();
    }

    public int getAudioPlaybackState() {
        return audioEngine.getPlaybackState();
    }

    public int getAudioRecorderState() {
        return audioEngine.getRecordingState();
    }

    public void startRecording() {
        audioEngine.startRecording();
    }

    public void playRecordingPreview() {
        audioEngine.playRecordingPreview();
    }


    public void setVocalMatchValue(int vocalMatchValue) {
        this.audioEngine.setVocalMatchValue(vocalMatchValue);
    }

    public boolean isTablaAudioAdded() {
        return audioEngine.isAudioAdded(TAG_AUDIO_TABLA);
    }

    public boolean isTanpuraAudioAdded() {
        // Only the first tanpura tag is checked; the second is always added and removed with it.
        return audioEngine.isAudioAdded(TAG_AUDIO_TANPURA);
    }

    public boolean isSwarmandalAudioAdded() {
        return audioEngine.isAudioAdded(TAG_AUDIO_SWARMANDAL);
    }

    public void saveLastRecordingToPath(Context context, OnRecordingSaveCompleteListener listener) {
        DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
        Date date = new Date();

        // The name is "AUD" plus a day-month-year_hour-minute-second stamp and ".wav", in the
        // app's external Documents folder. Two saves within the same second get the same name.
        String filename = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsoluteFile() + File.separator + "AUD" + dateFormat.format(date)+".wav";
        // The save is reported through the listener rather than a return value.
        audioEngine.saveLastRecordedDataToStorage(filename, listener);
    }

    public void stopRecording() {
        audioEngine.stopRecording();
    }

    /*
     * @return {@link LiveData<List<AudioInstrument>>} that gets the root audio instruments.
     */
    public LiveData<java.util.List<AudioInstrument>> getRootAudioInstruments() {
        return repository.getAllRootAudioInstruments();
    }

    /*
     * @param AudioInstrument ID
     * @return {@link AudioInstrument} having the given id.
     */
    public AudioInstrument getAudioInstrumentById(int id) {
        return repository.getAudioInstrumentById(id);
    }

    /*
     * @param Parent AudioInstrument ID
     * @return {@link LiveData<List<AudioInstrument>>} that gets the audio instruments having parent as id.
     */
    public LiveData<java.util.List<AudioInstrument>> getAudioInstrumentsByParentId(int id) {
        return repository.getAllAudioInstrumentsByParentId(id);
    }

    public LiveData<AudioInstrument> getAudioInstrumentByName(String name) {
        return repository.getAudioInstrumentByName(name);
    }

    public LiveData<AudioInstrument> getAudioInstrumentByNameAndParentId(String name, int parentId) {
        return repository.getAudioInstrumentByNameAndParentId(name, parentId);
    }

    public void getAudioFilesForInstrument(int id, OnDBTaskCompleteListener<java.util.List<AudioFile>> listener, LifecycleOwner lifecycleOwner) {
        repository.getAudioFilesForInstrument(id, listener, lifecycleOwner);
    }

    public AudioFile getCurrentTablaAudioFile() {
        // On first use this falls back to the first selected tabla file, which needs a non-null,
        // non-empty selection.
        if (currentTablaAudioFile == null) setCurrentTablaAudioFile(selectedAudioFiles.get(0));

        return currentTablaAudioFile;
    }

    public void releaseAudioResources(){
        audioEngine.releaseResources();
    }

    public void setCurrentTablaAudioFile(AudioFile currentTablaAudioFile) {
        this.currentTablaAudioFile = currentTablaAudioFile;
    }

    public int getTablaBpm() {
        return tablaBpm;
    }

    public void setTablaBpm(int tablaBpm) throws AudioException {
        // The engine takes a relative change. Moving from 10 to 12 sends +2, and from 12 to 9
        // sends -3. The call is made whether or not the tabla has been added.
        int oldValue = this.tablaBpm;
        this.tablaBpm = tablaBpm;
        audioEngine.changeBPM(tablaBpm - oldValue, TAG_AUDIO_TABLA);
    }

    public int getTablaVolume() {
        return tablaVolume;
    }

    public void setTablaVolume(int tablaVolume) throws AudioException {
        this.tablaVolume = tablaVolume;
        // When no tabla is loaded, the value is only stored; addTablaAudio uses it later.
        if (isTablaAudioAdded()) audioEngine.setVolume((float)(tablaVolume/100.0), TAG_AUDIO_TABLA);
    }

    public int getTanpuraVolume() {
        return tanpuraVolume;
    }

    public void setTanpuraVolume(int tanpuraVolume) throws AudioException {
        this.tanpuraVolume = tanpuraVolume;
        if (isTanpuraAudioAdded()) {
            // Both tanpura copies get the same volume.
            audioEngine.setVolume((float)(tanpuraVolume/100.0), TAG_AUDIO_TANPURA);
            audioEngine.setVolume((float)(tanpuraVolume/100.0), TAG_AUDIO_TANPURA_EXT);
        }
    }

    public void changeTanpuraPitch(double seekBarProgress) throws AudioException {
        // Maps seek-bar progress to a fine offset centred on 100: 100 gives 0, 150 gives 0.5, 0
        // gives -1.
        double newPitch = (seekBarProgress-100.0)/100.0;
        // Example: semitone 5 and progress 150 give a tanpura pitch of 5.5.
        this.tanpuraPitch = tanpuraSemitone + newPitch;

        // The tanpura tags get only the fine offset, while tabla and swarmandal get the full
        // wrapped pitch. In the example above, 5.5 wraps to -6.5.
        audioEngine.setPitch(newPitch, TAG_AUDIO_TANPURA);
        audioEngine.setPitch(newPitch, TAG_AUDIO_TANPURA_EXT);
        double tablaSwarmandalPitch = getTablaPitchFromTanpuraPitch(this.tanpuraPitch);
        audioEngine.setPitch(tablaSwarmandalPitch, TAG_AUDIO_SWARMANDAL);
        audioEngine.setPitch(tablaSwarmandalPitch, TAG_AUDIO_TABLA);
    }

    public double getTanpuraPitch() {
        return tanpuraPitch;
    }

    public void setTanpuraPitch(double tanpuraPitch) {
        // Stores the value without telling the engine; it is used at the next add or pitch change.
        this.tanpuraPitch = tanpuraPitch;
    }

    public double getTanpuraSemitone() {
        return tanpuraSemitone;
    }

    public void setTanpuraSemitone(double tanpuraSemitone) {
        // Only stored here. It affects the sum at the next changeTanpuraPitch and the offset that
        // addTanpuraAudio passes.
        this.tanpuraSemitone = tanpuraSemitone;
        Log.d("Singtico.tech", "setTanpuraSemitone: " + tanpuraSemitone);
    }

    public java.util.List<AudioFile> getSelectedAudioFiles() {
        return selectedAudioFiles;
    }

    public void setSelectedAudioFiles(java.util.List<AudioFile> selectedAudioFiles) {
        // The list is stored by reference.
        this.selectedAudioFiles = selectedAudioFiles;
    }

    public AudioFile getCurrentTanpuraAudioFile() {
        return currentTanpuraAudioFile;
    }

    public void setCurrentTanpuraAudioFile(AudioFile currentTanpuraAudioFile) {
        this.currentTanpuraAudioFile = currentTanpuraAudioFile;
    }

    public LiveData<List<Bandish>> getAllBandishes() {
        return bandishes;
    }

    public LiveData<List<String>> getAllRaags() {
        return bandishRepository.getRaagList();
    }

    public LiveData<List<Bandish>> getBandishListByRaagName(String raag) {
        return bandishRepository.getBandishListByRaagName(raag);
    }

    public AudioFile getCurrentSwarmandalAudioFile() {
        return currentSwarmandalAudioFile;
    }

    public void setCurrentSwarmandalAudioFile(AudioFile currentSwarmandalAudioFile) {
        this.currentSwarmandalAudioFile = currentSwarmandalAudioFile;
    }

    public int getSwarmandalVolume() {
        return swarmandalVolume;
    }

    public void setSwarmandalVolume(int swarmandalVolume) throws AudioException {
        this.swarmandalVolume = swarmandalVolume;
        // Doubled as in addSwarmandalAudio, so the swarmandal can reach twice the level of the
        // other tracks.
        if(isSwarmandalAudioAdded()) audioEngine.setVolume((float)(swarmandalVolume / 100.0) * 2f, TAG_AUDIO_SWARMANDAL);
    }

    public LiveData<List<AudioInstrument>> getAudioInstrumentsByParentNameAndDownloadStatus(String parentName, boolean isDownloaded) {
        return repository.getAudioInstrumentsByParentNameAndDownloadStatus(parentName, isDownloaded);
    }

    // Wraps the tanpura pitch so that values of 4 and above are shifted down an octave.
    private double getTablaPitchFromTanpuraPitch(double tanpuraPitch){

        // Java's % keeps the sign of the dividend. 14 gives 2, and 7 gives 7, which then becomes
        // -5. Negative input stays negative, so -3 is returned unchanged. Results lie roughly
        // between -12 and 4.
        double tablaSwarmandalPitch = tanpuraPitch % 12;

        if(tablaSwarmandalPitch >= 4){
            tablaSwarmandalPitch -= 12.0;
        }

        return tablaSwarmandalPitch;
    }
}
