/*
 * Controls tabla playback from inside a practice screen through a mute switch, a BPM seekbar with
 * step buttons, and two spinners that pick a taal and then one of its styles. onViewCreated takes
 * the view model and stored configuration from the parent fragment, and onStart then pushes the
 * saved BPM into the engine and wires the listeners, so onViewCreated must run first. Picking a
 * taal observes that instrument, fills the style spinner from its children and loads its audio
 * files. Picking a style loads that style's files, recomputes the BPM range and hands the files to
 * the view model. MIN_BPM and MAX_BPM are shared by the seekbar offset, the step buttons and both
 * selection paths, and are replaced whenever a non-empty file list arrives.
 */
package com.zaldetia.singtico.practice.instrument_fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.zaldetia.singtico.MainActivity;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.admobs.AdsManager;
import com.zaldetia.singtico.analytics.AnalyticsHelper;
import com.zaldetia.singtico.audio_marketplace.AudioMarketplaceRepository;
import com.zaldetia.singtico.audio_marketplace.MetaDataModel;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioFile;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrument;
import com.zaldetia.singtico.common.CustomSpinnerAdapter;
import com.zaldetia.singtico.helpers.PracticeConfiguration;
import com.zaldetia.singtico.practice.PracticeFragment;
import com.zaldetia.singtico.practice.PracticeViewModel;

import java.util.ArrayList;
import java.util.List;

import zaldetia.singtico.audioengine.wrapper.AudioException;

/**
 * Both spinners, the BPM seekbar, the six step buttons and the info text all report to this one
 * object, and each callback tells its source apart by view id.
 */
