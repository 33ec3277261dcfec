package com.zaldetia.singtico.practice.instrument_fragments;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zaldetia.singtico.MainActivity;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.analytics.AnalyticsHelper;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioFile;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrument;
import com.zaldetia.singtico.common.CustomSpinnerAdapter;
import com.zaldetia.singtico.common.OnDBTaskCompleteListener;
import com.zaldetia.singtico.helpers.PracticeConfiguration;
import com.zaldetia.singtico.practice.PracticeFragment;
import com.zaldetia.singtico.practice.PracticeViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zaldetia.singtico.audioengine.wrapper.AudioException;

/**
 * Tanpura controls shown inside a PracticeFragment. The pitch seekbar runs 0..200 with 100 as the
 * unshifted pitch, displayed as -100..+100.
 */
public class TanpuraFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener {

    @BindView(R.id.fragment_tanpura_spinner_type)
    Spinner spinnerType;
    @BindView(R.id.fragment_tanpura_switch_mute)
    SwitchCompat switchMute;
    @BindView(R.id.fragment_tanpura_seekbar_pitch)
    SeekBar seekbarPitch;
    @BindView(R.id.fragment_tanpura_textview_pitch)
    TextView textViewPitch;

    private Context context;
    private Vibrator vibrator;
    private Unbinder unbinder;

    private PracticeFragment parent;
    private PracticeViewModel practiceViewModel;
    private PracticeConfiguration practiceConfiguration;
    private HashMap<String, Integer> audInstSemiToneMap = new HashMap<>();
    // The types of the last scale and the last type picked; an earlier pick's observer is removed
    private LiveData<List<AudioInstrument>> scaleTypes;
    private LiveData<AudioInstrument> pickedType;

    private static final String KEY_TANPURA_ID = "KEY_TANPURA_ID";
    private static final String KEY_TANPURA_META = "KEY_TANPURA_META";

    /**
     * Added as (DEFAULT_OCTAVE - 2) * 12 semitones, so the value 2 adds nothing and 3 would add
     * 12.
     */
    final static int DEFAULT_OCTAVE = 2;

    //    this method is called when button id pressed to add 1 to pitch
    @OnClick(R.id.fragment_tanpura_btn_pitch_increment_by_1)
    void incrementPitchBy1() {
        logAnalyticEventChangeByButton();
        vibrator.vibrate(20);
        double pitch = seekbarPitch.getProgress();
        // Stops at 200, the seekbar max set in initVariables. At the top a press is still logged
        // and vibrates, but the pitch stays.
        if (pitch < 200) {
            try {
                setPitch(pitch + 1);

            } catch (AudioException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.fragment_tanpura_btn_pitch_decrement_by_1)
    void decrementPitchBy1() {
        logAnalyticEventChangeByButton();
        vibrator.vibrate(20);
        double pitch = seekbarPitch.getProgress();
        // Stops at progress 0, which is shown as -100.
        if (pitch > 0) {
            try {
                setPitch(pitch - 1);

            } catch (AudioException e) {
                e.printStackTrace();
            }
        }
    }

    private void logAnalyticEventChangeByButton() {
        // Requires the context stored in onAttach to be an Activity, otherwise the cast throws.
        Application application = (((Activity) context).getApplication());
        AnalyticsHelper.logEvent(application, "tanpura_pitch_change", "change_by_button", "");
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resets the UI to 100 first, then applies the saved pitch, so a failing engine call still
        // leaves a consistent seekbar and label.
        initVariables();
        try {
            setPitch(practiceConfiguration.getSelectedTanpuraPitch());
        } catch (AudioException e) {
            e.printStackTrace();
        }
    }

//    create the instance of the fragment
    public static TanpuraFragment newInstance(AudioInstrument audioInstrument) {
        TanpuraFragment tanpuraFragment = new TanpuraFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TANPURA_ID, audioInstrument.getId());
        args.putString(KEY_TANPURA_META, audioInstrument.getMetaData());
        tanpuraFragment.setArguments(args);
        return tanpuraFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tanpura, container, false);
    }

//    shows the pitch of the tanpura on the seekbar and text view
    private void setPitchUi(int pitch) {
        seekbarPitch.setProgress(pitch);
        // Label shows the offset from the middle, e.g. progress 130 shows 30.
        textViewPitch.setText(String.valueOf((pitch - 100)));
    }

//    initialise the variables
    private void initVariables() {
        // Runs before setMax(200), while the SeekBar default max of 100 still holds, so 100 fits.
        // The listener is taken off first (a later start finds it on) and attached afterwards, so
        // this reset reaches neither the audio engine nor the configuration.
        seekbarPitch.setOnSeekBarChangeListener(null);
        setPitchUi(100);
        seekbarPitch.setMax(200);
        seekbarPitch.setOnSeekBarChangeListener(this);
        if (spinnerType != null) {
            spinnerType.setSelection(practiceConfiguration.getSelectedTanpuraTypeIndex());
        }
    }
//    method to show the mute state on the switch
    public void showMute(boolean mute) {
        switchMute.setChecked(mute);
    }

//    this methos sets the viewmodels and listerners to the input controlls
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Both fields stay null unless the parent is a PracticeFragment, and most methods below
        // call them without a check. The cast throws for any other parent type.
        parent = (PracticeFragment) getParentFragment();
        if (parent != null) {
            practiceViewModel = parent.getPracticeViewModel();
            practiceConfiguration = parent.getPracticeConfiguration();
        }

