/*
 * Shows the bandishes of one raag in a fast-scroll list inside a parent BandishFragment, filtered
 * by text typed into a search field that the parent owns. newInstance puts the raag name in the
 * arguments and passes in the view model, click listener and search field. onViewCreated binds the
 * views, asks the parent to show its back button and search field, observes the raag's list and
 * hooks the search field to the adapter's filter. onDestroyView undoes the hook and the binding,
 * and onResume makes the view pop the back stack on the back key.
 */
package com.zaldetia.singtico.bandish;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.l4digital.fastscroll.FastScrollRecyclerView;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.practice.PracticeViewModel;

public class BandishListFragment extends Fragment {

    private PracticeViewModel practiceViewModel;
    @BindView(R.id.fragment_badish_list_recyclerview)
    FastScrollRecyclerView recyclerView;
    private Unbinder unbinder;
    private BandishListAdapter bandishListAdapter;
    /**
     * Holds the last search text. It stays null until the user edits the field, because the field
     * is cleared before the watcher is attached.
     */
    private String searchedText;
    /**
     * Passed to each adapter this view creates. After a rebuild the parent BandishFragment itself
     * takes this role.
     */
    private View.OnClickListener onClickListener;
    /**
     * Belongs to the parent's layout, not to this fragment's view, so it is shared with the
     * parent's other child fragments.
     */
    private EditText editTextSearch;
    /**
     * Kept so that onDestroyView removes the same watcher instance it added.
     */
    private TextWatcher textWatcher;

    public BandishListFragment() {
    }

    public void setPracticeViewModel(PracticeViewModel practiceViewModel) {
        this.practiceViewModel = practiceViewModel;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void setSearchView(EditText editTextSearch) {
        this.editTextSearch = editTextSearch;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The raag name is kept in the arguments bundle and the other three values in fields.
     * onViewCreated dereferences the view model and search field, so both must be non-null before
     * the view is created.
     */
    public static BandishListFragment newInstance(PracticeViewModel practiceViewModel, View.OnClickListener onClickListener, EditText editTextSearch, String raagName) {

        BandishListFragment fragment = new BandishListFragment();
        fragment.setOnClickListener(onClickListener);
        fragment.setRaagName(raagName);
        fragment.setPracticeViewModel(practiceViewModel);
        fragment.setSearchView(editTextSearch);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bandish_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        // The cast assumes the parent is a BandishFragment; any other parent type throws
        // ClassCastException.
        if (getParentFragment() != null) {
            ((BandishFragment) getParentFragment()).setBackButtonVisible(true);
        }
        if (getParentFragment() != null) {
            ((BandishFragment) getParentFragment()).setSearchViewVisible(true);
        }
        // A fragment that the system rebuilt has lost what newInstance gave it in fields; the
        // parent has it.
        if (savedInstanceState != null && getParentFragment() != null) {
            BandishFragment bandishFragment = (BandishFragment) getParentFragment();
            setPracticeViewModel(bandishFragment.getPracticeViewModel());
            setOnClickListener(bandishFragment);
            setSearchView(bandishFragment.getSearchView());
        }
        // The hint and clearing run before the watcher is added, so the cleared text does not
        // start a filter. Text left over from another screen is also wiped.
        editTextSearch.setHint(R.string.search_bandish);
        editTextSearch.setText("");

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is made for each view, so any earlier filter state is lost when the view
        // is rebuilt.
        bandishListAdapter = new BandishListAdapter(getContext());
        bandishListAdapter.setOnClickListener(onClickListener);
        recyclerView.setAdapter(bandishListAdapter);

        // requireArguments throws if setRaagName was never called. The observer is tied to the
        // view's lifecycle, so updates stop at onDestroyView, and each update replaces the
        // adapter's list.
        practiceViewModel.getBandishListByRaagName(requireArguments().getString("raag_name")).observe(getViewLifecycleOwner(), bandishes -> {
            bandishListAdapter.setBandishes(bandishes);
        });

        editTextSearch.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters again. For example, typing "ya" runs the filter with "y" and
                // then with "ya".
                searchedText = s.toString();
                bandishListAdapter.getFilter().filter(searchedText);
            }
        });
    }
    /**
     * Returns null until onViewCreated has run.
     */
    public BandishListAdapter getAdapter(){
      return bandishListAdapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The search field outlives this view, so the view's watcher is taken off it.
        editTextSearch.removeTextChangedListener(textWatcher);
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getView() == null) {
            return;
        }

        // The view must be focusable and hold focus to receive key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {

            // Only the key release is handled and consumed. The press returns false and goes on to
            // other handlers.
            if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    fragmentManager.popBackStack();
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Replaces the whole arguments bundle, so any other argument set earlier is dropped.
     */
    public void setRaagName(String raagName) {
        // The arguments outlive the fragment, which the system may rebuild.
        Bundle arguments = new Bundle();
        arguments.putString("raag_name", raagName);
        setArguments(arguments);
    }

    public String getSearchedText() {
        return searchedText;
    }
}
