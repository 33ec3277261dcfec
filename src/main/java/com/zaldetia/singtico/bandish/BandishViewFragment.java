/*
 * Shows the raag, taal, drut and both titles of one bandish inside a parent BandishFragment.
 * newInstance puts the bandish in the arguments. onViewCreated binds the text views, asks the
 * parent to hide its search field and fills the views from that bandish. onDestroyView releases
 * the binding, and onResume makes the view pop the back stack when the back key is released.
 */
package com.zaldetia.singtico.bandish;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zaldetia.singtico.R;

public class BandishViewFragment extends Fragment {

    @BindView(R.id.fragment_bandish_view_textview_drut) TextView textViewDrut;
    @BindView(R.id.fragment_bandish_view_textview_raag) TextView textViewRaag;
    @BindView(R.id.fragment_bandish_view_textview_taal) TextView textViewTaal;
    @BindView(R.id.fragment_bandish_view_textview_title_english) TextView textViewTitleEnglish;
    @BindView(R.id.fragment_bandish_view_textview_title_hindi) TextView textViewTitleHindi;

    private Unbinder unbinder;

    public BandishViewFragment() {
        // Required empty public constructor
    }
    /**
     * Bandish must be Serializable to be stored this way. The new bundle replaces any earlier
     * arguments.
     */
    public void setBandish(Bandish bandish){
        // The arguments outlive the fragment, which the system may rebuild.
        Bundle arguments = new Bundle();
        arguments.putSerializable("bandish", bandish);
        setArguments(arguments);
    }

    /**
     * The bandish is kept in the arguments bundle.
     */
    public static BandishViewFragment newInstance(Bandish bandish) {
        BandishViewFragment fragment = new BandishViewFragment();
        fragment.setBandish(bandish);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bandish_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        // The cast assumes the parent is a BandishFragment; any other parent type throws
        // ClassCastException.
        if(getParentFragment()!=null){
            ((BandishFragment)getParentFragment()).setSearchViewVisible(false);
        }

        // If the arguments or the bandish are missing, the text views keep whatever the layout
        // gives them.
        Bandish bandish = getArguments() != null ? (Bandish) getArguments().getSerializable("bandish") : null;
        if(bandish!=null){
            textViewDrut.setText(bandish.getDrut());
            textViewRaag.setText(bandish.getRaag());
            textViewTaal.setText(bandish.getTaal());
            textViewTitleEnglish.setText(bandish.getTitleEnglish());
            textViewTitleHindi.setText(bandish.getTitleHindi());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the text view fields are null until the next onViewCreated binds them again.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(getView()==null){
            return;
        }
        // Focus is needed here, or the key listener never receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( (v, keyCode, event) -> {

            // Consumes the back key on release and pops one back-stack entry. A press returns
            // false and is handled elsewhere.
            if( event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                FragmentManager fragmentManager = getFragmentManager();
                if(fragmentManager!=null){
                    fragmentManager.popBackStack();
                }
                return true;
            }
            return false;
        } );
    }
}
