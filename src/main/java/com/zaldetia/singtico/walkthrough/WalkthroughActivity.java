package com.zaldetia.singtico.walkthrough;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.zaldetia.singtico.MainActivity;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.common.CommonAppFlowRepository;
import com.zaldetia.singtico.helpers.SharedPreferencesHelper;
import com.thisobeystudio.customviewpager.viewpager.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for the walkthrough
 */

public class WalkthroughActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * Starts at 1 and is compared against size() - 1 in onPageSelected, so it is on the same
     * position scale as the pager callbacks.
     */
    private int prevFragmentPosition = 1;

    private List<WalkthroughPageModel> walkthroughPageModels;
    private TextView continueTextview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_walkthrough);

        // set is new user true in shared preferences
        SharedPreferencesHelper.setIsNewUser(this, true);

        // retrieve text view to set the click listener
        // textview is used for both continue and skip
        continueTextview = findViewById(R.id.activity_walkthrough_textview_continue);
        // The label starts as "skip", but the same handler serves both labels, so skipping and
        // continuing both mark the app as loaded and open MainActivity.
        continueTextview.setVisibility(View.VISIBLE);
        continueTextview.setText(R.string.skip);
        continueTextview.setOnClickListener(view -> {

            // app loading first time is set to false
            CommonAppFlowRepository.setAppLoadingFirstTime(this, false);

            // move to MainActivity when continue is clicked
            Intent mainActivityIntent = new Intent(WalkthroughActivity.this, MainActivity.class);

            // Any reader of this extra must use this exact key string.
            mainActivityIntent.putExtra("EXTRA_APP_OPEN_FROM_DRAWER", true);

            startActivity(mainActivityIntent);
            // Finishing keeps the walkthrough out of the back stack, so Back from MainActivity
            // does not return here.
            finish();
        });

        CustomViewPager customViewPager = findViewById(R.id.activity_walkthrough_viewpager);
        customViewPager.addOnPageChangeListener(this);

        // add walkthrough data to model which contains image, title and description
        walkthroughPageModels = new ArrayList<>();

        // Every page has an empty description, so the fragment's description view shows no text.
        walkthroughPageModels.add(new WalkthroughPageModel(R.drawable.img_walkthrough_select_your_note,
                getString(R.string.walkthrough_text_1), ""));

        walkthroughPageModels.add(new WalkthroughPageModel(R.drawable.img_walkthrough_select_beat_tempo,
                getString(R.string.walkthrough_text_2), ""));

        walkthroughPageModels.add(new WalkthroughPageModel(R.drawable.img_walkthrough_practice_and_record,
                getString(R.string.walkthrough_text_3), ""));

        walkthroughPageModels.add(new WalkthroughPageModel(R.drawable.img_walkthrough_gain_knowledge,
                getString(R.string.walkthrough_text_4), ""));

        // set the walkthrough data to the view pager adapter
        WalkthroughViewPagerAdapter walkthroughViewPagerAdapter = new WalkthroughViewPagerAdapter(getSupportFragmentManager());
        // Set the models before setAdapter, because getRealCount reports 0 while the list is still
        // null.
        walkthroughViewPagerAdapter.setWalkthroughPageModels(walkthroughPageModels);
        customViewPager.setAdapter(walkthroughViewPagerAdapter);

        // set the adapter to the viewpager and once its ready, initialise indicator
        customViewPager.initIndicators(1, walkthroughPageModels.size());

        // start at the first page
        customViewPager.setCurrentItem(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The label changes only when the pager reaches position size() directly from size() - 1.
     * Jumping to the end from elsewhere keeps "skip".
     */
    @Override
    public void onPageSelected(int selectedPosition) {
        // if we've reached last and the prev one was second-last then we've reached the end
        // so switch text to continue
        if (selectedPosition == walkthroughPageModels.size()
                && prevFragmentPosition == walkthroughPageModels.size() - 1) {
            // The label is never set back to "skip" when the user pages backwards again.
            continueTextview.setText(R.string.continue_text);
        }

        prevFragmentPosition = selectedPosition;
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {

    }
}
