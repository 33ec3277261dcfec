/*
 * Shows a spinner of downloaded swarmandal variants for one parent instrument and a mute switch,
 * both acting on the practice view model and configuration taken from the enclosing
 * PracticeFragment. newInstance stores the parent id in the arguments, and onViewCreated binds the
 * views, fetches the parent's shared objects and observes the instrument list to fill the spinner.
 * A selection maps the display name back to an instrument, loads its audio files and makes the
 * first one current while stopping playback. The mute switch toggles the swarmandal volume between
 * 50 and 0.
 */
package com.zaldetia.singtico.practice.instrument_fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zaldetia.singtico.MainActivity;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrument;
import com.zaldetia.singtico.common.CustomSpinnerAdapter;
import com.zaldetia.singtico.helpers.PracticeConfiguration;
import com.zaldetia.singtico.practice.PracticeFragment;
import com.zaldetia.singtico.practice.PracticeViewModel;

import java.util.ArrayList;
import java.util.List;

import zaldetia.singtico.audioengine.wrapper.AudioException;

public class SwarmandalFragment extends Fragment implements AdapterView.OnItemSelectedListener {

	@BindView(R.id.fragment_swarmandal_spinner_swarmandal)
	Spinner spinnerSwarmandal;
	@BindView(R.id.fragment_swarmandal_switch_mute)
	SwitchCompat switchMute;


	/**
	 * Set in onViewCreated from the parent fragment, and used to show the stopped player state
	 * after a new swarmandal file is chosen.
	 */
	private PracticeFragment parent;
	private PracticeViewModel practiceViewModel;
	private Unbinder unbinder;

	/**
	 * Receives the selected swarmandal index and volume.
	 */
	private PracticeConfiguration practiceConfiguration;
	// The last swarmandal picked; an earlier pick's observer is removed
	private LiveData<AudioInstrument> pickedSwarmandal;

	public static final String KEY_SWARMANDAL_ID = "KEY_SWARMANDAL_ID";

	public SwarmandalFragment() {
	}


	/**
	 * Setting the switch fires the check listener when the state changes, so this also pushes the
	 * matching volume to the audio engine and the configuration.
	 */
	public void showMute(boolean isMuted) {
		switchMute.setChecked(isMuted);
	}

