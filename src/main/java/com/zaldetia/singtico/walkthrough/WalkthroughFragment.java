/*
 * Shows one walkthrough page made of an illustration, a title and a description. newInstance packs
 * the three values into the fragment's argument bundle; onCreateView inflates the page layout,
 * then onViewCreated binds the views with ButterKnife, reads the bundle back and fills them. The
 * binding kept from onViewCreated is released in onDestroyView, so the view fields are usable only
 * between those two callbacks.
 */
package com.zaldetia.singtico.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zaldetia.singtico.R;

public class WalkthroughFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back by onViewCreated; both sides must use the
     * same constants.
     */
    public static final String KEY_WALKTHROUGH_DATA_TITLE = "KEY_WALKTHROUGH_DATA_TITLE";
    public static final String KEY_WALKTHROUGH_DATA_DESCRIPTION = "KEY_WALKTHROUGH_DATA_DESCRIPTION";
    public static final String KEY_WALKTHROUGH_DATA_IMG_RES_ID = "KEY_WALKTHROUGH_DATA_IMG_RES_ID";

    @BindView(R.id.fragment_walkthrough_textview_title)
    TextView titleTextview;

    @BindView(R.id.fragment_walkthrough_textview_description)
    TextView descriptionTextview;

    @BindView(R.id.fragment_walkthrough_imgview_illustration_img)
    ImageView illustrationImgView;

    /**
     * Set in onViewCreated and released in onDestroyView, which relies on it having been set.
     */
    private Unbinder unbinder;

    /**
     * Values travel as fragment arguments rather than constructor fields, so they are read from
     * the same bundle when the fragment is recreated.
     */
    public static WalkthroughFragment newInstance(int imgResId, String title, String description) {
        WalkthroughFragment walkthroughFragment = new WalkthroughFragment();

        Bundle bundle = new Bundle();

        bundle.putString(KEY_WALKTHROUGH_DATA_TITLE, title);
        bundle.putString(KEY_WALKTHROUGH_DATA_DESCRIPTION, description);
        bundle.putInt(KEY_WALKTHROUGH_DATA_IMG_RES_ID, imgResId);

        walkthroughFragment.setArguments(bundle);

        return walkthroughFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // inject all view in the fragment
        unbinder = ButterKnife.bind(this, view);

        // fetch walkthrough data from the bundle like title and description
        Bundle args = getArguments();
        String title = args.getString(KEY_WALKTHROUGH_DATA_TITLE);
        String description = args.getString(KEY_WALKTHROUGH_DATA_DESCRIPTION);

        // Falls back to 0 if the key is absent; newInstance always stores it.
        int imgResId = args.getInt(KEY_WALKTHROUGH_DATA_IMG_RES_ID, 0);

        // set the data to respective views like title, description and imgResId
        titleTextview.setText(title);
        descriptionTextview.setText(description);

        illustrationImgView.setImageResource(imgResId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_walkthrough, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbind all the views bound by butter knife
        unbinder.unbind();
    }
}
