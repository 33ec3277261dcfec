/*
 * Runs the practice screen. It restores a saved practice configuration and builds tabla, tanpura
 * and swarmandal child fragments once the shared PracticeViewModel reports at least three root
 * instruments. It passes the play, record, preview and save buttons on to that view model. Audio
 * engine callbacks arrive through AudioEngineStateListener and are posted to the main handler,
 * which swaps button icons and spinners and runs the recording overlay with its elapsed-time
 * timer. A headset receiver, registered in onResume and unregistered in onPause, keeps
 * headphonesConnected up to date, and that flag gates starting a recording. Saving converts the
 * last recording to MP3, lets the user name it, moves it into the app's documents folder and
 * inserts it into the recordings repository.
 */
package com.zaldetia.singtico.practice;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.auth.FirebaseAuth;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zaldetia.singtico.MainActivity;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.admobs.AdsManager;
import com.zaldetia.singtico.analytics.AnalyticsHelper;
import com.zaldetia.singtico.audio_marketplace.AudioMarketplaceRepository;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrument;
import com.zaldetia.singtico.bandish.BandishFragment;
import com.zaldetia.singtico.common.CustomSpinnerAdapter;
import com.zaldetia.singtico.helpers.DialogsHelper;
import com.zaldetia.singtico.helpers.PermissionsHelper;
import com.zaldetia.singtico.helpers.PracticeConfiguration;
import com.zaldetia.singtico.helpers.PracticeStatisticsHelper;
import com.zaldetia.singtico.helpers.SharedPreferencesHelper;
import com.zaldetia.singtico.my_recordings.room.Recording;
import com.zaldetia.singtico.my_recordings.room.RecordingsRepository;
import com.zaldetia.singtico.practice.instrument_fragments.SwarmandalFragment;
import com.zaldetia.singtico.practice.instrument_fragments.TablaFragment;
import com.zaldetia.singtico.practice.instrument_fragments.TanpuraFragment;
import com.zaldetia.singtico.utils.FileUtils;
import com.zaldetia.singtico.utils.FormattingUtils;
import com.zaldetia.singtico.utils.UIUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import zaldetia.singtico.audioengine.wrapper.AudioEngine.PlayerStates;
import zaldetia.singtico.audioengine.wrapper.AudioEngine.RecorderStates;
import zaldetia.singtico.audioengine.wrapper.AudioEngineStateListener;
import zaldetia.singtico.audioengine.wrapper.AudioException;
import zaldetia.singtico.audioengine.wrapper.AudioIO;
import zaldetia.singtico.audioengine.wrapper.OnRecordingSaveCompleteListener;

/**
 * The fragment is its own click listener for the four action buttons, its own audio engine state
 * listener and its own listener for the vocal-match seek bar. The pitch seek bar and the volume
 * dialog's seek bars get separate anonymous listeners.
 */
public class PracticeFragment extends Fragment implements View.OnClickListener, AudioEngineStateListener, SeekBar.OnSeekBarChangeListener {

    private Unbinder unbinder;
    /**
     * Stored in onAttach and used for system services, resources, dialogs and preferences for as
     * long as the fragment is attached.
     */
    Context context;
    private Application application;
    /**
     * Filled by the tanpura scale observer: each downloaded scale's name maps to the integer
     * "semitone" from its JSON metadata. A scale whose metadata fails to parse gets no entry, and
     * a repeated name keeps the last value put.
     */
    HashMap<String, Integer> audInstSemiToneMap = new HashMap<>();
    /**
     * Restored from shared preferences in onViewCreated, or built from defaults if nothing was
     * saved. Volume and vocal-match changes are written into it, onPause persists it, and onStart
     * pushes its volumes back into the engine.
     */
    PracticeConfiguration practiceConfiguration;
    /**
     * Obtained with the activity as owner, so every fragment that asks the same provider for
     * PracticeViewModel gets this same instance and its audio engine.
     */
    private PracticeViewModel practiceViewModel;
    @BindView(R.id.fragment_practice_sliding_layout)
    SlidingUpPanelLayout slidingUpPanelLayout;
    @BindView(R.id.fragment_practice_imagebtn_player_start_stop)
    ImageButton imageBtnPlayerStartStop;
    @BindView(R.id.fragment_practice_progress_bar_play_pause)
    ProgressBar progressBarPlayerPlayPause;
    @BindView(R.id.fragment_practice_progress_bar_recording_start_stop)
    ProgressBar progressBarRecordingStartStop;
    @BindView(R.id.fragment_practice_imagebtn_recording_start_stop)
    ImageButton imageBtnRecordingStartStop;
    @BindView(R.id.fragment_practice_imagebtn_rec_preview_start_stop)
    Button btnRecPreviewStartStop;
    @BindView(R.id.fragment_practice_save_recording_btn)
    Button btnSaveRecording;
    @BindView(R.id.fragment_practice_vocal_match_textview)
    TextView vocalMatchTextView;
    @BindView(R.id.fragment_practice_vocal_match_value_textview)
    TextView vocalMatchValueTextView;
    @BindView(R.id.fragment_practice_vocal_match_seekbar)
    SeekBar vocalMatchSeekBar;
    @BindView(R.id.fragment_practice_spinner_scale)
    Spinner spinnerScale;
    @BindView(R.id.fragment_practice_seekbar_pitch)
    SeekBar seekbarPitch;
    @BindView(R.id.fragment_practice_imageview_toggle_bandish_slidingpanel)
    ImageView toggleBandishBtn;
    @BindView(R.id.fragment_practice_textview_open_bandish_button)
    TextView openBandishPanelTextview;
    @BindView(R.id.fragment_practice_scrollview)
    ScrollView scrollView;
    @BindView(R.id.fragment_practice_root)
    ViewGroup rootLayout;
    @BindView(R.id.fragment_practice_overlay_panel)
    ViewGroup overlayPanel;
    @BindView(R.id.fragment_practice_textview_overlay_recording_time_elapsed)
    TextView textviewOverlayRecordingTimeElapsed;
    @BindView(R.id.fragment_practice_view_overlay_recording_icon)
    View viewOverlayRecordingIcon;
    /**
     * Shown while the recording is saved and converted; each success, failure and cancel callback
     * of the save flow dismisses it.
     */
    private ProgressDialog progressDialog;
    private RecordingsRepository recordingsRepository;
    private DialogPlus saveRecordingDialog;
    /**
     * A fresh Timer is created in every startRecordingTimer because a java.util.Timer cannot
     * schedule tasks after cancel(), and stopRecordingTimer cancels it.
     */
    private Timer timer;
    /**
     * Bound to the looper of the thread that constructs the fragment. Engine callbacks and timer
     * ticks come in on other threads and post through it so that views are only touched there.
     */
    private final Handler handler = new Handler();
    /**
     * Starts at 1000 because the first timer tick fires one second after start. Tick one shows
     * 1000 ms, then the value becomes 2000 for tick two, and stopRecordingTimer sets it back to
     * 1000.
     */
    private long elapsedRecordingTime = 1000;
    private HeadsetIntentReceiver headsetIntentReceiver;
    /**
     * Gates starting a recording in onClick. Set from the Bluetooth headset profile in onResume
     * and updated by HeadsetIntentReceiver for wired plugs and Bluetooth connection changes.
     */
    private boolean headphonesConnected = false;

