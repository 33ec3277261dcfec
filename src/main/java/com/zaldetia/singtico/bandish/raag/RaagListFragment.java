/*
 * Hosts the raag list inside a BandishFragment parent and ties it to a shared search field and the
 * practice view model. newInstance passes its values through setters rather than arguments, so a
 * rebuilt fragment takes them again from the parent. onViewCreated builds a fresh adapter each
 * time, feeds it from getAllRaags and filters it as the search text changes. onDestroyView takes
 * that watcher back off the field.
 */
package com.zaldetia.singtico.bandish.raag;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.l4digital.fastscroll.FastScrollRecyclerView;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.bandish.BandishFragment;
import com.zaldetia.singtico.practice.PracticeViewModel;

public class RaagListFragment extends Fragment {
    @BindView(R.id.fragment_raag_list_recyclerview) FastScrollRecyclerView recyclerView;
    private Unbinder unbinder;

    private PracticeViewModel practiceViewModel;
    private View.OnClickListener onClickListener;
    private EditText editTextSearch;
    /**
     * The last text typed into the search field, null until the first change.
     */
    private String searchedText;
    /**
     * Kept so onDestroyView can remove exactly the watcher this view added.
     */
    private TextWatcher textWatcher;

    public void setPracticeViewModel(PracticeViewModel practiceViewModel) {
        this.practiceViewModel = practiceViewModel;
    }

    public void setSearchView(EditText editTextSearch) {
        this.editTextSearch = editTextSearch;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public static RaagListFragment newInstance(PracticeViewModel practiceViewModel, View.OnClickListener onClickListener, EditText editTextSearch) {
        RaagListFragment raagListFragment = new RaagListFragment();
        raagListFragment.setOnClickListener(onClickListener);
        raagListFragment.setPracticeViewModel(practiceViewModel);
        raagListFragment.setSearchView(editTextSearch);
        return raagListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_raag_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The cast requires the parent to be a BandishFragment. The back button is hidden while
        // this list shows.
        if (getParentFragment() != null) ((BandishFragment) getParentFragment()).setBackButtonVisible(false);
        // A fragment that the system rebuilt has lost what newInstance gave it; the parent has it.
        if (savedInstanceState != null && getParentFragment() != null) {
            BandishFragment bandishFragment = (BandishFragment) getParentFragment();
            setPracticeViewModel(bandishFragment.getPracticeViewModel());
            setOnClickListener(bandishFragment);
            setSearchView(bandishFragment.getSearchView());
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter gets the fragment's context, which publishResults casts to Activity.
        RaagListAdapter raagListAdapter = new RaagListAdapter(getContext());
        raagListAdapter.setOnClickListener(onClickListener);
        recyclerView.setAdapter(raagListAdapter);

        // Observed with the view's lifecycle owner, so updates stop when this view is destroyed
        // and each new view subscribes once.
        if (practiceViewModel != null)
            practiceViewModel.getAllRaags().observe(getViewLifecycleOwner(), raagListAdapter::setRaagList);

        if (editTextSearch != null) {
            editTextSearch.setHint(R.string.search_raag);
            // The field is cleared before the watcher is added. That way the reset does not run a
            // filter, and any query left from an earlier screen is dropped.
            editTextSearch.setText("");
            editTextSearch.addTextChangedListener(textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    searchedText = s.toString();
                    // Each edit filters against the full list, so an emptied field shows all raags
                    // again.
                    raagListAdapter.getFilter().filter(searchedText);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The search field outlives this view, so the view's watcher is taken off it.
        if (editTextSearch != null) editTextSearch.removeTextChangedListener(textWatcher);
        // The unbinder is set in onViewCreated, so this relies on that method having run.
        unbinder.unbind();
    }

    public String getSearchedText() {
        return searchedText;
    }
}