	public static SwarmandalFragment newInstance(AudioInstrument instrument) {
		SwarmandalFragment fragment = new SwarmandalFragment();
		Bundle args = new Bundle();
		// Only the instrument id is kept, and onViewCreated uses it as the parent id when listing
		// the swarmandal variants.
		args.putInt(KEY_SWARMANDAL_ID,instrument.getId());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound view fields so the fragment keeps no references to the destroyed view.
		unbinder.unbind();

	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		unbinder = ButterKnife.bind(this, view);
		// When there is no parent fragment, the view model and configuration stay null.
		parent = (PracticeFragment) getParentFragment();
		if (parent != null) {
			this.practiceViewModel = parent.getPracticeViewModel();
			this.practiceConfiguration = parent.getPracticeConfiguration();
		}

		switchMute.setOnCheckedChangeListener((compoundButton, isChecked) -> {
			// Unchecked means audible at 50, and checked mutes with 0.
			int volume = 50;
			if (isChecked) {
				volume = 0;
			}
			try {
				practiceViewModel.setSwarmandalVolume(volume);
			} catch (AudioException e) {
				e.printStackTrace();
			}
			// Runs even when the audio call throws, so the stored volume follows the switch either
			// way.
			practiceConfiguration.setSelectedSwarmandalVolume(volume);

		});

		Bundle bundle = getArguments();
		if (bundle != null) {
			int instrumentId = bundle.getInt(KEY_SWARMANDAL_ID);

			// Passes true as the download status so only downloaded variants are listed, and the
			// observer is tied to the view lifecycle.
			practiceViewModel.getAudioInstrumentsForParentIdAndDownloadStatus(instrumentId, true).observe(getViewLifecycleOwner(), audioInstruments -> {
				if (audioInstruments.size() > 0) {
					ArrayList<String> swarmandalNames = new ArrayList<>();
					for (int i = 0; i < audioInstruments.size(); i++) {
						String name = audioInstruments.get(i).getName();
						// Capitalises the first letter and turns underscores into spaces, e.g.
						// "deep_drone" becomes "Deep drone"; onItemSelected reverses this to look
						// the instrument up.
						name = name.substring(0, 1).toUpperCase() + name.substring(1).replaceAll("_", " ");
						swarmandalNames.add(name);
					}

					// With a single variant, a download-all entry is appended as a route to the
					// market.
					if (swarmandalNames.size() == 1) {
						swarmandalNames.add(getString(R.string.download_all));
					}

					CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(
							requireContext(), R.layout.item_spinner, swarmandalNames);
					if (spinnerSwarmandal != null) {
						spinnerSwarmandal.setOnItemSelectedListener(this);
						spinnerSwarmandal.setAdapter(adapter);
						// Starts on the first variant.
						spinnerSwarmandal.setSelection(0);
					}
				}

			});

		}

	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_swarmandal, container, false);
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		// A null view means there is no item view to read the name from, so the selection is
		// ignored.
		if (view!=null) {
			if (adapterView.getId() == R.id.fragment_swarmandal_spinner_swarmandal) {
				practiceConfiguration.setSelectedSwarmandalIndex(position);
				// Rebuilds the stored name from the displayed label by lowercasing and replacing
				// spaces with underscores, e.g. "Deep drone" becomes "deep_drone".
				String swarmandalName = ((TextView) adapterView.findViewById(R.id.item_spinner_textview)).getText().toString().toLowerCase().replaceAll(" ", "_");
				Log.d("Singtico.tech", "onSwarmandalItemSelected: " + swarmandalName);
				// The download-all label is compared in the same form, and picking it snaps back
				// to the first variant and opens the market tab.
				if (swarmandalName.equals(getString(R.string.download_all).toLowerCase().replaceAll(" ", "_"))) {
					spinnerSwarmandal.setSelection(0);
					if (position != 0) {
						((MainActivity) requireActivity()).openMarketTab(R.id.bottomNavigationProfileMarketId, 1);
					}
				} else {

					// Drops the observer of the previous pick so only the latest selection can
					// change the current audio file.
					if (pickedSwarmandal != null) pickedSwarmandal.removeObservers(getViewLifecycleOwner());
					pickedSwarmandal = practiceViewModel.getAudioInstrumentByName(swarmandalName);
					pickedSwarmandal.observe(getViewLifecycleOwner(), audioInstrument -> {
						Log.d("Singtico.tech", "onGetAudioInstrumentByName: " + audioInstrument);
						// Loads the files of the resolved instrument, and when there are none
						// nothing changes.
						practiceViewModel.getAudioFilesForInstrument(audioInstrument.getId(), audioFiles -> {
							Log.d("Singtico.tech", "onGetSize: " + audioFiles.size());

							if (!audioFiles.isEmpty()) {
								// The first file becomes current, and playback is stopped with the
								// parent shown as stopped so the old sound does not keep playing.
								practiceViewModel.setCurrentSwarmandalAudioFile(audioFiles.get(0));
								practiceViewModel.stopAudioPlayback();
								parent.showPlayerStopped();
								try {
									// Swarmandal audio already added to the engine is removed, and
									// engine errors are only printed.
									if (practiceViewModel.isSwarmandalAudioAdded()) {
										practiceViewModel.removeSwarmandalAudio();
									}
								} catch (AudioException e) {
									e.printStackTrace();
								}
							}
						}, getViewLifecycleOwner());
					});
				}
			}
		}
	}

	/**
	 * Leaves the previous selection and settings unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}
}