public class TablaFragment extends Fragment implements AdapterView.OnItemSelectedListener,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Argument keys under which newInstance stores the instrument's id and its metadata string.
     */
    private static final String KEY_TABLA_ID="KEY_TABLA_ID";
    private static final String KEY_TABLA_META="KEY_TABLA_META";
    public static final String TAG = "TablaFragment.TAG";

    @BindView(R.id.fragment_tabla_switch_mute)
    SwitchCompat switchMute;
    @BindView(R.id.fragment_tabla_seekbar_bpm)
    SeekBar seekbarBpm;
    @BindView(R.id.fragment_tabla_spinner_pitch)
    Spinner spinnerPitch;
    @BindView(R.id.fragment_tabla_spinner_taal)
    Spinner spinnerTaal;
    @BindView(R.id.fragment_tabla_spinner_type)
    Spinner spinnerType;
    @BindView(R.id.fragment_tabla_textview_volume)
    TextView textViewVolume;
    @BindView(R.id.fragment_tabla_textview_info)
    TextView textViewInfo;

    @BindView(R.id.fragment_tabla_textview_bpm)
    TextView textViewBpm;

    @BindView(R.id.fragment_tabla_btn_dec_bpm_by_1)
    Button btnDecBpmBy1;

    @BindView(R.id.fragment_tabla_btn_dec_bpm_by_5)
    Button btnDecBpmBy5;

    @BindView(R.id.fragment_tabla_btn_dec_bpm_by_half)
    Button btnDecBpmByHalf;

    @BindView(R.id.fragment_tabla_btn_inc_bpm_by_1)
    Button btnIncBpmBy1;

    @BindView(R.id.fragment_tabla_btn_inc_bpm_by_5)
    Button btnIncBpmBy5;

    @BindView(R.id.fragment_tabla_btn_inc_bpm_by_twice)
    Button btnIncBpmByTwice;

    PracticeConfiguration practiceConfiguration;
    /**
     * Kept from onAttach and used for adapters, strings, the vibrator service, and as an Activity
     * when logging analytics.
     */
    Context context;

    private Unbinder unbinder;

    private FirebaseUser firebaseUser;

    private FirebaseAuth.AuthStateListener authStateListener;

    private PracticeViewModel practiceViewModel;

    private Vibrator vibrator;
    /**
     * Bounds of the BPM range; the seekbar's max is MAX_BPM - MIN_BPM and progress p means p +
     * MIN_BPM, so with 20 and 330 progress 0 is 20 BPM and progress 310 is 330 BPM.
     */
    private int MIN_BPM = 20;
    private int MAX_BPM = 330;

    /**
     * Starts as the id from the arguments, whose child taals fill the taal spinner, and is then
     * replaced by the chosen taal's id so that style lookups use that taal as their parent.
     */
    private int instrumentId = 1;

    /**
     * Parsed from the chosen taal's metadata JSON; the info dialog reads its bol text and does
     * nothing while this is null.
     */
    MetaDataModel taalMetaDataModel;

    // The last taal picked, its styles and the last style picked; an earlier one's observer is
    // removed when the next is observed
    private LiveData<AudioInstrument> liveInstrument;
    private LiveData<List<AudioInstrument>> taalStyles;
    private LiveData<AudioInstrument> liveStyle;

    /**
     * Turns the metadata strings of chosen taals into MetaDataModel objects.
     */
    private Gson gson = new Gson();
    /**
     * The enclosing PracticeFragment, which provides the view model and configuration and is told
     * when the player is stopped or loading.
     */
    private PracticeFragment parent;
    private CustomSpinnerAdapter adapter;

    /**
     * Counts taal selections that reach a real taal; selecting "download all" is not counted.
     * Every fourth one shows an interstitial ad.
     */
    private int taalSelectionCount;

    /**
     * When the checked state changes, the switch listener set in onViewCreated also runs, so this
     * sets the engine volume and stores it as well. It needs the view to be bound.
     */
    public void showMute(boolean isMuted) {
        switchMute.setChecked(isMuted);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public TablaFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the instrument's id and metadata in the arguments so they can be read back in
     * onViewCreated after the fragment is recreated.
     */
    public static TablaFragment newInstance(AudioInstrument audioInstrument) {
        TablaFragment fragment = new TablaFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TABLA_ID, audioInstrument.getId());
        args.putString(KEY_TABLA_META,audioInstrument.getMetaData());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * textViewInfo is bound by ButterKnife in onViewCreated, so this may only be called once the
     * view exists.
     */
    public void setIsPremiumPurchased(boolean isPremiumPurchased) {
           textViewInfo.setVisibility((isPremiumPurchased?View.VISIBLE:View.GONE));
    }

    @Override
    public void onStart() {
        super.onStart();
        initVariables();

        // The info button is shown only when a user is signed in and a premium purchase is
        // recorded; signing out hides it.
        authStateListener = firebaseAuth -> {
            FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
            if (firebaseUser != null) {
                textViewInfo.setVisibility(AudioMarketplaceRepository.isPremiumPurchased(context) ? View.VISIBLE : View.GONE);
            } else {
                textViewInfo.setVisibility(View.GONE);
            }
        };
        FirebaseAuth.getInstance().addAuthStateListener(authStateListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removed in onStop so that a stopped fragment no longer updates its view on sign-in
        // changes.
        FirebaseAuth.getInstance().removeAuthStateListener(authStateListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tabla, container, false);
    }

    /**
     * Runs on every onStart, so returning to the fragment pushes the stored BPM into the engine
     * again and re-registers the same listeners.
     */
    private void initVariables() {



        try {
            Log.d(TAG, "BPM: " + practiceConfiguration.getSelectedTableBPM());
            // A stored BPM of -1 means none has been saved yet, and the engine then starts at
            // MIN_BPM.
            if (practiceConfiguration.getSelectedTableBPM()!=-1) {
                practiceViewModel.setTablaBpm(practiceConfiguration.getSelectedTableBPM());
            } else
                practiceViewModel.setTablaBpm(MIN_BPM);
        } catch (AudioException e) {
            e.printStackTrace();
            Log.d(TAG, "Exception: " + e.getLocalizedMessage());
        }
        // The BPM shown is read back from the view model, so if setting it failed above, the
        // screen shows whatever value the view model still holds.
        setBpmUi(practiceViewModel.getTablaBpm());
        seekbarBpm.setMax(MAX_BPM - MIN_BPM);
        spinnerType.setOnItemSelectedListener(this);
        seekbarBpm.setOnSeekBarChangeListener(this);

        btnDecBpmBy1.setOnClickListener(this);
        btnDecBpmBy5.setOnClickListener(this);
        btnDecBpmByHalf.setOnClickListener(this);

        btnIncBpmBy1.setOnClickListener(this);
        btnIncBpmBy5.setOnClickListener(this);
        btnIncBpmByTwice.setOnClickListener(this);

        textViewInfo.setOnClickListener(this);
        textViewInfo.setText("i");

    }


    /**
     * Example: bpm 80 with MIN_BPM 20 gives progress 60. setProgress also fires onProgressChanged
     * when the progress changes, which stores the BPM and sets the engine again. A bpm below
     * MIN_BPM is clamped to progress 0 and is then reported as MIN_BPM.
     */
    private void setBpmUi(int bpm) {
        // The max is set before the progress so that the new progress is not clamped to the max of
        // an older range.
        seekbarBpm.setMax(MAX_BPM - MIN_BPM);
        seekbarBpm.setProgress(bpm - MIN_BPM);
        textViewBpm.setText(String.valueOf(bpm));
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first because every bound view field is null until this call.
        unbinder = ButterKnife.bind(this, view);

        // The view model and configuration come only from a PracticeFragment parent, and the rest
        // of the fragment uses them without checks.
        parent = (PracticeFragment) getParentFragment();

        if (parent != null) {
            practiceViewModel = parent.getPracticeViewModel();
            practiceConfiguration = parent.getPracticeConfiguration();
        }

        // Unchecked means volume 50 and checked means muted at 0. The volume is saved to the
        // configuration even if the engine call throws.
        switchMute.setOnCheckedChangeListener((v, isChecked) -> {
            int volume;
            if (!isChecked) volume = 50;
            else volume = 0;

            try {
                practiceViewModel.setTablaVolume(volume);
            } catch (AudioException e) {
                e.printStackTrace();
            }

            practiceConfiguration.setSelectedTablaVolume(volume);

        });


        // Gives the short 20 ms buzz played on each click in onClick.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        Bundle bundle = getArguments();
        // The taal list is loaded only when arguments were supplied through newInstance.
        if (bundle != null && isAdded()) {
            instrumentId = bundle.getInt(KEY_TABLA_ID);

            // Observed with the view lifecycle owner, so the list is rebuilt on every change for as
            // long as this view is alive.
            practiceViewModel.getAudioInstrumentsForParentIdAndDownloadStatus(instrumentId, true).observe(getViewLifecycleOwner(), taalList -> {
                // Taal names are formatted for display, and "download all" is appended after them,
                // so spinner position i matches taalList index i for each real taal.
                ArrayList<String> taalNames = new ArrayList<>();
                Log.d("TAG.BUG.TEST","tral instruments changed in tbla fragment: "+taalList.size());

                for (int i = 0; i < taalList.size(); i++) {
                    taalNames.add(format(taalList.get(i).getName()));
                }

                    // This item is added even to an empty list; the spinner then holds only this
                    // entry, the saved-index check selects position 0, and onItemSelected treats
                    // it as "download all" at position 0, which opens nothing.
                    taalNames.add(context.getString(R.string.download_all));

                // A new adapter is built on each emission, so the spinner always reflects the
                // latest list.
                adapter = new CustomSpinnerAdapter(context, R.layout.item_spinner, taalNames);

                if (spinnerTaal != null) {
                    spinnerTaal.setOnItemSelectedListener(this);
                    spinnerTaal.setAdapter(adapter);
                    int index = practiceConfiguration.getSelectedTablaTaalIndex();
                    // The saved index is checked against the taals, "download all" left out, and
                    // falls back to 0 when out of range.
                    if (index < 0 || index >= taalNames.size() - 1) {
                        spinnerTaal.setSelection(0);
                    } else {
                        spinnerTaal.setSelection(index);
                    }
                }
            });
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


        unbinder.unbind();

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Both spinners share this listener, and each branch does its own null check on the row
        // view.
        switch (adapterView.getId()) {
            case R.id.fragment_tabla_spinner_taal:

                if (view != null) {
                    // The name is read back from the row text and turned back into storage form,
                    // for example "Teen taal" becomes "teen_taal".
                    String taalName = deFormat(((TextView) view.findViewById(R.id.item_spinner_textview)).getText().toString());

                    // The "download all" label is lowered in the same way before comparing.
                    // Choosing it snaps back to the first taal and opens the market tab unless it
                    // was already at position 0, and the break skips saving the index.
                    if (taalName.equals(getString(R.string.download_all).toLowerCase().replaceAll(" ","_"))){
                        // If the selection really moves, this fires onItemSelected again for
                        // position 0, which then loads the first taal.
                        spinnerTaal.setSelection(0);
                        if (position!=0) {
                            ((MainActivity) requireActivity()).openMarketTab(R.id.bottomNavigationProfileMarketId, 2);
                        }
                        break;
                    }

                    practiceConfiguration.setSelectedTablaTaalIndex(position);

                    practiceViewModel.setSelectedTablaTaal(taalName);

                    AnalyticsHelper.logEvent(((Activity)context).getApplication(),"selected_tabla_taal",practiceViewModel.getSelectedTablaTaal(),"");

                    taalSelectionCount++;
                    // Fires on the 4th, 8th, 12th and later selections counted by this fragment
                    // instance.
                    if (taalSelectionCount%4==0) {
                        AdsManager.showInterstitialAd(requireActivity(), () -> {
                        });
                    }

                    // Observers from the previous taal are removed under the same owner they were
                    // added with, so only the latest taal drives the styles and files.
                    if (liveInstrument != null) liveInstrument.removeObservers(this);
                    liveInstrument = practiceViewModel.getAudioInstrumentByName(taalName);

                    // Observed with the fragment's own lifecycle, so any later change to this
                    // instrument row runs the whole setup below again: it reloads the styles and
                    // files and stops playback.
                    liveInstrument.observe(this, audioInstrument -> {
                        if (audioInstrument != null) {

                            instrumentId = audioInstrument.getId();
                            taalMetaDataModel = gson.fromJson(audioInstrument.getMetaData(), MetaDataModel.class);

                            // Style observers are tied to the view lifecycle and replaced per
                            // taal, so a style list from an earlier taal cannot overwrite the
                            // spinner.
                            if (taalStyles != null) taalStyles.removeObservers(getViewLifecycleOwner());
                            taalStyles = practiceViewModel.getAudioInstrumentsByParentId(instrumentId);
                            taalStyles.observe(getViewLifecycleOwner(), new Observer<List<AudioInstrument>>() {
                                @Override
                                public void onChanged(List<AudioInstrument> audioInstruments) {
                                    if (!audioInstruments.isEmpty()) {
                                        ArrayList<String> items = new ArrayList<>();
                                        for (int i = 0; i < audioInstruments.size(); i++) {
                                            items.add(format(audioInstruments.get(i).getName()));
                                        }

                                        CustomSpinnerAdapter typeAdapter = new CustomSpinnerAdapter(context, R.layout.item_spinner, items);
                                        spinnerType.setAdapter(typeAdapter);
                                        // The saved style index is kept only when 0 <= index <
                                        // count; for example, a saved 3 with two styles resets to
                                        // 0.
                                        if (practiceConfiguration.getSelectedTablaStyleIndex() < 0 || practiceConfiguration.getSelectedTablaStyleIndex() + 1 > typeAdapter.getCount()) {
                                            practiceConfiguration.setSelectedTablaStyleIndex(0);
                                        }
                                        // Selecting a position fires onItemSelected for the style
                                        // spinner, which loads that style's files.
                                        spinnerType.setSelection(practiceConfiguration.getSelectedTablaStyleIndex());
                                    } else {
                                        // With no child styles, a single "Style 1" entry is shown,
                                        // and selecting it looks up "style_1" under the current
                                        // taal.
                                        Log.d(TAG, "**********oList Empty: ");
                                        ArrayList<String> items = new ArrayList<>();
                                        items.add("Style 1");
                                        CustomSpinnerAdapter typeAdapter = new CustomSpinnerAdapter(context, R.layout.item_spinner, items);
                                        spinnerType.setAdapter(typeAdapter);
                                        practiceConfiguration.setSelectedTablaStyleIndex(0);
                                    }
                                }
                            });

                            // Loads the taal's own audio files; the callback is tied to this
                            // fragment and, when files exist, resets the BPM range and the
                            // selected files.
                            practiceViewModel.getAudioFilesForInstrument(instrumentId, audioFileList -> {
                                if (audioFileList != null && audioFileList.size() > 0) {

                                    /*  finding max and min bpm*/

                                    MIN_BPM = 1000;
                                    MAX_BPM = -1;

                                    // The range starts from 1000 and -1 so the first file sets
                                    // both bounds. MIN_BPM becomes the lowest file BPM and MAX_BPM
                                    // the highest plus 40; for example, files at 60, 80 and 100
                                    // give 60 to 140, which is a seekbar max of 80.
                                    for (AudioFile audioFile : audioFileList) {

                                        Log.d(TAG, "onItemSelected:: BPM:" + MIN_BPM + " AUDIO FILE:" + audioFile);

                                        if (audioFile.getBpm() < MIN_BPM)
                                            MIN_BPM = audioFile.getBpm();

                                        if ((audioFile.getBpm() + 40) > MAX_BPM)
                                            MAX_BPM = audioFile.getBpm() + 40;

                                    }

                                    // Here the saved BPM is kept when it lies within MIN_BPM and
                                    // MAX_BPM, ends included, so with a range of 60 to 140 a saved
                                    // 60 is kept and a saved 150 falls back to 60.
                                    if (practiceConfiguration.getSelectedTableBPM() >= MIN_BPM && practiceConfiguration.getSelectedTableBPM() <= MAX_BPM) {
                                        setBpmUi(practiceConfiguration.getSelectedTableBPM());
                                        try {
                                            practiceViewModel.setTablaBpm(practiceConfiguration.getSelectedTableBPM());
                                        } catch (AudioException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        setBpmUi(MIN_BPM);
                                        try {
                                            practiceViewModel.setTablaBpm(MIN_BPM);
                                        } catch (AudioException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The view model only receives a taal's files when the list is
                                    // non-empty; an empty list leaves the earlier range and files
                                    // as they were.
                                    practiceViewModel.setSelectedAudioFiles(audioFileList);

                                }

                            }, TablaFragment.this);


                            // Each time a taal is resolved, playback stops and any tabla audio is
                            // taken out of the engine, so nothing plays from the previous
                            // selection.
                            practiceViewModel.stopAudioPlayback();
                            parent.showPlayerStopped();

                            try {
                                if (practiceViewModel.isTablaAudioAdded())
                                    practiceViewModel.removeTablaAudio();
                            } catch (AudioException e) {
                                e.printStackTrace();
                            }


                        }

                    });
                }
                break;


            case R.id.fragment_tabla_spinner_type:

                // The style position is saved before the null check, so even a selection with no
                // row view is remembered.
                practiceConfiguration.setSelectedTablaStyleIndex(position);

                if (view != null) {

                    String audioInstrumentName = deFormat(((TextView) view.findViewById(R.id.item_spinner_textview)).getText().toString());
                    if (liveStyle != null) liveStyle.removeObservers(this);
                    // The lookup uses instrumentId, which the taal branch has already set to the
                    // chosen taal, so styles with the same name under different taals stay apart.
                    liveStyle = practiceViewModel.getAudioInstrumentByNameAndParentId(audioInstrumentName, instrumentId);
                    liveStyle.observe(this, audioInstrument -> {

                        if (audioInstrument != null) {

                            int styleInstrumentId = audioInstrument.getId();
                            Log.d(TAG, "Type Id" + styleInstrumentId);

                            // Loads the chosen style's files asynchronously; the player shows an
                            // indeterminate state until this callback switches it back.
                            practiceViewModel.getAudioFilesForInstrument(styleInstrumentId, audioFileList -> {
                                // As in the taal branch, a style without files leaves the range,
                                // the BPM and the files as they were.
                                if (audioFileList == null || audioFileList.isEmpty()) {
                                    parent.showPlayerDeterminate();
                                    return;
                                }

                                 /*  finding max and min bpm*/

                                MIN_BPM = 1000;
                                MAX_BPM = -1;

                                // Same bounds as the taal branch: the lowest file BPM, and the
                                // highest plus 40.
                                for (AudioFile audioFile : audioFileList) {

                                    Log.d(TAG, "onItemSelected:: BPM:" + MIN_BPM + " AUDIO FILE:" + audioFile);


                                    if (audioFile.getBpm() < MIN_BPM)
                                        MIN_BPM = audioFile.getBpm();

                                    if ((audioFile.getBpm() + 40) > MAX_BPM)
                                        MAX_BPM = audioFile.getBpm() + 40;

                                }

                                // The saved BPM is kept only if it lies above MIN_BPM and not above
                                // MAX_BPM; otherwise the style starts at MIN_BPM.
                                if (practiceConfiguration.getSelectedTableBPM() > MIN_BPM && practiceConfiguration.getSelectedTableBPM() <= MAX_BPM) {
                                    setBpmUi(practiceConfiguration.getSelectedTableBPM());

                                    try {
                                        practiceViewModel.setTablaBpm(practiceConfiguration.getSelectedTableBPM());
                                    } catch (AudioException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    setBpmUi(MIN_BPM);
                                    try {
                                        practiceViewModel.setTablaBpm(MIN_BPM);
                                    } catch (AudioException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Playback stops before the new files are handed over, and then
                                // the player is shown as stopped and no longer loading.
                                practiceViewModel.stopAudioPlayback();
                                practiceViewModel.setSelectedAudioFiles(audioFileList);
                                parent.showPlayerStopped();
                                parent.showPlayerDeterminate();

                            },this);

                            // Marks the player as loading while the files are fetched; both the
                            // early return and the normal path of the callback end this state.
                            parent.showPlayerIndeterminate();
                            try {
                                if (practiceViewModel.isTablaAudioAdded())
                                    practiceViewModel.removeTablaAudio();
                            } catch (AudioException e) {
                                e.printStackTrace();
                            }

                        }

                    });

                }

                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This fires for user drags and for setProgress calls from setBpmUi alike; each time it
        // stores progress + MIN_BPM, logs a slider event and sets the engine.
        if (seekBar.getId() == R.id.fragment_tabla_seekbar_bpm) {
            practiceConfiguration.setSelectedTablaBPM(progress+MIN_BPM);
            try {

                AnalyticsHelper.logEvent(((Activity)context).getApplication(),"tabla_bpm_change","change_by_slider","");
                practiceViewModel.setTablaBpm(progress + MIN_BPM);
            } catch (AudioException e) {
                e.printStackTrace();
            }
            textViewBpm.setText(String.valueOf(progress + MIN_BPM));
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onClick(View view) {
        // Each step starts from the engine's current BPM, and the tail below applies, stores and
        // displays the result for every click.
        int nextBpm = practiceViewModel.getTablaBpm();
        vibrator.vibrate(20);

        switch (view.getId()) {

            case R.id.fragment_tabla_btn_dec_bpm_by_1:
                // Steps down by one only while above MIN_BPM, so at MIN_BPM the value stays put.
                if (nextBpm > MIN_BPM) nextBpm = nextBpm - 1;
                break;

            case R.id.fragment_tabla_btn_dec_bpm_by_5:
                // Steps down only when the full 5 fits; with MIN_BPM 20, a BPM of 23 stays 23
                // rather than being clamped.
                if (nextBpm >= MIN_BPM + 5) nextBpm = nextBpm - 5;
                break;

            case R.id.fragment_tabla_btn_dec_bpm_by_half:
                // Integer halving, floored at MIN_BPM: 30 becomes 15 and then 20 when MIN_BPM is
                // 20.
                nextBpm = nextBpm / 2;
                if (nextBpm <= MIN_BPM) nextBpm = MIN_BPM;
                break;

            case R.id.fragment_tabla_btn_inc_bpm_by_1:
                if (nextBpm < MAX_BPM) nextBpm = nextBpm + 1;
                break;

            case R.id.fragment_tabla_btn_inc_bpm_by_5:
                // Within 5 of the top it jumps to MAX_BPM: with MAX_BPM 330, 327 becomes 330 and
                // 300 becomes 305.
                if (nextBpm >= MAX_BPM - 5) nextBpm = MAX_BPM;
                else nextBpm = nextBpm + 5;
                break;

            case R.id.fragment_tabla_btn_inc_bpm_by_twice:
                // MAX_BPM / 2 uses integer division, so with 330 the limit is 165: 170 jumps to
                // 330 and 100 doubles to 200.
                if (nextBpm >= MAX_BPM / 2) nextBpm = MAX_BPM;
                else nextBpm = nextBpm * 2;
                break;


            // The info text shares this handler; nextBpm is unchanged here, so the common tail
            // re-applies the current BPM and logs a button event too.
            case R.id.fragment_tabla_textview_info:

                if (taalMetaDataModel != null) {

                    DialogPlus dialog = DialogPlus.newDialog(context)
                            .setContentHolder(new ViewHolder(R.layout.dialog_taal_bol))
                            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setOverlayBackgroundResource(R.color.colorTranslucentWhite)
                            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                            .setCancelable(true)
                            .setExpanded(false)
                            .create();

                    dialog.show();

                    TextView textViewEnglish = dialog.getHolderView().findViewById(R.id.tb_textview_english);
                    TextView textViewHindi = dialog.getHolderView().findViewById(R.id.tb_textview_hindi);
                    TextView textViewMatra = dialog.getHolderView().findViewById(R.id.tb_textview_matra);

                    // The dialog stays empty when the metadata carries no taal bol.
                    if (taalMetaDataModel.getTaalBol() != null) {
                        textViewEnglish.setText(taalMetaDataModel.getTaalBol().getBolEnglish());
                        textViewHindi.setText(taalMetaDataModel.getTaalBol().getBolHindi());
                        textViewMatra.setText(taalMetaDataModel.getTaalBol().getMatra());
                    }

                }
                break;

        }

        // Runs after every branch, so the engine, the stored configuration and the seekbar all
        // receive the same nextBpm.
        try {
            AnalyticsHelper.logEvent(((Activity)context).getApplication(),"tabla_bpm_change","change_by_button",String.valueOf(nextBpm));
            practiceViewModel.setTablaBpm(nextBpm);
            practiceConfiguration.setSelectedTablaBPM(nextBpm);

        } catch (AudioException e) {
            e.printStackTrace();
            Log.d(TAG, "onClick: Exception");
        }
        setBpmUi(nextBpm);
    }


    /**
     * Upper-cases the first character and turns underscores into spaces, for example "teen_taal"
     * becomes "Teen taal". An empty string throws on the substring call.
     */
    final String format(String string) {
        return string.substring(0, 1).toUpperCase()+string.substring(1).replaceAll("_"," ");
    }

    /**
     * Reverses format for lookups: it lowers every character and turns spaces into underscores, so
     * "Teen taal" becomes "teen_taal".
     */
    private String deFormat(String string) {
        return string.toLowerCase().replaceAll(" ","_");
    }
}
