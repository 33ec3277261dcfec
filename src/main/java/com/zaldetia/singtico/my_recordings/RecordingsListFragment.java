/*
 * Shows the recordings list inside a parent fragment, newest first, and forwards next and previous
 * navigation to the adapter. The parent supplies both the item-selected listener, taken in
 * onAttach, and the shared view model, taken in onViewCreated. It must therefore implement
 * OnItemSelectedListener and be a MyRecordingsFragment. onViewCreated wires the adapter before it
 * starts observing, so the adapter already has its view model and listener when the first list
 * arrives.
 */
package com.zaldetia.singtico.my_recordings;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldetia.singtico.R;
import com.zaldetia.singtico.my_recordings.room.Recording;
import com.zaldetia.singtico.my_recordings.room.RecordingNavigationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecordingsListFragment extends Fragment implements RecordingNavigationListener {

    private Context context;
    private RecordingsAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v, @Nullable ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException if the parent fragment does not implement
        // OnItemSelectedListener, and gives null if there is no parent.
        onItemSelectedListener = (OnItemSelectedListener)getParentFragment();
    }

    public static RecordingsListFragment getInstance() {
        return new RecordingsListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recordings_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize recycler view
        RecyclerView recyclerView = view.findViewById(R.id.fragment_recordings_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecordingsAdapter(context, recyclerView);
        recyclerView.setAdapter(adapter);

        // Get no recording text view
        TextView noRecordingText = view.findViewById(R.id.fragment_recording_list_textview_no_recording);

        // Set data in recycler view
        RecordingsViewModel recordingsViewModel = ((MyRecordingsFragment)getParentFragment()).getRecordingsViewModel();
        adapter.setViewModel(recordingsViewModel);
        adapter.setOnItemSelectedListener(onItemSelectedListener);
        // Observing with the view's lifecycle stops updates once the view is destroyed, so the
        // adapter and the empty-text view are not touched after that.
        recordingsViewModel.getAllRecordings().observe(getViewLifecycleOwner(), recordings -> {
            // Reverses a copy of the emitted list, which other observers and later views share, so
            // adapter position 0 is the repository's last item.
            List<Recording> newestFirst = new ArrayList<>(recordings);
            Collections.reverse(newestFirst);
            adapter.setRecordings(newestFirst);
            // The empty message is shown only when the emitted list has no items.
            if (recordings.size() > 0) {
                noRecordingText.setVisibility(View.GONE);
            } else {
                noRecordingText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onNext() {
        // The list is null until the first emission; selectNext checks for this too.
        if (adapter.getRecordings() != null) {
            adapter.selectNext();
        }
    }

    @Override
    public void onPrevious() {
        // selectPrevious checks for a missing list itself.
        adapter.selectPrevious();
    }
}
