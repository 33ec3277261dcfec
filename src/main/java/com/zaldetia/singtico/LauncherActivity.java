/*
 * Starts exactly one activity each time it is created, chosen by the first-launch check in
 * CommonAppFlowRepository, then finishes itself.
 */
package com.zaldetia.singtico;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldetia.singtico.common.CommonAppFlowRepository;
import com.zaldetia.singtico.walkthrough.WalkthroughActivity;

/**
 * Opens the walkthrough on the first launch and the main screen on later ones.
 */
public class LauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CommonAppFlowRepository.isAppLoadingFirstTime(this)) {
            startActivity(new Intent(this, WalkthroughActivity.class));
        } else {
            // On later launches, MainActivity receives EXTRA_APP_OPEN_FROM_DRAWER set to true.
            startActivity(new Intent(this, MainActivity.class).putExtra("EXTRA_APP_OPEN_FROM_DRAWER", true));
        }
        // Without finish, Back from the started screen would return to this launcher, which sets
        // no layout.
        finish();
    }
}
