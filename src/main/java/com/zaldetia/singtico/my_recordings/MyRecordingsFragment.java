/*
 * Hosts the recordings screen: once its view exists it fetches the practice and recordings view
 * models, which are scoped to the activity, and places a list fragment and a player fragment in
 * two child containers. It links the player to the list so that next and previous taps reach the
 * list. Item selections that arrive through onItemSelected are passed on to the player. The
 * recordings LiveData drives two things: the player container is shown only while at least one
 * recording exists, and on resume each emitted list goes to a background thread that deletes rows
 * whose files are gone. onViewCreated runs before onResume, which relies on recordingsViewModel
 * already being set.
 */
package com.zaldetia.singtico.my_recordings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.zaldetia.singtico.R;
import com.zaldetia.singtico.my_recordings.room.Recording;
import com.zaldetia.singtico.practice.PracticeViewModel;

public class MyRecordingsFragment extends Fragment
        implements OnItemSelectedListener
{
    private PracticeViewModel practiceViewModel;
    private RecordingsViewModel recordingsViewModel;
    private RecordingPlayerFragment recordingPlayerFragment;
    private ViewGroup playerContainerViewGroup;

    public MyRecordingsFragment()
    {
    }

    /**
     * Pauses the player when the user moves to another tab; selecting the recordings tab itself
     * leaves it alone.
     */
    public void onTabChanged(int selectedItemId) {
        if(selectedItemId != R.id.bottomNavigationRecordingsMenuId && recordingPlayerFragment != null) {
            recordingPlayerFragment.onTabChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each emitted list is handed as a snapshot to a new sync thread, so the file checks run
        // off the main thread.
        recordingsViewModel.getAllRecordings().observe(getViewLifecycleOwner(), recordings -> {
            RecordingSyncingDBWithStorageThread recordingSyncingDBWithStorageThread = new RecordingSyncingDBWithStorageThread(recordings, recordingsViewModel, requireContext());
            recordingSyncingDBWithStorageThread.start();
        });
    }

    public static MyRecordingsFragment getInstance() {
        return new MyRecordingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_recordings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        practiceViewModel =  new ViewModelProvider(requireActivity()).get(PracticeViewModel.class);
        recordingsViewModel = new ViewModelProvider(requireActivity()).get(RecordingsViewModel.class);
        recordingPlayerFragment = RecordingPlayerFragment.getInstance();
        playerContainerViewGroup = view.findViewById(R.id.fragment_my_recordings_player_fragment_container);

        recordingsViewModel.getAllRecordings().observe(getViewLifecycleOwner(), recordings -> {
           // A null or empty list hides the player with GONE, so it takes no layout space; one or
           // more recordings show it.
           if(recordings != null && recordings.size() != 0) {
               playerContainerViewGroup.setVisibility(View.VISIBLE);
           }
           else
           {
               playerContainerViewGroup.setVisibility(View.GONE);
           }
        });

        RecordingsListFragment recordingsListFragment = RecordingsListFragment.getInstance();

        // The list fragment receives the player's next and previous taps, so the player was
        // created first and this link exists before either fragment is attached.
        recordingPlayerFragment.setRecordingNavigationListener(recordingsListFragment);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Both containers are replaced in one transaction. The player must be attached before any
        // item is forwarded to it, because its media player and views are set up in its own
        // onViewCreated.
        fragmentTransaction.replace(R.id.fragment_my_recordings_list_fragment_container, recordingsListFragment);
        fragmentTransaction.replace(R.id.fragment_my_recordings_player_fragment_container, recordingPlayerFragment);
        fragmentTransaction.commit();
    }

    public RecordingsViewModel getRecordingsViewModel() {
        return recordingsViewModel;
    }

    public PracticeViewModel getPracticeViewModel() {
        return practiceViewModel;
    }

    @Override
    public void onItemSelected(Recording item) {
        recordingPlayerFragment.onItemSelected(item);
    }
}
