/*
 * Hosts the bandish browser inside a PracticeFragment and uses its child fragment manager to stack
 * screens in one container: raag list, then bandish list, then bandish view. It passes itself, the
 * shared search field and the parent's view model to each list it creates. Its onClick finds which
 * tagged list is visible, logs search and click analytics, and pushes the next screen. The back
 * button pops one level but keeps the first entry, and the close button asks the parent to toggle
 * its sliding panel.
 */
package com.zaldetia.singtico.bandish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zaldetia.singtico.R;
import com.zaldetia.singtico.analytics.AnalyticsHelper;
import com.zaldetia.singtico.bandish.raag.RaagListFragment;
import com.zaldetia.singtico.practice.PracticeFragment;
import com.zaldetia.singtico.practice.PracticeViewModel;
import com.zaldetia.singtico.utils.FileUtils;

public class BandishFragment extends Fragment
        implements View.OnClickListener {

    /**
     * Set by ButterKnife.bind in onViewCreated and used in onDestroyView to clear the bound views.
     */
    private Unbinder unbinder;

    @BindView(R.id.fragment_bandish_back_btn_group)
    Group backBtnGroup;
    
    @BindView(R.id.fragment_bandish_edittext_search_bandish)
    EditText editTextSearch;

    private PracticeViewModel practiceViewModel;
    private Context context;

    @OnClick(R.id.fragment_bandish_btn_back)
    void goBack() {
        // A count above 1 keeps the initial raag list entry on the stack. With raag list, bandish
        // list and bandish view stacked (3 entries), back goes to 2, then to 1, then does nothing,
        // so the container never empties.
        FragmentManager fragmentManager = getChildFragmentManager();
        if(fragmentManager.getBackStackEntryCount() > 1){
            fragmentManager.popBackStack();
        }
    }

    @OnClick(R.id.fragment_bandish_imgbtn_close)
    void closeBandish(View view) {
        // Casts the parent to PracticeFragment, so any other parent type throws
        // ClassCastException.
        if(getParentFragment() != null){
            ((PracticeFragment)getParentFragment()).toggleBandishSlidingPanel(view);
        }
    }

    public void setSearchViewVisible(boolean show){
        if(show){
            // GONE frees the field's layout space, which INVISIBLE would not.
            editTextSearch.setVisibility(View.VISIBLE);
        }else{
            editTextSearch.setVisibility(View.GONE);
        }
    }

    public void setBackButtonVisible(boolean show){
        if(show){
            backBtnGroup.setVisibility(View.VISIBLE);
        }else{
            backBtnGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the analytics calls in onClick, which cast it to Activity, so the host must be
        // an Activity.
        this.context = context;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_bandish, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // getParentFragment is null when this fragment is not nested, and then practiceViewModel
        // stays null and the raag list receives null.
        PracticeFragment practiceFragment = ((PracticeFragment)getParentFragment());
        if(practiceFragment != null){
            practiceViewModel = practiceFragment.getPracticeViewModel();
        }
        // A fresh start opens the raag list as the first back stack entry. A fragment that the
        // system rebuilt keeps the lists and back stack that its child manager restored.
        if (savedInstanceState == null) {
            RaagListFragment raagListFragment = RaagListFragment.newInstance(practiceViewModel, this, editTextSearch);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            // onClick finds the raag list by this tag.
            fragmentTransaction.replace(R.id.fragment_bandish_root_container, raagListFragment,
                    "TAG_FRAGMENT_RAAG_LIST");
            // This becomes the bottom back stack entry, which goBack never pops.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    public PracticeViewModel getPracticeViewModel() {
        return practiceViewModel;
    }

    public EditText getSearchView() {
        return editTextSearch;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, editTextSearch and backBtnGroup are null, so the visibility setters
        // must not run without a view.
        unbinder.unbind();
    }

    // Depending on where the click originated, navigate to either bandish view or bandish list fragment.
    @Override
    public void onClick(View view) {
        // Hides the keyboard before any navigation, even when the click leads nowhere.
        FileUtils.hideKeyboardFrom(requireContext(), view);
        // A list that has been replaced stays findable by tag but its view is gone, so isVisible
        // identifies the screen on top. A click while neither list is visible, such as on the
        // bandish view, is ignored.
        if(getChildFragmentManager().findFragmentByTag("TAG_FRAGMENT_BANDISH_LIST") != null
            && getChildFragmentManager().findFragmentByTag("TAG_FRAGMENT_BANDISH_LIST").isVisible()){
            BandishListFragment bandishListFragment = (BandishListFragment) getChildFragmentManager()
                    .findFragmentByTag("TAG_FRAGMENT_BANDISH_LIST");
            if(bandishListFragment != null){
                // The tag is the adapter position set during binding. getItem reads the current,
                // possibly filtered, list, so the position refers to what the user saw.
                Bandish bandish = bandishListFragment.getAdapter().getItem((int)view.getTag());
                // A search is logged only once a result is clicked and only when the text is not
                // blank.
                if(bandishListFragment.getSearchedText() != null
                        && !bandishListFragment.getSearchedText().trim().isEmpty()) {
                    AnalyticsHelper.logEvent(
                            ((Activity) context).getApplication(),
                            "bandish_search",
                            bandishListFragment.getSearchedText(),
                            ""
                    );
                }
                AnalyticsHelper.logEvent(
                        ((Activity) context).getApplication(),
                        "bandish_clicked",
                        bandish.getTitleEnglish(),
                        ""
                );
                // Added without a tag, so onClick never matches the bandish view.
                BandishViewFragment bandishViewFragment = BandishViewFragment.newInstance(bandish);
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_bandish_root_container, bandishViewFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        }else if(getChildFragmentManager().findFragmentByTag("TAG_FRAGMENT_RAAG_LIST") != null
            && getChildFragmentManager().findFragmentByTag("TAG_FRAGMENT_RAAG_LIST").isVisible()){
            RaagListFragment raagListFragment = (RaagListFragment) getChildFragmentManager()
                    .findFragmentByTag("TAG_FRAGMENT_RAAG_LIST");
            if(raagListFragment != null && raagListFragment.getSearchedText() != null
                && !raagListFragment.getSearchedText().trim().isEmpty()){
                AnalyticsHelper.logEvent(
                        ((Activity) context).getApplication(),
                        "raag_search",
                        raagListFragment.getSearchedText(),
                        ""
                );
            }
            // The raag name is read from the clicked row's visible text and passed to the new list
            // as its selected raag.
            String selectedRaag = ((TextView)view.findViewById
                    (R.id.item_single_text_textview_text)).getText().toString();
            AnalyticsHelper.logEvent(
                    ((Activity) context).getApplication(),
                    "raag_clicked",
                    selectedRaag,
                    ""
            );
            BandishListFragment bandishListFragment = BandishListFragment.newInstance(practiceViewModel,
                    this, editTextSearch, selectedRaag);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            // Tagged so the next onClick can find this list and resolve bandish clicks.
            fragmentTransaction.replace(R.id.fragment_bandish_root_container, bandishListFragment,
                    "TAG_FRAGMENT_BANDISH_LIST");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }
}