    /**
     * Counts calls to showPlayerPlaying for the whole life of this fragment instance and is never
     * reset; it drives the interstitial ad cadence.
     */
    private int playbackStartCount;
    BluetoothAdapter bluetoothAdapter;
    BluetoothManager bluetoothManager;
    /**
     * Returned by the scroll view's touch listener. While true, the listener consumes every touch,
     * so the page cannot scroll during a recording.
     */
    private boolean isScrollingDisabled = false;

    /**
     * Written on worker threads: set just after startAudioPlayback returns, and read together with
     * practiseEndTime when playback is stopped, to measure one session.
     */
    private Long practiseStartTime = 0L;
    private Long practiseEndTime = 0L ;

    /**
     * Size of the instrument list that last built the child fragments. A new list only rebuilds
     * them when it has at least three entries and is larger than this value.
     */
    private int previousAudioInstrumentsSize = 0;

    /**
     * Bound by ButterKnife to the settings text view.
     */
    @OnClick(R.id.fragment_practice_textview_settings)
    void openVolSettings(){
        showVolumeSettingsDialog();
    }

    /**
     * Dragging the panel is turned off in onViewCreated, so this button moves it. Any state other
     * than EXPANDED, such as COLLAPSED or HIDDEN, leads to expanding, and the icon and label
     * switch to match.
     */
    @OnClick(R.id.fragment_practice_imageview_toggle_bandish_slidingpanel)
    public void toggleBandishSlidingPanel(View view) {
        if(slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            toggleBandishBtn.setImageResource(R.drawable.img_btn_state_bandish_not_opened);
            openBandishPanelTextview.setText(getText(R.string.bandish));
        }else{
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            toggleBandishBtn.setImageResource(R.drawable.img_btn_state_bandish_opened);
            openBandishPanelTextview.setText(getText(R.string.dismiss));
        }
    }

    /**
     * Null until onViewCreated has restored or built it.
     */
    public PracticeConfiguration getPracticeConfiguration() {
        return practiceConfiguration;
    }

    public PracticeViewModel getPracticeViewModel() {
        return practiceViewModel;
    }

    /**
     * The cast requires the host to be an Activity; any other context would throw
     * ClassCastException here.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        application = (((Activity) context)).getApplication();
    }

    /**
     * Creates the fragment with no arguments bundle; all state comes from preferences and the
     * activity-scoped view model.
     */
    public static PracticeFragment getInstance() {
        return new PracticeFragment();
    }

    /**
     * Passes false for attach because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_practice, container, false);
    }

    public Spinner getScaleSpinner(){
        return spinnerScale;
    }

    /**
     * onViewCreated runs before onStart, so on the first start the configuration already exists
     * and its saved volumes reach the engine. Later starts re-apply the same stored values.
     */
    @Override
    public void onStart() {
        super.onStart();
        // getDefaultAdapter returns null on devices without Bluetooth, which is why onResume and
        // the receiver check bluetoothAdapter for null.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        // A headset profile proxy is requested only if the system Bluetooth service and its
        // adapter both exist.
        if(bluetoothManager!=null && bluetoothManager.getAdapter()!=null){
            BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    Log.d("Singtico.tech", "onServiceConnected: ");
                    // Nothing keeps the proxy, so its service binding is let go at once
                    bluetoothManager.getAdapter().closeProfileProxy(profile, proxy);
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    Log.d("Singtico.tech", "onServicesDisconnected: ");
                }
            };