        // when the switch is clicked the function to set the volume is called
        switchMute.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Unmuted always means volume 50 and muted means 0. The engine is set before the
            // configuration is saved.
            int volume = !isChecked ? 50 : 0;
            setVolume(volume);
            practiceConfiguration.setSelectedTanpuraVolume(volume);
        });

//        vibrator for the pitch buttons
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

//        get the id of the tanpura and get its downloaded instruments from data base, whose semitones are added to HashMap
        Bundle args = getArguments();
        if (args != null) {
            int audioParentId = args.getInt(KEY_TANPURA_ID);
            // Observed with the view lifecycle owner, so updates stop when the view is destroyed.
            // Map entries are only added or overwritten, never removed.
            practiceViewModel.getAudioInstrumentsForParentIdAndDownloadStatus(audioParentId, true).observe(getViewLifecycleOwner(), new Observer<List<AudioInstrument>>() {
                @Override
                public void onChanged(List<AudioInstrument> audioInstruments) {
                    // Sorts the observed list in place.
                    Collections.sort(audioInstruments);
                    if (audioInstruments.size() > 0) {
                        ArrayList<String> scaleNames = new ArrayList<>();
                        for (int i = 0; i < audioInstruments.size(); i++) {
                            scaleNames.add(audioInstruments.get(i).getName());
                            String meta = audioInstruments.get(i).getMetaData();
                            try {
                                JSONObject jsonObject = new JSONObject(meta);
                                // Keyed by instrument name and later looked up with the scale
                                // spinner's selected text, so both must match. Metadata without an
                                // int "semitone" throws JSONException and leaves that name out of
                                // the map.
                                audInstSemiToneMap.put(audioInstruments.get(i).getName(), jsonObject.getInt("semitone"));
                                Log.d("Singtico.tech", "onChanged: " + audioInstruments.get(i).getName() + ", " + jsonObject.getInt("semitone"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding twice throws, so this must run once per bind.
        unbinder.unbind();
    }

//    this is called when a scale is selected from the practice fragment,
//    the audio files for a particular scale is fetched from data base
//    which is then added to an SpinnerType for the tanpura
//    with one more option "Download All"
    public void onScaleChanged(String instrumentName, int position) {
        practiceConfiguration.setSelectedTanpuraScaleIndex(position);
        practiceViewModel.setSelectedTanpuraScale(instrumentName);

        Application application = (((Activity) context).getApplication());
        AnalyticsHelper.logEvent(application, "selected_tanpura_scale", practiceViewModel.getSelectedTanpuraScale(), "");

        if (scaleTypes != null) scaleTypes.removeObservers(getViewLifecycleOwner());
        scaleTypes = practiceViewModel.getAudioInstrumentsByParentNameAndDownloadStatus(instrumentName, true);
        scaleTypes.observe(getViewLifecycleOwner(), audioInstruments -> {
            if (audioInstruments.size() > 0) {
                ArrayList<String> typeNames = new ArrayList<>();
                for (int i = 0; i < audioInstruments.size(); i++) {
                    typeNames.add(audioInstruments.get(i).getName());
                }
                // Download All is always appended last. With two downloaded instruments its index
                // is 2 and index 0 is the first instrument.
                typeNames.add(getString(R.string.download_all));
                final CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(context, R.layout.item_spinner, typeNames);
                getActivity().runOnUiThread(() -> {
                    // The listener is set before the adapter and selection, so the selection made
                    // here reaches onItemSelected.
                    spinnerType.setOnItemSelectedListener(this);
                    spinnerType.setAdapter(adapter);
                    // An index of count or above resets to 0. With two instruments plus Download
                    // All (count 3), a stored 3 becomes 0.
                    if (practiceConfiguration.getSelectedTanpuraTypeIndex() < 0 || practiceConfiguration.getSelectedTanpuraTypeIndex() + 1 > adapter.getCount()) {
                        practiceConfiguration.setSelectedTanpuraTypeIndex(0);
                    }
                    spinnerType.setSelection(practiceConfiguration.getSelectedTanpuraTypeIndex());
                });
            }
        });
    }

//    method to set the pitch when uses cycles/scroll the seekbar for tanpura
    public void onPitchSliderChanged(int pitch) {
        try {
            setPitch(pitch);
        } catch (AudioException e) {
            e.printStackTrace();
        }
        // Saved even when the engine call throws.
        practiceConfiguration.setSelectedTanpuraPitch(pitch);
    }

    //    Listener method for spinnerType selection, if a tanpura type is selected its first audio file becomes the current tanpura file
//    and is pitched according to the scale selected from the scale spinner of practice page; "Download All" opens the market tab.
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Selections reported without a view are ignored.
        if (view != null) {
            switch (adapterView.getId()) {

                case R.id.fragment_tanpura_spinner_type:
                    practiceConfiguration.setSelectedTanpuraTypeIndex(position);
                    // The name is read from the shown row's text, so it must equal the instrument
                    // name used for the lookup or the Download All label.
                    TextView tv = adapterView.findViewById(R.id.item_spinner_textview);
                    String name = tv.getText().toString();

                    if (name.equals(getString(R.string.download_all))) {
                        spinnerType.setSelection(0);
                        practiceConfiguration.setSelectedTanpuraTypeIndex(0);
                        // setSelection(0) above triggers this method again with position 0. This
                        // check keeps that reset from reopening the market tab.
                        if (position != 0) {
                            ((MainActivity) requireActivity()).openMarketTab(R.id.bottomNavigationProfileMarketId, 0);
                        }
                    } else {
                        if (pickedType != null) pickedType.removeObservers(getViewLifecycleOwner());
                        pickedType = practiceViewModel.getAudioInstrumentByName(name);
                        pickedType.observe(getViewLifecycleOwner(), new Observer<AudioInstrument>() {
                            @Override
                            public void onChanged(AudioInstrument audioInstrument) {
                                Log.d("Singtico.tech", "Tanpura ::::::: Changed ");
//                                every time a selection is done the value is observed
                                    practiceViewModel.getAudioFilesForInstrument(audioInstrument.getId(), new OnDBTaskCompleteListener<List<AudioFile>>() {
                                        @Override
                                        public void onDBTaskCompleted(List<AudioFile> audioFiles) {
//                                            once the audio files are selected they are selected as current file to play and the tanpura is pitched
                                            if (!audioFiles.isEmpty()) {
                                                Log.d("Singtico.tech", "Tanpura Audio files size:: " + audioFiles.size());
                                                for (AudioFile f : audioFiles) {
                                                    Log.d("Singtico.tech", "Tanpura File:: " + f.getName());
                                                }
                                                Log.d("Tanpura.TAG", "Adding tanpura File: " + audioFiles.get(0));
                                                // The first file of the instrument becomes current,
                                                // and playback is stopped before the pitch is
                                                // reapplied.
                                                practiceViewModel.setCurrentTanpuraAudioFile(audioFiles.get(0));
                                                practiceViewModel.stopAudioPlayback();
                                                parent.showPlayerStopped();
                                                Integer semitone = null;
                                                if (getParentFragment() != null) {
                                                    String scaleName = (String)((PracticeFragment) getParentFragment()).getScaleSpinner().getSelectedItem();
                                                    Log.d("Singtico.tech", "onItemSelected::::::::::::: " + scaleName);
                                                    semitone = audInstSemiToneMap.get(scaleName);
                                                    Log.d("Singtico.tech", "Tanpura Semitone: " + semitone);
                                                }
                                                if (semitone != null) {

                                                    // Only applied when the selected scale name is in
                                                    // the map. Otherwise the previous semitone stays and
                                                    // no pitch change happens here. With DEFAULT_OCTAVE
                                                    // 2, semitone 5 stays 5.
                                                    practiceViewModel.setTanpuraSemitone(semitone + (DEFAULT_OCTAVE - 2) * 12);

                                                    try {
                                                        Log.d("Singtico.tech", "Setting Tanpura Pitch:: " + seekbarPitch.getProgress() + "Semitone :" + practiceViewModel.getTanpuraSemitone());
                                                        // Reapplies the current slider position (0..200)
                                                        // with the new semitone.
                                                        practiceViewModel.changeTanpuraPitch(seekbarPitch.getProgress());
                                                    } catch (AudioException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

//                                                removes the currently added instrument audio
                                                parent.showPlayerStopped();
                                                try {
                                                    // All three removals share one try, so an
                                                    // AudioException from one skips the ones after it.
                                                    if (practiceViewModel.isTanpuraAudioAdded()) {
                                                        practiceViewModel.removeTanpuraAudio();
                                                    }
                                                    if (practiceViewModel.isSwarmandalAudioAdded()) {
                                                        practiceViewModel.removeSwarmandalAudio();
                                                    }
                                                    if (practiceViewModel.isTablaAudioAdded()) {
                                                        practiceViewModel.removeTablaAudio();
                                                    }
                                                } catch (AudioException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }, getViewLifecycleOwner());
                            }
                        });
                    }
                    break;
            }
        }
    }

//    In this Listener method when the seekbar for the tanpura pitch is moved, the progress of the seekbar is fetched and pitch for tanpura is set according to it
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also fires for setProgress called from code, since fromUser is ignored. Pitches set
        // programmatically are therefore saved to the configuration too.
        switch (seekBar.getId()) {

            case R.id.fragment_tanpura_seekbar_pitch:
                try {
                    setPitch(progress);
                } catch (AudioException e) {
                    e.printStackTrace();
                }
                practiceConfiguration.setSelectedTanpuraPitch(progress);
                break;
        }
    }

//    method to set the volume of tanpura
    private void setVolume(int value) {
        try {
            practiceViewModel.setTanpuraVolume(value);
        } catch (AudioException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Logged only when the slider is released, not for every progress step.
        if (seekBar.getId() == R.id.fragment_tanpura_seekbar_pitch) {
//           logs the analytics which pitching was done
            Application application = (((Activity) context).getApplication());
            AnalyticsHelper.logEvent(application, "tanpura_pitch_change", "change_by_slider", "");
        }
    }

//    This method finally calls the viewmodel to set the pitch of the current track on which it is on, according to pitch provided
    private void setPitch(double pitch) throws AudioException {
//        pitch bar starts from 0 and the original pitch is set in middle ie 100, so if seekbar has progress 0 means pitch of -100
        textViewPitch.setText(String.valueOf((int) (pitch - 100)));
        // When the value changes, the attached listener calls onProgressChanged, which calls
        // setPitch again. The inner setProgress gets the same value, so the recursion stops there,
        // but the engine is told the pitch twice.
        seekbarPitch.setProgress((int) pitch);
        practiceViewModel.changeTanpuraPitch(pitch);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