            // The request is asynchronous: the listener above is called later, when the profile
            // service binds.
            bluetoothManager.getAdapter().getProfileProxy(context, serviceListener, BluetoothProfile.HEADSET);
        }

        // Each volume is set in its own try block, so an AudioException from one instrument does
        // not skip the others.
        if(practiceConfiguration !=null){
            try {
                practiceViewModel.setSwarmandalVolume(practiceConfiguration.getSelectedSwarmandalVolume());
            } catch (AudioException e) {
                e.printStackTrace();
            }
            try {
                practiceViewModel.setTanpuraVolume(practiceConfiguration.getSelectedTanpuraVolume());
            } catch (AudioException e) {
                e.printStackTrace();
            }
            try {
                practiceViewModel.setTablaVolume(practiceConfiguration.getSelectedTablaVolume());
            } catch (AudioException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // Recomputed on every resume because the receiver is unregistered while paused and misses
        // changes in that time. Only the Bluetooth headset profile is read here. Wired state
        // arrives through the receiver, since ACTION_HEADSET_PLUG is a sticky broadcast that is
        // delivered right after registration.
        headphonesConnected = bluetoothAdapter != null
                && BluetoothHeadset.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        // headsetIntentReceiver is created in onViewCreated, which always runs before the first
        // onResume.
        context.registerReceiver(headsetIntentReceiver, intentFilter);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Balances the registerReceiver call in onResume, so the receiver is only active while the
        // fragment is resumed.
        context.unregisterReceiver(headsetIntentReceiver);
        if (practiceConfiguration !=null){
            SharedPreferencesHelper.savePracticeConfiguration(context, practiceConfiguration);
        }
        // Audio is halted on pause only for users who lack premium or are signed out. A signed-in
        // premium user keeps playback and recording running in the background.
        if (!AudioMarketplaceRepository.isPremiumPurchased(context)
                || FirebaseAuth.getInstance().getCurrentUser() == null) {
            // Playback that is neither stopped nor paused, such as playing, is paused, and the
            // button is shown as stopped.
            int playerState = practiceViewModel.getAudioPlaybackState();
            if (playerState != PlayerStates.STATE_AUDIO_STOPPED && playerState != PlayerStates.STATE_AUDIO_PAUSED) {
                practiceViewModel.pauseAudioPlayback();
                showPlayerStopped();
            }
            final int recorderState = practiceViewModel.getAudioRecorderState();
            // Any recorder state other than stopped or uninitialised, including recording and
            // preview, stops both playback and recording.
            if (recorderState != RecorderStates.STATE_RECORDER_STOPPED && recorderState != RecorderStates.STATE_RECORDER_UNINIT) {
                showRecorderStopped();
                practiceViewModel.stopAudioPlayback();
                practiceViewModel.stopRecording();
            }
        }
        super.onPause();
    }


    /**
     * Acts only when playback is playing. The stop runs on a worker thread while the spinner
     * covers the play button until onPlaybackStopped restores it, and the session's duration is
     * added to the practice statistics.
     */
    public void onTabChanged() {
        if (practiceViewModel.getAudioPlaybackState() == PlayerStates.STATE_AUDIO_PLAYING){
            progressBarPlayerPlayPause.setVisibility(View.VISIBLE);
            imageBtnPlayerStartStop.setVisibility(View.INVISIBLE);
            new Thread(){
                @Override
                public void run() {
                    practiceViewModel.stopAudioPlayback();
                    // The end time is taken after stopAudioPlayback returns, so the measured
                    // session includes the time the stop call took.
                    practiseEndTime = System.currentTimeMillis();

                    PracticeStatisticsHelper.updatePractiseTime(context, PracticeFragment.this, practiseEndTime - practiseStartTime);
                }
            }.start();

        }
    }

    /**
     * Views are bound first because everything below reads them. The view model is fetched only
     * after the configuration and the listeners are in place.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unbinder = ButterKnife.bind(PracticeFragment.this, view);
        // The first-open analytics event is logged once per install, guarded by a preferences flag
        // that is set right after logging.
        if (!SharedPreferencesHelper.isFirstPracticeScreenEventLogged(context)) {
            AnalyticsHelper.logEvent(application, "first_practice_screen_open", "", "");
            SharedPreferencesHelper.setFirstPracticeScreenEventLogged(context, true);
        }
        practiceConfiguration = SharedPreferencesHelper.restorePracticeConfiguration(context);

        // Fixed defaults are used when no configuration was saved. onPause writes this object
        // back, so later starts restore it instead.
        if (practiceConfiguration ==null){
                practiceConfiguration = new PracticeConfiguration(
                        -1
                        , 50
                        , 50
                        , 100
                        , 0
                        , 0
                        , 0
                        , 0
                        , 100
                        , 200
                        , 50
                        , 2
        );
        }

        // When the preferences flag asks for it, the practice statistics are cleared before this
        // screen sets anything else up.
        boolean isStatsToBeReset = SharedPreferencesHelper.isPractiseStatsResetNeeded(context);

        if (isStatsToBeReset) {
            PracticeStatisticsHelper.clearPractiseStats(context);
        }

        // Created here so that onResume always has a receiver to register and onPause one to
        // unregister.
        headsetIntentReceiver = new HeadsetIntentReceiver();
        // Gives stopRecordingTimer a timer to cancel even before any recording has started.
        timer = new Timer();
        recordingsRepository = new RecordingsRepository(context);
        // Turns off touch dragging of the bandish panel; toggleBandishSlidingPanel moves it
        // instead.
        slidingUpPanelLayout.setTouchEnabled(false);
        // The vocal-match value ranges from 0 to 1000, shown as milliseconds. The saved value is
        // applied before the listener is attached below, because onProgressChanged calls
        // practiceViewModel, which is still null at this point.
        vocalMatchSeekBar.setMax(1000);
        vocalMatchSeekBar.setProgress(practiceConfiguration.getSelectedVocalMatchAdjustmentValue());
        vocalMatchValueTextView.setText(((practiceConfiguration.getSelectedVocalMatchAdjustmentValue())) + " ms");
        imageBtnPlayerStartStop.setOnClickListener(this);
        imageBtnRecordingStartStop.setOnClickListener(this);
        btnRecPreviewStartStop.setOnClickListener(this);
        btnSaveRecording.setOnClickListener(this);
        vocalMatchSeekBar.setOnSeekBarChangeListener(this);

        // The play button stays hidden behind a spinner for 1.5 seconds. showPlayerDeterminate
        // checks the views for null, so it does nothing if it fires after the view was destroyed.
        imageBtnPlayerStartStop.setVisibility(View.INVISIBLE);
        progressBarPlayerPlayPause.setVisibility(View.VISIBLE);

        new Handler().postDelayed(this::showPlayerDeterminate, 1500);



        // Scoped to the activity, so the audio engine and its state outlive this fragment's view.
        practiceViewModel = new ViewModelProvider(requireActivity()).get(PracticeViewModel.class);

            // The observer uses the view lifecycle, so it stops when the view is destroyed and a
            // new view registers a fresh one.
            practiceViewModel.getRootAudioInstruments().observe(getViewLifecycleOwner(), instruments ->
        {
            for (AudioInstrument a : instruments) {
                Log.d("Singtico.tech", "onChanged: " + a);
            }

            // Example: a first list of 3 builds the fragments and stores 3. A later list of 3 is
            // skipped, and a list of 4 rebuilds all three fragments and stores 4.
            if (instruments.size() >= 3 && instruments.size() >previousAudioInstrumentsSize) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                final TanpuraFragment tanpuraFragment;
                final TablaFragment tablaFragment;
                SwarmandalFragment swarmandalFragment;
                AudioInstrument tanpuraParent = null;
                AudioInstrument tablaParent = null;
                AudioInstrument swarmandalParent = null;

                // Parents are matched by name without regard to case; if two entries share a name,
                // the later one in the list wins.
                for (AudioInstrument instrument : instruments) {
                    if (instrument.getName().equalsIgnoreCase("tanpura")) {
                        tanpuraParent = instrument;
                    }
                    if (instrument.getName().equalsIgnoreCase("tabla")) {
                        tablaParent = instrument;
                    }
                    if (instrument.getName().equalsIgnoreCase("swarmandal")) {
                        swarmandalParent = instrument;

                    }
                }

                {
                    tablaFragment = TablaFragment.newInstance(tablaParent);
                    tanpuraFragment = TanpuraFragment.newInstance(tanpuraParent);
                    // These tags are how showVolumeSettingsDialog finds the same fragments later;
                    // replace drops any fragment already in each container.
                    ft.replace(R.id.fragment_practice_container_tabla, tablaFragment, "tag_tabla");
                    ft.replace(R.id.fragment_practice_container_tanpura, tanpuraFragment, "tag_tanpura");
                    swarmandalFragment = SwarmandalFragment.newInstance(swarmandalParent);
                    ft.replace(R.id.fragment_practice_container_swarmandal, swarmandalFragment , "tag_swarmandal");
                }
                // Allows the commit after the host has saved its state, where commit() would
                // throw; the change may then be lost if the state is restored.
                ft.commitAllowingStateLoss();

                // Stored only after a successful build, so a list that was too small leaves the
                // threshold where it was.
                previousAudioInstrumentsSize = instruments.size();

                // Replaced on every rebuild, so the slider always drives the newest tanpura
                // fragment. The isAdded check covers the time between commit and the fragment
                // actually being attached.
                seekbarPitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        if (tanpuraFragment.isAdded()) {
                            tanpuraFragment.onPitchSliderChanged(progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Logs one analytics event when the user lets go of the slider, not one
                        // for every intermediate value.
                        AnalyticsHelper.logEvent(((Activity) context).getApplication(), "tanpura_pitch_change", "change_by_slider", "");
                    }
                });

                // Observes the tanpura parent's downloaded child instruments; each change rebuilds
                // the scale spinner from scratch.
                practiceViewModel.getAudioInstrumentsForParentIdAndDownloadStatus(tanpuraParent.getId(), true)
                        .observe(getViewLifecycleOwner(), new Observer<List<AudioInstrument>>() {
                            @Override
                            public void onChanged(List<AudioInstrument> audioInstruments) {
                                // Sorts by AudioInstrument's natural order, so spinner positions,
                                // and the saved scale index, follow that order rather than the
                                // database order.
                                Collections.sort(audioInstruments);

                                // An empty list leaves the spinner and its listener exactly as
                                // they were.
                                if (audioInstruments.size() > 0) {
                                    ArrayList<String> audInstNames = new ArrayList<>();
                                    for (int i = 0; i < audioInstruments.size(); i++) {
                                        audInstNames.add(audioInstruments.get(i).getName());
                                        try {
                                            // Each metadata string must be JSON with an integer
                                            // "semitone". If parsing fails, the name still appears
                                            // in the spinner but has no semitone entry.
                                            JSONObject metaData = new JSONObject(audioInstruments.get(i).getMetaData());
                                            audInstSemiToneMap.put(audioInstruments.get(i).getName(), metaData.getInt("semitone"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    CustomSpinnerAdapter adapter = (new CustomSpinnerAdapter(
                                            context, R.layout.item_spinner, audInstNames));

                                    // Set before the adapter is attached, so the selection made by
                                    // setAdapter and setSelection below already reaches the
                                    // tanpura fragment.
                                    spinnerScale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // The label is read from the row view that the spinner
                                            // shows, and the position is passed as well.
                                            if (parent != null && tanpuraFragment.isAdded()) {

                                                TextView tv = parent.findViewById(R.id.item_spinner_textview);

                                                if (tv != null){
                                                    tanpuraFragment.onScaleChanged(tv.getText().toString(), position);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });



                                    // A new adapter is made on every change, so the list always
                                    // matches the current downloads.
                                    spinnerScale.setAdapter(adapter);
                                    // Fall back to the first scale when the saved index is out of range
                                    if (practiceConfiguration.getSelectedTanpuraScaleIndex() < 0 || (practiceConfiguration.getSelectedTanpuraScaleIndex() + 1) > adapter.getCount()) {
                                        // Example: a saved index of 5 with five scales gives 6 >
                                        // 5, so index 0 is used; index 4 passes because 5 > 5 is
                                        // false.
                                        practiceConfiguration.setSelectedTanpuraScaleIndex(0);
                                    }
                                    spinnerScale.setSelection(practiceConfiguration.getSelectedTanpuraScaleIndex());



                                }
                            }
                        });
            }
        });

        // Returning the flag consumes touches while a recording runs; otherwise the scroll view
        // handles them normally.
        scrollView.setOnTouchListener((view1, motionEvent) -> isScrollingDisabled);

        // Engine callbacks may arrive on engine threads, which is why every listener method below
        // posts its view work to handler.
        practiceViewModel.getAudioEngine().setAudioEngineStateListener(this);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // Placed on a fresh start; a view that the system rebuilt keeps the restored one and its
        // navigation. A plain commit is used because onViewCreated runs before the host saves its state.
        if (savedInstanceState == null) ft.replace(R.id.fragment_practice_bandish_container, new BandishFragment());
        ft.commit();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * ButterKnife clears the bound view fields here, which is why the show* helpers check their
     * views for null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The UI switches to stopped icons at once, and the record button shows a spinner until
     * onRecordingStopped hides it. The engine stop calls run on a worker thread, recording first
     * and then playback.
     */
    private void stopRecording() {
        Log.d("Singtico.tech", "Recording stopped...");
        showRecorderStopped();
        showPlayerStopped();
        progressBarRecordingStartStop.setVisibility(View.VISIBLE);
        imageBtnRecordingStartStop.setVisibility(View.INVISIBLE);
        new Thread() {
            @Override
            public void run() {
                practiceViewModel.stopRecording();
                practiceViewModel.stopAudioPlayback();
            }
        }.start();


        // Removes every instrument track that is in the mix, so the next play adds them again from
        // the current files. One try covers all three, so an exception on tabla skips the tanpura
        // and swarmandal removals.
        try {

            if (practiceViewModel.isTablaAudioAdded()) {
                practiceViewModel.removeTablaAudio();
            }
            if (practiceViewModel.isTanpuraAudioAdded()) {
                practiceViewModel.removeTanpuraAudio();
            }
            if (practiceViewModel.isSwarmandalAudioAdded()) {
                practiceViewModel.removeSwarmandalAudio();
            }
        } catch (AudioException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id.
        switch (view.getId()) {
            case R.id.fragment_practice_imagebtn_player_start_stop:
                int playerState = practiceViewModel.getAudioPlaybackState();
                // Stopped or paused starts playback; any other player state is treated as a
                // request to stop.
                if (playerState == PlayerStates.STATE_AUDIO_STOPPED || playerState == PlayerStates.STATE_AUDIO_PAUSED) {
                    // Playback may not start while a recording preview plays; the message is
                    // anchored on the record button.
                    if (practiceViewModel.getAudioRecorderState() == RecorderStates.STATE_RECORDING_PREVIEW) {
                        UIUtils.showErrorSnackBar(imageBtnRecordingStartStop, getString(R.string.cannot_playback_while_recording_preview));
                        return;
                    }
                    // The spinner stays until onPlaybackStarted or onPlaybackStopped swaps the
                    // button back.
                    showPlayerIndeterminate();
                    // The output hint appears only on the first play; its preferences flag is
                    // cleared right away.
                    if(SharedPreferencesHelper.isPlayingFirstTime(context)){
                        UIUtils.showSnackBar(imageBtnPlayerStartStop, context.getResources().getString(R.string.output_suggstn_msg));
                        SharedPreferencesHelper.setPlayingFirstTime(context, false);
                    }
                    // A track is added only if it is not in the mix yet and a file is chosen, so
                    // an instrument with no file is left out. If any add throws, the catch skips
                    // the rest and playback never starts.
                    try {
                        if (!practiceViewModel.isTablaAudioAdded()) {
                            if (practiceViewModel.getCurrentTablaAudioFile() != null) {
                                practiceViewModel.addTablaAudio(context);
                            }
                        }
                        if (!practiceViewModel.isSwarmandalAudioAdded()) {
                            if (practiceViewModel.getCurrentSwarmandalAudioFile() != null) {
                                practiceViewModel.addSwarmandalAudio(context);
                            }
                        }
                        if (!practiceViewModel.isTanpuraAudioAdded()) {
                            if (practiceViewModel.getCurrentTanpuraAudioFile() != null) {
                                practiceViewModel.addTanpuraAudio(context);
                            }
                        }

                        // Playback starts on a worker thread. The start time is recorded only if
                        // startAudioPlayback returns without an exception.
                        new Thread(){
                            @Override
                            public void run() {
                                try {
                                    practiceViewModel.startAudioPlayback();
                                    Log.d("Singtico.tech", "run: "+ practiceViewModel.getCurrentTanpuraAudioFile());
                                    practiseStartTime = System.currentTimeMillis();
                                } catch (AudioException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();

                    } catch (AudioException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Playback cannot be stopped while the recorder is recording; the user must
                    // stop the recording first.
                    final int recorderState = practiceViewModel.getAudioRecorderState();
                    if (recorderState == RecorderStates.STATE_RECORDER_RECORDING) {
                        UIUtils.showErrorSnackBar(imageBtnRecordingStartStop, getString(R.string.cannot_pause_playback_while_recording));
                        return;
                    }
                    // Shows the spinner until onPlaybackStopped restores the play button.
                    showPlayerIndeterminate();

                    // Only this session's play time is passed to updatePractiseTime, which adds it
                    // to today's row, e.g. start 10 000 and stop 70 000 add 60 000 ms.
                    new Thread(){
                        @Override
                        public void run() {
                            practiceViewModel.stopAudioPlayback();
                            practiseEndTime = System.currentTimeMillis();

                            PracticeStatisticsHelper.updatePractiseTime(context, PracticeFragment.this, practiseEndTime - practiseStartTime);
                        }
                    }.start();

                }
                break;

            case R.id.fragment_practice_imagebtn_recording_start_stop:
                // From stopped or uninitialised, a recording starts only if all checks pass in
                // this order: headphones connected, playback playing, and record-audio permission
                // granted.
                final int recorderState = practiceViewModel.getAudioRecorderState();
                if (recorderState == RecorderStates.STATE_RECORDER_STOPPED || recorderState == RecorderStates.STATE_RECORDER_UNINIT) {
                    if (!headphonesConnected) {
                        UIUtils.showErrorSnackBar(imageBtnRecordingStartStop, getString(R.string.no_headphones_found));
                    } else if (practiceViewModel.getAudioPlaybackState() != PlayerStates.STATE_AUDIO_PLAYING) {
                        UIUtils.showSnackBar(imageBtnRecordingStartStop, getString(R.string.play_the_audio_before_recording));
                    }  else if (!PermissionsHelper.hasRecordAudioPermission(requireActivity())) {
                        // When a rationale should be shown, a dialog explains the denial;
                        // otherwise the permission is requested with request code 23, and the
                        // result goes to the activity.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) || shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                            DialogsHelper.showStorageAndAudioPermissionDeniedDialog(requireActivity());
                        } else {
                            ActivityCompat.requestPermissions(requireActivity(),
                                    new String[]{Manifest.permission.RECORD_AUDIO}, 23);
                        }
                    }else {
                        // Hides the preview, save and vocal-match controls of the previous take.
                        // The record button shows a spinner until onRecordingStarted.
                        AnalyticsHelper.logEvent(application, "start_recording", "", "");
                        hideVocalMatchSettings();
                        progressBarRecordingStartStop.setVisibility(View.VISIBLE);
                        imageBtnRecordingStartStop.setVisibility(View.INVISIBLE);
                        new Thread() {
                            @Override
                            public void run() {
                                practiceViewModel.startRecording();
                            }
                        }.start();
                    }
                    Log.d("Singtico.tech", "Recording started... ");
                } else {
                    // Any other recorder state, including preview, goes to stopRecording.
                    stopRecording();
                }

                break;

            case R.id.fragment_practice_imagebtn_rec_preview_start_stop:
                // Hands the preview to the engine; onClick neither checks nor changes the player
                // state.
                practiceViewModel.playRecordingPreview();
                break;

            case R.id.fragment_practice_save_recording_btn:
                // Hides the recording overlay and resets its clock text before the save flow
                // starts. The progress dialog blocks input until the engine reports back.
                overlayPanel.setAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out));
                overlayPanel.setVisibility(View.GONE);
                overlayPanel.clearAnimation();
                textviewOverlayRecordingTimeElapsed.setText("00:00:00");
                progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.saving_audio), true);
                practiceViewModel.saveLastRecordingToPath(requireContext(), new OnRecordingSaveCompleteListener() {
                    @Override
                    public void onRecordingSaveSuccess(String recordingFilePath) {

                        // Converts the saved file to MP3. Every outcome dismisses the progress
                        // dialog before anything else happens.
                        AudioIO.convertWavToMp3(recordingFilePath, new AudioIO.WaveToMp3ConversionCallback() {
                            @Override
                            public void onSuccess(String convertedFilePath) {
                                progressDialog.dismiss();
                                // The dialog cannot be cancelled, so only its save and cancel
                                // buttons close it.
                                saveRecordingDialog = DialogPlus.newDialog(context)
                                        .setOverlayBackgroundResource(R.color.colorTranslucentWhite)
                                        .setCancelable(false)
                                        .setContentHolder(new ViewHolder(R.layout.dialog_save_recording))
                                        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT).create();
                                View holderView = saveRecordingDialog.getHolderView();
                                File convertedFile = new File(convertedFilePath);
                                Button saveBtn = holderView.findViewById(R.id.dialog_save_recording_btn_save);
                                Button cancelBtn = holderView.findViewById(R.id.dialog_save_recording_btn_cancel);
                                EditText edittextRecordingName = holderView.findViewById(R.id.dialog_save_recording_edittext_recording_name);
                                // The name field starts with the converted file's own name.
                                edittextRecordingName.setText(convertedFile.getName());
                                saveBtn.setOnClickListener(v -> {
                                    // The name must be non-empty and end with ".mp3". The suffix
                                    // check is case-sensitive, so "take.MP3" is rejected.
                                    if (TextUtils.isEmpty(edittextRecordingName.getText().toString())) {
                                        UIUtils.showErrorSnackBar(imageBtnRecordingStartStop, getString(R.string.file_name_should_not_be_empty));
                                    } else if (!edittextRecordingName.getText().toString().endsWith(".mp3")) {
                                        UIUtils.showErrorSnackBar(imageBtnRecordingStartStop, getString(R.string.saving_audio_failed_not_mp3));
                                    } else {
                                        UIUtils.showSnackBar(imageBtnRecordingStartStop, getString(R.string.saving));
                                        FileUtils.hideKeyboardFrom(context, edittextRecordingName);

                                        // The target is the app's external documents directory
                                        // plus the typed name. A false result from renameFile is
                                        // reported to the user as a name clash.
                                        String newFilePath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsoluteFile() + File.separator + edittextRecordingName.getText().toString();
                                        if (FileUtils.renameFile(convertedFilePath, newFilePath)) {
                                            File recordingFile = new File(newFilePath);
                                            Recording recording = null;
                                            // Date and time use the default locale, for example
                                            // "05-03-2024" and "02:30 PM" in 12-hour form.
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                            Date date = new Date();
                                            String currentDate = dateFormat.format(date);
                                            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                                            Date time = new Date();
                                            String currentTime = timeFormat.format(time);

                                            try {
                                                // Duration is in milliseconds, read from the renamed
                                                // file. The size is the file length in bytes
                                                // narrowed to int.
                                                recording = new Recording(0, recordingFile.getName(), getFileDuration(newFilePath, (int) recordingFile.length()), currentDate, currentTime, (int) recordingFile.length());
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            // Once the insert finishes, the dialog closes and the
                                            // recording's length is logged in whole seconds, so 75
                                            // 400 ms logs "75". The recordings tab is selected
                                            // both before and after the interstitial ad.
                                            recordingsRepository.insertRecordingAsync(recording, isSuccess -> {
                                                if (saveRecordingDialog != null) {
                                                    if (saveRecordingDialog.isShowing()) {
                                                        saveRecordingDialog.dismiss();
                                                    }
                                                }

                                                try {
                                                    AnalyticsHelper.logEvent(application, "recording_length",
                                                            String.valueOf(TimeUnit.MILLISECONDS.toSeconds(getFileDuration(newFilePath, (int) recordingFile.length()))), "");
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }

                                                UIUtils.showSnackBar(imageBtnRecordingStartStop, "Saving recording...");
                                                saveRecordingDialog.dismiss();
                                                ((MainActivity)context).setSelectedTab(R.id.bottomNavigationRecordingsMenuId);
                                                AdsManager.showInterstitialAd(requireActivity(), () -> {
                                                    ((MainActivity)context).setSelectedTab(R.id.bottomNavigationRecordingsMenuId);
                                                });
                                            });
                                        } else {
                                            UIUtils.showErrorSnackBar(imageBtnRecordingStartStop, getString(R.string.error_file_with_same_name_exists));
                                        }
                                    }
                                });
                                // Cancelling deletes the converted MP3 and closes the dialog.
                                cancelBtn.setOnClickListener(v -> {
                                    FileUtils.deleteFile(convertedFilePath);
                                    if (saveRecordingDialog != null) {
                                        if (saveRecordingDialog.isShowing()) {
                                            saveRecordingDialog.dismiss();
                                        }
                                    }
                                });
                                saveRecordingDialog.show();


                            }

                            @Override
                            public void onFailure(int error) {
                                // The numeric error is not shown; the user only sees a general
                                // failure message.
                                progressDialog.dismiss();

                                UIUtils.showErrorSnackBar(imageBtnRecordingStartStop, getString(R.string.saving_audio_failed));
                            }

                            @Override
                            public void onCancelled() {
                                progressDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onRecordingSaveFailed(String error) {
                        // Only the progress dialog is closed; the error string is not shown.
                        progressDialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Together with showPlayerDeterminate, this swaps between spinner and button; both check for
     * null views because they can run after onDestroyView.
     */
    public void showPlayerIndeterminate() {
        if (progressBarPlayerPlayPause != null) {
            progressBarPlayerPlayPause.setVisibility(View.VISIBLE);
        }
        if (imageBtnPlayerStartStop != null) {
            imageBtnPlayerStartStop.setVisibility(View.INVISIBLE);
        }
    }

    public void showPlayerDeterminate(){
        if (imageBtnPlayerStartStop != null) {
            imageBtnPlayerStartStop.setVisibility(View.VISIBLE);
        }
        if (progressBarPlayerPlayPause != null) {
            progressBarPlayerPlayPause.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called from onPlaybackStarted. The counter is raised before the view check, so starts are
     * counted even when no view is bound.
     */
    private void showPlayerPlaying() {
        playbackStartCount++;

        if (imageBtnPlayerStartStop != null) {
            // Show an interstitial ad on every fourth playback start
            if(playbackStartCount%4==0){
                AdsManager.showInterstitialAd(requireActivity(), () -> {});
            }
            imageBtnPlayerStartStop.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_btn_state_player_playing));
        }
    }

    /**
     * Public so that callers outside the engine callbacks, such as onPause and stopRecording, can
     * reset the icon themselves.
     */
    public void showPlayerStopped() {
        if (imageBtnPlayerStartStop != null) {
            imageBtnPlayerStartStop.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_btn_state_player_stopped));

        }
    }

    private void showRecorderStopped() {
        if (imageBtnRecordingStartStop != null) {
            imageBtnRecordingStartStop.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_btn_state_not_recording));
        }
    }

    private void showRecorderStarted() {
        if (imageBtnRecordingStartStop != null) {

            imageBtnRecordingStartStop.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_btn_state_recording));
        }
    }


    /**
     * Shown when a signed-in premium user's recording stops, so the take can be previewed,
     * offset-adjusted and saved; hideVocalMatchSettings hides them when the next recording starts.
     */
    private void showVocalMatchSettings() {
        btnRecPreviewStartStop.setVisibility(View.VISIBLE);
        btnSaveRecording.setVisibility(View.VISIBLE);
        vocalMatchTextView.setVisibility(View.VISIBLE);
        vocalMatchValueTextView.setVisibility(View.VISIBLE);
        vocalMatchSeekBar.setVisibility(View.VISIBLE);
    }


    private void hideVocalMatchSettings() {
        btnRecPreviewStartStop.setVisibility(View.GONE);
        btnSaveRecording.setVisibility(View.GONE);
        vocalMatchTextView.setVisibility(View.GONE);
        vocalMatchValueTextView.setVisibility(View.GONE);
        vocalMatchSeekBar.setVisibility(View.GONE);
    }

    /**
     * Reads the duration in milliseconds through MediaMetadataRetriever. The retriever is released
     * in finally, even when setDataSource or parsing throws.
     */
    private long getFileDuration(String filePath, int fileSize) throws IOException {
        Uri uri = Uri.parse(filePath);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(context, uri);
            String dur = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Integer.parseInt(dur);
        } finally {
            mmr.release();
        }
    }

    @Override
    public void onRecordingStarted() {
        Log.d("Singtico.tech", "onRecordingStarted: ");
        handler.post(() -> {
            startRecordingTimer();
            showRecorderStarted();
            progressBarRecordingStartStop.setVisibility(View.GONE);
            imageBtnRecordingStartStop.setVisibility(View.VISIBLE);
        });
    }


    @Override
    public void onRecordingStopped() {
        Log.d("Singtico.tech", "onRecordingStopped: ");
        handler.post(() -> {
            stopRecordingTimer();
            showRecorderStopped();

            if(!(AudioMarketplaceRepository.isPremiumPurchased(context)
                    && FirebaseAuth.getInstance().getCurrentUser() != null)){
                btnSaveRecording.callOnClick();
            }else{
                showVocalMatchSettings();
            }
            progressBarRecordingStartStop.setVisibility(View.GONE);
            imageBtnRecordingStartStop.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onPlaybackStarted() {
        Log.d("Singtico.tech", "onPlaybackStarted: ");
        handler.post(() -> {

            showPlayerPlaying();
            if (progressBarPlayerPlayPause != null) {
                progressBarPlayerPlayPause.setVisibility(View.GONE);
            }
            if (imageBtnPlayerStartStop != null) {
                imageBtnPlayerStartStop.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onPlaybackStopped() {
        handler.post(() -> {
            showPlayerStopped();
            if (progressBarPlayerPlayPause != null) {
                progressBarPlayerPlayPause.setVisibility(View.GONE);
            }
            if (imageBtnPlayerStartStop != null) {
                imageBtnPlayerStartStop.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onPlaybackPaused() {
    }

    /**
     * Finds the instrument fragments by the tags set in the observer; they are null until the
     * instruments have loaded. Each slider applies its value to the engine, the configuration and
     * its label.
     */
    public void showVolumeSettingsDialog() {
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setOverlayBackgroundResource(R.color.colorTranslucentWhite)
                .setContentHolder(new ViewHolder(R.layout.dialog_volume_settings))
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .create();
        final View holderView = dialog.getHolderView();
        final TanpuraFragment tanpuraFragment = (TanpuraFragment)getChildFragmentManager().findFragmentByTag("tag_tanpura");
        final TablaFragment tablaFragment = (TablaFragment) getChildFragmentManager().findFragmentByTag("tag_tabla");
        final SwarmandalFragment swarmandalFragment = (SwarmandalFragment) getChildFragmentManager().findFragmentByTag("tag_swarmandal");
        SeekBar seekbarTablaVolume = holderView.findViewById(R.id.dialog_volume_settings_seekbar_tabla_volume);
        SeekBar seekbarTanpuraVolume = holderView.findViewById(R.id.dialog_volume_settings_seekbar_tanpura_volume);
        SeekBar seekBarSwarmandalVolume = holderView.findViewById(R.id.dialog_volume_settings_seekbar_swarmandal_volume);
        TextView tvTablaVolume = holderView.findViewById(R.id.dialog_volume_settings_textview_tabla_volume);
        TextView tvTanpuraVolume = holderView.findViewById(R.id.dialog_volume_settings_textview_tanpura_volume);
        TextView tvSwarmandalVolume = holderView.findViewById(R.id.dialog_volume_settings_textview_swarmandal_volume);
        View imgBtnClose = holderView.findViewById(R.id.dialog_volume_settings_imgbtn_close);

        imgBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Initial values come from the view model and are set before the listener is attached, so
        // opening the dialog does not push them back to the engine.
        seekbarTablaVolume.setProgress(practiceViewModel.getTablaVolume());
        seekbarTanpuraVolume.setProgress(practiceViewModel.getTanpuraVolume());
        seekBarSwarmandalVolume.setProgress(practiceViewModel.getSwarmandalVolume());
        tvTablaVolume.setText(String.valueOf(practiceViewModel.getTablaVolume()));
        tvTanpuraVolume.setText(String.valueOf(practiceViewModel.getTanpuraVolume()));
        tvSwarmandalVolume.setText(String.valueOf(practiceViewModel.getSwarmandalVolume()));
        SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (seekBar.getId()) {
                    case R.id.dialog_volume_settings_seekbar_tanpura_volume:
                        if (tanpuraFragment!=null && tanpuraFragment.isAdded()){
                            // The instrument shows its mute state exactly when its volume is 0;
                            // first, as unmuting sets its own volume, which this one replaces.
                            tanpuraFragment.showMute(progress == 0);
                        }
                        // The configuration is only updated when the engine accepted the volume,
                        // because both calls share one try block.
                        try {
                            practiceViewModel.setTanpuraVolume(progress);
                            practiceConfiguration.setSelectedTanpuraVolume(progress);
                        } catch (AudioException e) {
                            e.printStackTrace();
                        }
                        tvTanpuraVolume.setText(String.valueOf(progress));
                        break;

                    case R.id.dialog_volume_settings_seekbar_tabla_volume:
                        if (tablaFragment!=null && tablaFragment.isAdded()){
                            tablaFragment.showMute(progress == 0);
                        }
                        try {
                            practiceViewModel.setTablaVolume(progress);
                            practiceConfiguration.setSelectedTablaVolume(progress);
                        } catch (AudioException e) {
                            e.printStackTrace();
                        }
                        tvTablaVolume.setText(String.valueOf(progress));
                        break;

                    case R.id.dialog_volume_settings_seekbar_swarmandal_volume:
                        if (swarmandalFragment!=null && swarmandalFragment.isAdded()){
                            swarmandalFragment.showMute(progress == 0);
                        }
                        try {
                            practiceViewModel.setSwarmandalVolume(progress);
                            practiceConfiguration.setSelectedSwarmandalVolume(progress);
                        } catch (AudioException e) {
                            e.printStackTrace();
                        }
                        tvSwarmandalVolume.setText(String.valueOf(progress));
                        break;

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };

        seekbarTablaVolume.setOnSeekBarChangeListener(onSeekBarChangeListener);
        seekbarTanpuraVolume.setOnSeekBarChangeListener(onSeekBarChangeListener);
        seekBarSwarmandalVolume.setOnSeekBarChangeListener(onSeekBarChangeListener);

        dialog.show();
    }

    private void startRecordingTimer() {
        // Locks scrolling and shows the overlay with a pulsing icon. The status bar and ad
        // background turn black, and the cast requires the host to be MainActivity.
        isScrollingDisabled = true;
        viewOverlayRecordingIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_out));
        overlayPanel.setAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in));
        overlayPanel.setVisibility(View.VISIBLE);
        requireActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.black));
        ((MainActivity) requireActivity()).setAdsBackgroundColor(getResources().getColor(android.R.color.black));
        timer = new Timer();
        // Fires every second after a one-second delay on the Timer's own thread, so each tick
        // posts its text update to the handler.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> {
                    textviewOverlayRecordingTimeElapsed.setText(FormattingUtils.convertMillisToHHmmSS(elapsedRecordingTime));
                    elapsedRecordingTime += 1000;
                });
            }
        }, 1000, 1000);
    }

    /**
     * Undoes the colour and scroll changes and cancels the timer. The overlay panel stays visible
     * here; the save-button handler hides it.
     */
    private void stopRecordingTimer() {
        viewOverlayRecordingIcon.clearAnimation();
        isScrollingDisabled = false;
        requireActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        ((MainActivity) requireActivity()).setAdsBackgroundColor(getResources().getColor(android.R.color.transparent));
        timer.cancel();
        elapsedRecordingTime = 1000;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        vocalMatchValueTextView.setText((progress) + " ms");
        practiceConfiguration.setSelectedVocalMatchAdjustmentValue(progress);
        practiceViewModel.setVocalMatchValue(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * An inner class, so it can read the view model and write headphonesConnected on the fragment
     * that registered it.
     */
    public class HeadsetIntentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("Singtico.tech", "onReceive: ");
            if (Objects.equals(intent.getAction(), Intent.ACTION_HEADSET_PLUG)) {
                // The "state" extra of ACTION_HEADSET_PLUG is 0 for unplugged and 1 for plugged;
                // -1 here means the extra was missing, which the default branch logs.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    // Unplugging a wired headset while the recorder is in state 10 stops the
                    // recording; the flag then follows the Bluetooth headset, as in onResume.
                    case 0:
                        if (practiceViewModel.getAudioRecorderState() == RecorderStates.STATE_RECORDER_RECORDING) {
                            stopRecording();
                        }
                        headphonesConnected = bluetoothAdapter != null
                                && BluetoothHeadset.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
                        Log.d("Singtico.tech", "Headset is unplugged");
                        break;
                    case 1:
                        // A wired plug sets the flag directly, whatever the Bluetooth state.
                        headphonesConnected = true;
                        Log.d("Singtico.tech", "Headset is plugged");
                        break;
                    default:
                        Log.d("Singtico.tech", "I have no idea what the headset state is");
                }
            } else {
                // The filter holds only two actions, so this branch handles the adapter's
                // connection-state broadcast, whose extra reports a connection change for any
                // Bluetooth profile.
                switch (intent.getExtras().getInt(BluetoothAdapter.EXTRA_CONNECTION_STATE)) {
                    case BluetoothAdapter.STATE_CONNECTED: {
                        Log.d("Singtico.tech", "onReceive: Connected");
                        headphonesConnected = true;
                        break;
                    }
                    case BluetoothAdapter.STATE_DISCONNECTED: {
                        Log.d("Singtico.tech", "onReceive: Disonnected");
                        headphonesConnected = false;
                        break;
                    }
                    default:
                        Log.d("Singtico.tech", "onReceive: Default");
                }
            }
        }
    }
}
