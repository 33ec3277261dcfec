/*
 * Hosts the app's bottom-navigation tabs and the services around them: tab switches hide and show
 * fragments kept by tag, premium purchases go through the billing client with an optional coupon
 * that picks a discounted SKU, and ad visibility follows premium status and a stored time check.
 * On first launch, or when the local audio package table holds fewer than 100 rows, onCreate
 * starts sync services and a ServiceBroadcastReceiver counts their completion broadcasts against
 * the static expectedExitCount and progressCount. Network and sign-in listeners are attached in
 * onResume and removed in onPause, and onDestroy unregisters the sync receiver and stops the
 * background executor. The install referrer is read once on that executor and handed back to the
 * main thread for campaign tracking, while in-app update and review prompts run from onResume and
 * onStart.
 */
package com.zaldetia.singtico;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.facebook.ads.AdView;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.tagmanager.InstallReferrerReceiver;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.zaldetia.singtico.admobs.AdsManager;
import com.zaldetia.singtico.analytics.AnalyticsHelper;
import com.zaldetia.singtico.audio_marketplace.AudioMarketplaceFragment;
import com.zaldetia.singtico.audio_marketplace.AudioMarketplaceRepository;
import com.zaldetia.singtico.audio_packages_syncing.room.repository.AudioPackagesRepository;
import com.zaldetia.singtico.audio_packages_syncing.service.AudioFilesDBSyncService;
import com.zaldetia.singtico.bandish.BandishDatabaseSyncingService;
import com.zaldetia.singtico.feedback.FeedbackFragment;
import com.zaldetia.singtico.feedback.FeedbackHelper;
import com.zaldetia.singtico.firebase.firestore.FirestoreHelper;
import com.zaldetia.singtico.helpers.DialogsHelper;
import com.zaldetia.singtico.utils.FileUtils;
import com.zaldetia.singtico.helpers.NotificationHelper;
import com.zaldetia.singtico.helpers.SharedPreferencesHelper;
import com.zaldetia.singtico.my_recordings.MyRecordingsFragment;
import com.zaldetia.singtico.practice.PracticeFragment;
import com.zaldetia.singtico.practice.PracticeViewModel;
import com.zaldetia.singtico.practice.service.NativeAudioService;
import com.zaldetia.singtico.read_section.ReadFragment;
import com.zaldetia.singtico.read_section.webview.WebViewActivity;
import com.zaldetia.singtico.riyaz_alarm.RiyazAlarmRepository;
import com.zaldetia.singtico.utils.FormattingUtils;
import com.zaldetia.singtico.utils.NetworkUtils;
import com.zaldetia.singtico.utils.SyncMobUtils;
import com.zaldetia.singtico.utils.UIUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import zaldetia.singtico.audioengine.wrapper.AudioEngine;

/**
 * Acts as the NetworkUtils listener (bound in onResume, unbound in onPause) and as the billing
 * client's PurchasesUpdatedListener, so every purchase made from the premium dialog ends in
 * onPurchasesUpdated.
 */
public class MainActivity extends AppCompatActivity implements NetworkUtils.OnNetworkChangeListener, PurchasesUpdatedListener {
    /**
     * Action string the sync receiver is registered for through LocalBroadcastManager in onCreate;
     * the receiver only reacts to broadcasts sent with this action.
     */
    public static final String ACTION = "com.singtico.beta.SERVICE_FINISHED";
    private final Handler handler = new Handler();
    /**
     * One worker thread used only to start the install referrer connection, so that work stays off
     * the main thread; onDestroy shuts it down.
     */
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Passed to startUpdateFlowForResult and matched again in onActivityResult; it is also the one
     * request code allowed through there without result data.
     */
    private final int UPDATE_REQUEST_CODE = 1234;
    /**
     * Key in this activity's private preferences (getPreferences, not the app-wide helper) that
     * records a successful install referrer read.
     */
    private final String prefKey = "checkedInstallReferrer";
    /**
     * Built and connected in onCreate; the premium dialog queries and launches purchases through
     * it, and onPurchasesUpdated acknowledges through it.
     */
    BillingClient billingClient;
    DialogPlus dialogPlusBuyPremium;
    /**
     * Empty until the coupon button has been pressed; the buy button treats empty as the base
     * "singtico_premium" SKU.
     */
    String premiumProductSkuId = "";
    /**
     * Static, so it outlives one activity instance within the process; set only after a coupon
     * succeeds, cleared on a failed or empty coupon, and sent with the premium status update after
     * a purchase.
     */
    static String appliedCouponCode = "";
    /**
     * Bound by ButterKnife.bind in onCreate, so these views are null until that call has run.
     */
    @BindView(R.id.fragment_audio_marketplace_panel_buy_premium)
    ViewGroup panelBuyPremium;
    @BindView(R.id.fragment_audio_marketplace_premium_banner_textview_cut_price)
    TextView textViewPremiumCutPrice;
    @BindView(R.id.fragment_audio_marketplace_textview_premium_price_banner)
    TextView textViewPremiumPriceBanner;
    /**
     * Progress dialog for the file-structure update path in onCreate; the sync receiver closes it
     * once the expected completion count is reached.
     */
    DialogPlus progressDialog;
    private ReviewManager manager;
    private ReviewInfo reviewInfo;
    /**
     * Counts accepted tab selections; every third one shows an interstitial ad.
     */
    private int clickCount;
    private MyRecordingsFragment myRecordingsFragment;
    private FeedbackFragment userProfileFragment;
    private PracticeFragment practiceFragment;
    private AudioMarketplaceFragment audioMarketplaceFragment;
    private DialogPlus noInternetConnectionDialog;
    private AdView fbAdBanner;
    private PracticeViewModel practiceViewModel;
    /**
     * Static because ServiceBroadcastReceiver is a static nested class with no reference to the
     * activity; onCreate sets expectedExitCount before starting the services, and the receiver
     * reads both values.
     */
    private static int progressCount, expectedExitCount;
    private FirebaseUser firebaseUser;
    private FirebaseAuth.AuthStateListener authStateListener;
    private ServiceBroadcastReceiver serviceBroadcastReceiver;
    private BottomNavigationView bottomNavigationView;
    LinearLayout adViewContainer;
    /**
     * Builds a new premium dialog on each click, fills it with the base SKU's price, then wires
     * the coupon and buy buttons; the chosen SKU is carried between those buttons in
     * premiumProductSkuId.
     */
    @OnClick(R.id.fragment_audio_marketplace_btn_get_premium)
    void openGetPremiumDialog() {
        dialogPlusBuyPremium = DialogPlus.newDialog(this)
                .setOverlayBackgroundResource(R.color.colorTranslucentWhite)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHolder(new ViewHolder(R.layout.dialog_premium_feature))
                .setCancelable(true)
                .create();
        dialogPlusBuyPremium.show();


        // One-element array so the lambda and anonymous listener below can change the flag;
        // captured locals must be effectively final.
        final boolean[] couponApplied = {false};
        View holderView = dialogPlusBuyPremium.getHolderView();

        EditText editTextCouponCode = holderView.findViewById(R.id.dialog_premium_features_edittext_coupon_code);
        Button btnApplyCoupon = holderView.findViewById(R.id.dialog_premium_features_button_apply_coupon);
        Button btnBuyPremium = holderView.findViewById(R.id.dialog_premium_features_button_buy_premium);
        TextView textViewApplyCouponResult = holderView.findViewById(R.id.dialog_premium_features_textview_apply_coupon_result);
        TextView textViewEffectivePriceValue = holderView.findViewById(R.id.dialog_premium_features_textview_effective_price);
        ImageView imgClosePremiumDialog = holderView.findViewById(R.id.dialog_premium_features_imgview_close_dialog);
        TextView textViewCutPrice = holderView.findViewById(R.id.dialog_premium_feature_textview_cut_price);

        // Adds the strike-through flag to the existing flags, so the cut price shows crossed out
        // without losing other paint settings.
        textViewCutPrice.setPaintFlags(textViewCutPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        ArrayList<String> skuList = new ArrayList<>();
        skuList.add("singtico_premium");
        // The base premium product is queried as a one-time in-app product (INAPP), not a
        // subscription.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();

        // The callback only fills the labels when the store returns at least one SKU; otherwise
        // both price labels keep their layout text. Only the first entry is used, since one SKU
        // was asked for.
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                textViewEffectivePriceValue.setText(skuDetailsList.get(0).getPrice());
                // The cut-price label shows a number derived from the store's formatted price
                // string through the FormattingUtils helpers, rather than the formatted string
                // itself.
                textViewCutPrice.setText("" + FormattingUtils.getCeil(FormattingUtils.findFloatInString(skuDetailsList.get(0).getPrice())));
            }
        });

        imgClosePremiumDialog.setOnClickListener(v -> dialogPlusBuyPremium.dismiss());

        // Coupon flow: a non-empty code is checked through FirestoreHelper, success switches to a
        // discounted SKU, and failure or an empty field reverts to the base SKU.
        btnApplyCoupon.setOnClickListener(v -> {
            if (editTextCouponCode != null) {
                String couponCode = editTextCouponCode.getText().toString().trim();
                if (!couponCode.isEmpty()) {
                    FirestoreHelper.applyCouponCode(couponCode, new FirestoreHelper.OnCompleteListener<String>() {
                        @Override
                        public void onCompletedSuccessfully(String percentOffered) {
                            // On success the coupon code and the discounted SKU are stored before
                            // the price query runs, so a purchase started right away already uses
                            // them.
                            couponApplied[0] = true;
                            appliedCouponCode = couponCode;
                            ArrayList<String> skuList1 = new ArrayList<>();
                            // The discounted SKU id is the percent string appended to a fixed
                            // prefix; for example, a percentOffered of "20" gives
                            // "singtico_premium_disc_20". If the store has no such SKU, the price
                            // label stays unchanged but premiumProductSkuId still names it.
                            skuList1.add("singtico_premium_disc_" + percentOffered);
                            premiumProductSkuId = "singtico_premium_disc_" + percentOffered;
                            SkuDetailsParams params1 = SkuDetailsParams.newBuilder().setSkusList(skuList1).setType(BillingClient.SkuType.INAPP).build();

                            billingClient.querySkuDetailsAsync(params1, new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                    if (skuDetailsList != null && skuDetailsList.size() > 0) {

                                        textViewEffectivePriceValue.setText(skuDetailsList.get(0).getPrice());

                                    }
                                }
                            });
                            // The success message is shown at once, before the asynchronous price
                            // query for the discounted SKU has answered.
                            textViewApplyCouponResult.setTextColor(ContextCompat.getColor(MainActivity.this, android.R.color.holo_green_light));
                            textViewApplyCouponResult.setText(getResources().getString(R.string.cpn_code_succs_msg));
                        }

                        @Override
                        public void onFailed(String errorMessage) {
                            // A rejected coupon resets the SKU to the base product and requeries
                            // its price, so an earlier successful coupon no longer applies.
                            ArrayList<String> skuList1 = new ArrayList<>();
                            skuList1.add("singtico_premium");
                            premiumProductSkuId = "singtico_premium";
                            SkuDetailsParams params1 = SkuDetailsParams.newBuilder().setSkusList(skuList1).setType(BillingClient.SkuType.INAPP).build();
                            billingClient.querySkuDetailsAsync(params1, new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                    if (skuDetailsList != null && skuDetailsList.size() > 0) {

                                        textViewEffectivePriceValue.setText(skuDetailsList.get(0).getPrice());

                                    }
                                }
                            });
                            // Clearing the code means a later purchase records no coupon in the
                            // premium status update.
                            appliedCouponCode = "";
                            couponApplied[0] = false;
                            textViewApplyCouponResult.setTextColor(ContextCompat.getColor(MainActivity.this, android.R.color.holo_red_light));
                            textViewApplyCouponResult.setText(errorMessage);
                        }
                    }, MainActivity.this);
                } else {
                    // With an empty field no store query is made; the effective price is set to a
                    // fixed text and the base SKU is chosen again.
                    textViewEffectivePriceValue.setText("Rs. 1199");
                    premiumProductSkuId = "singtico_premium";
                    appliedCouponCode = "";
                    couponApplied[0] = false;
                    textViewApplyCouponResult.setTextColor(ContextCompat.getColor(MainActivity.this, android.R.color.holo_red_light));
                    textViewApplyCouponResult.setText(getResources().getString(R.string.cpn_code_err_msg));
                }
            }
        });
        // SKU details are queried again at tap time because launchBillingFlow needs a SkuDetails
        // object; if the query returns nothing, tapping does nothing. The outcome arrives later in
        // onPurchasesUpdated.
        btnBuyPremium.setOnClickListener(v -> {
            // Falls back to the base SKU when the coupon button was never used in this dialog.
            String sku_id = premiumProductSkuId.equals("") ? "singtico_premium" : premiumProductSkuId;
            ArrayList<String> skuList1 = new ArrayList<>();
            skuList1.add(sku_id);
            SkuDetailsParams params1 = SkuDetailsParams.newBuilder().setSkusList(skuList1).setType(BillingClient.SkuType.INAPP).build();
            billingClient.querySkuDetailsAsync(params1, (billingResult, skuDetailsList) -> {
                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    BillingFlowParams buyParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                    billingClient.launchBillingFlow(MainActivity.this, buyParams);
                }
            });
        });
    }

    /**
     * true shows the premium banner panel and false removes it from layout (GONE, not INVISIBLE).
     */
    public void showBuyPremiumBanner(boolean visibility) {
        panelBuyPremium.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by NetworkUtils when connectivity returns; it only dismisses the blocking dialog if
     * it is currently showing.
     */
    @Override
    public void isOnline() {
        Log.d("Network.stat", "isOnline: ");
        if (noInternetConnectionDialog != null) {
            if (noInternetConnectionDialog.isShowing())
                noInternetConnectionDialog.dismiss();
        }
    }

    /**
     * A signed-in user who has bought premium is never blocked when offline; a signed-in user
     * without premium, or a signed-out user, gets the no-internet dialog.
     */
    @Override
    public void isOffline() {
        Log.d("Network.stat", "isOffline: ");
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            if (!AudioMarketplaceRepository.isPremiumPurchased(this)) {
                if (noInternetConnectionDialog != null) {
                    if (!noInternetConnectionDialog.isShowing())
                        noInternetConnectionDialog.show();
                }
            }
        } else {
            noInternetConnectionDialog.show();
        }
    }

    /**
     * Handles each tab selection: first it can refuse the switch during a recording, then it
     * counts the selection for ads, pauses Practice when leaving it, logs a page load and shows
     * the fragment under its tag.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Fragment currentFragment;
            // The recordings fragment is told about every selection, including one that is refused
            // below.
            if (myRecordingsFragment != null) {
                myRecordingsFragment.onTabChanged(item.getItemId());
            }
            // While recording, leaving the Practice tab is refused with a snackbar; returning
            // false keeps the current item selected and does not count the click.
            if (practiceViewModel.getAudioRecorderState() == AudioEngine.RecorderStates.STATE_RECORDER_RECORDING) {
                if (bottomNavigationView.getSelectedItemId() == R.id.bottomNavigationPracticeMenuId) {
                    UIUtils.showErrorSnackBar(bottomNavigationView, getString(R.string.recording_switch_tab_err));
                    return false;
                } else
                    clickCount = clickCount + 1;
            } else
                clickCount = clickCount + 1;

            // Shows an interstitial when the count is a multiple of three; for example, the 3rd,
            // 6th and 9th accepted selections.
            if (clickCount % 3 == 0) {
                AdsManager.showInterstitialAd(MainActivity.this, () -> {
                });
            }

            // leaving Practice stops the accompaniment and logs its time
            if (item.getItemId() != R.id.bottomNavigationPracticeMenuId && practiceFragment.isAdded())
                practiceFragment.onTabChanged();

            // Each case logs a page_load event and shows its fragment under a fixed tag; returning
            // true marks the item as selected.
            switch (item.getItemId()) {
                case R.id.bottomNavigationPracticeMenuId:
                    AnalyticsHelper.logEvent(getApplication(), "page_load", "practice_fragment", "");
                    currentFragment = practiceFragment;
                    setFragment(currentFragment, "tag_fragment_practice");
                    return true;
                case R.id.bottomNavigationReadMenuId:
                    AnalyticsHelper.logEvent(getApplication(), "page_load", "read_fragment", "");
                    // A new ReadFragment is built on every selection, but setFragment only adds it
                    // when no fragment with this tag exists yet, so after the first time the extra
                    // instance is dropped and the existing one is shown.
                    currentFragment = new ReadFragment();
                    setFragment(currentFragment, "ffd");
                    return true;
                case R.id.bottomNavigationProfileMenuId:
                    AnalyticsHelper.logEvent(getApplication(), "page_load", "my_account_fragment", "");
                    currentFragment = userProfileFragment;
                    // Tags must differ per tab, since setFragment finds existing fragments by tag
                    // alone.
                    setFragment(currentFragment, "asd");
                    userProfileFragment.onFragmentSelected();
                    return true;
                case R.id.bottomNavigationProfileMarketId:
                    AnalyticsHelper.logEvent(getApplication(), "page_load", "audio_market_fragment", "");
                    currentFragment = audioMarketplaceFragment;
                    setFragment(currentFragment, "dk");
                    return true;
                case R.id.bottomNavigationRecordingsMenuId:
                    AnalyticsHelper.logEvent(getApplication(), "page_load", "my_recordings_fragment", "");
                    currentFragment = myRecordingsFragment;
                    setFragment(currentFragment, "iuiu");
                    return true;
            }

            // An item id not handled above is refused, so the bar keeps its current selection.
            return false;
        }
    };

    /**
     * Keeps every tab's fragment alive and only changes visibility, so each tab keeps its state;
     * the primary navigation fragment marks the visible one so the next switch knows which
     * fragment to hide.
     */
    private void setFragment(Fragment fragment, String tag) {

        FragmentManager fragmentManager = getSupportFragmentManager();


        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        //Hide current primary navigation fragment
        Fragment currentPrimaryNavigationFragment = fragmentManager.getPrimaryNavigationFragment();
        if (currentPrimaryNavigationFragment != null) {
            // Without hiding the previous primary fragment, both fragments would stay visible in
            // the same container.
            fragmentTransaction.hide(currentPrimaryNavigationFragment);
        }

        //Try to find the Fragment if it's already been added
        Fragment taggedFragment = fragmentManager.findFragmentByTag(tag);
        if (taggedFragment == null) {
            //Fragment hasn't been added, so create and add it and set it as the primary navigation fragment.
            taggedFragment = fragment;
            fragmentTransaction.add(R.id.activity_main_fragment_container, taggedFragment, tag);
        } else {
            //Fragment has already been added so we just need to make it visible and set it as the primary navigation fragment.
            fragmentTransaction.show(taggedFragment);
        }
        // Set in both branches, so the next call's getPrimaryNavigationFragment returns the
        // fragment shown now.
        fragmentTransaction.setPrimaryNavigationFragment(taggedFragment);

        // Lets the fragment manager optimize the hide, add and show operations of this one
        // transaction together.
        fragmentTransaction.setReorderingAllowed(true);

        // commit() is asynchronous, so the fragment is added or shown after this method returns,
        // not during it.
        fragmentTransaction.commit();
    }

    /**
     * Starts the immediate update flow only when an update is available and the immediate type is
     * allowed; runs on every onResume, and its result comes back to onActivityResult under
     * UPDATE_REQUEST_CODE.
     */
    public void callInAppUpdate() {
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, UPDATE_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        Log.d("Singtico.tech", "callInAppUpdate: " + e.getMessage());
                    }
                }
            }
        });

    }

    /**
     * Registers the network and auth listeners that onPause removes, so they are only active while
     * the activity is in the foreground.
     */
    @Override
    protected void onResume() {
        NetworkUtils.bind(this, this);
        // Ads show only when premium has not been bought and isAppTimeIsLess is false; in every
        // other case the ad container is hidden.
        if (!AudioMarketplaceRepository.isPremiumPurchased(this) && !SharedPreferencesHelper.isAppTimeIsLess(this)) {
            showAds();
        } else
            hideAds();
        // A new listener is made on each resume and kept in a field so onPause removes this exact
        // instance; it also refreshes firebaseUser, which onPurchasesUpdated passes to
        // FirestoreHelper.
        authStateListener = firebaseAuth -> {
            firebaseUser = firebaseAuth.getCurrentUser();
            // The buy-premium panel is visible only for a signed-in user without premium;
            // signed-out users never see it.
            if (firebaseUser != null) {
                if (AudioMarketplaceRepository.isPremiumPurchased(MainActivity.this))
                    panelBuyPremium.setVisibility(View.GONE);
                else
                    panelBuyPremium.setVisibility(View.VISIBLE);
            } else
                panelBuyPremium.setVisibility(View.GONE);

        };
        FirebaseAuth.getInstance().addAuthStateListener(authStateListener);
        super.onResume();
        callInAppUpdate();
    }

    /**
     * Back from any other tab returns to Practice first; only on the Practice tab does back open
     * the exit confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        BottomNavigationView navigationView = findViewById(R.id.activity_main_bottom_navigation_view);
        if (navigationView.getSelectedItemId() != R.id.bottomNavigationPracticeMenuId)
            navigationView.setSelectedItemId(R.id.bottomNavigationPracticeMenuId);
        else {
            DialogPlus dialogPlus = DialogPlus.newDialog(this)
                    .setOverlayBackgroundResource(R.color.colorTranslucentWhite)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setCancelable(true)
                    .setContentHolder(new ViewHolder(R.layout.dialog_confirm_exit))
                    .create();

            Button logoutBtn = dialogPlus.getHolderView().findViewById(R.id.dialog_confirm_logout_btn_logout);
            Button cancelBtn = dialogPlus.getHolderView().findViewById(R.id.dialog_confirm_logout_btn_cancel);
            // The confirm button in the exit dialog finishes the activity.
            logoutBtn.setOnClickListener(v -> MainActivity.this.finish());
            cancelBtn.setOnClickListener(v -> dialogPlus.dismiss());
            dialogPlus.show();

        }
    }

    /**
     * Undoes the network binding and auth listener from onResume, keeping the two calls paired.
     */
    @Override
    protected void onPause() {
        NetworkUtils.unbind(this);
        FirebaseAuth.getInstance().removeAuthStateListener(authStateListener);
        super.onPause();
    }

    /**
     * Colors the same ad container that adViewContainer refers to, looked up again by id.
     */
    public void setAdsBackgroundColor(int color) {
        LinearLayout layout = findViewById(R.id.activity_main_container_adview);
        layout.setBackgroundColor(color);
    }

    public void hideAds() {
        adViewContainer.setVisibility(View.GONE);
    }

    public void showAds() {
        adViewContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Order matters: the view is set and bound before the bound views are used, the view model is
     * created before the navigation listener (which reads it) is attached, and the first
     * setSelectedItemId call comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Must run before the strike-through line below, which uses a ButterKnife-bound view.
        ButterKnife.bind(this);
        textViewPremiumCutPrice.setPaintFlags(textViewPremiumCutPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // enablePendingPurchases is required to build the client; setListener(this) routes
        // purchase results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                ArrayList<String> skuList = new ArrayList<>();
                skuList.add("singtico_premium");
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();

                billingClient.querySkuDetailsAsync(params, (billingResult1, skuDetailsList) -> {
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {

                        textViewPremiumPriceBanner.setText(skuDetailsList.get(0).getPrice());
                        textViewPremiumCutPrice.setText("" + FormattingUtils.getCeil(FormattingUtils.findFloatInString(skuDetailsList.get(0).getPrice())));

                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

        AudioPackagesRepository audioPackagesRepository = new AudioPackagesRepository(MainActivity.this);
        long audioPackageV2Count = audioPackagesRepository.getAudioInstrumentCount();
        // Fewer than 100 instrument rows counts as migrating; for example, a fresh install with 0
        // rows is also below 100, and the sync branches below tell the two cases apart by whether
        // the local DB has been populated.
        final boolean isUserMigratingFromV1 = audioPackageV2Count < 100;
        ((Singtico) getApplication()).setMigratingFromV1(isUserMigratingFromV1);

        // The four tab fragments are made here; the Read tab is the only one built on selection.
        practiceFragment = PracticeFragment.getInstance();
        myRecordingsFragment = MyRecordingsFragment.getInstance();
        userProfileFragment = FeedbackFragment.getInstance();
        audioMarketplaceFragment = AudioMarketplaceFragment.newInstance();

        // Copies the "audio_files_v4" asset entry through FileUtils on every launch.
        FileUtils.copyFileOrDir(this, "audio_files_v4");

        // Increments the launch count that onStart checks for the review prompt.
        FeedbackHelper.incrementLaunchTime(this);

        // Makes sure the app's folder exists on external storage before any code writes into it.
        File folder = new File(Environment.getExternalStorageDirectory() +
                File.separator + "Singtico/");

        if (!folder.exists()) {
            folder.mkdirs();
        }


        //AdMob
        adViewContainer = findViewById(R.id.activity_main_container_adview);

        // The banner view is created in code and added to the container, so hideAds and showAds
        // toggle it through the container's visibility.
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
        adViewContainer.addView(adView);

        AdsManager.showBannerAd(adView, this);

        // The welcome notification goes out once; the stored flag stops it on later launches.
        if (!SharedPreferencesHelper.isWelcomeNotificationSent(this)) {
            NotificationHelper.sendWelcomeNotification(this, R.drawable.ic_singtic_logo);
            SharedPreferencesHelper.setWelcomeNotificationSent(this, true);
        }

        // Hides ads at once in this case; onResume checks again along with premium status.
        if (SharedPreferencesHelper.isAppTimeIsLess(this)) {
            hideAds();
        }

        // Not cancelable, so it only closes through isOnline or the user fixing the connection;
        // isOffline shows it.
        noInternetConnectionDialog = DialogPlus.newDialog(MainActivity.this)
                .setContentHolder(new ViewHolder(R.layout.dialog_no_internet_connection))
                .setCancelable(false)
                .setOverlayBackgroundResource(R.color.colorTranslucentWhite)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .create();

        Button btnOpenNetworkSettings = noInternetConnectionDialog.getHolderView().findViewById(R.id.dialog_no_internet_btn_open_network_settings);
        TextView textViewRetry = noInternetConnectionDialog.getHolderView().findViewById(R.id.dialog_no_internet_connection_textview_retry);

        // Opens system settings with request code 0; onActivityResult returns early for this when
        // no result data comes back.
        btnOpenNetworkSettings.setOnClickListener(v -> startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0));
        // Retry asks NetworkUtils to check connectivity again; failures are only printed, and the
        // dialog stays open until isOnline dismisses it.
        textViewRetry.setOnClickListener(v -> {
            try {
                NetworkUtils.checkForNetworkAvailability(getApplicationContext());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });

        // Returns at once when the referrer flag is already stored; otherwise the lookup runs on
        // the background executor.
        checkInstallReferrer();

        // First run: three services each send one completion broadcast (native audio, audio-file
        // DB sync, bandish DB sync), so three exits are expected; the dialog's maximum is 10000,
        // and the receiver is registered before any service starts so no broadcast is missed.
        if (!SyncMobUtils.hasLocalDBBeenPopulated(this)) {

            expectedExitCount = 3;
            DialogPlus initialisingDialog = DialogsHelper.showProgressDialog(this, "Initialising...", 0, 10000);
            serviceBroadcastReceiver = new ServiceBroadcastReceiver(initialisingDialog, this, handler);
            LocalBroadcastManager.getInstance(this).registerReceiver(serviceBroadcastReceiver, new IntentFilter(ACTION));
            Intent audioFilesDBSyncServiceIntent = new Intent(this, AudioFilesDBSyncService.class);
            audioFilesDBSyncServiceIntent.putExtra("isUpdating", false);
            Intent nativeAudioServiceIntent = new Intent(this, NativeAudioService.class);
            startService(nativeAudioServiceIntent);
            Intent bandishDatabaseSyncingServiceIntent = new Intent(this, BandishDatabaseSyncingService.class);
            startService(bandishDatabaseSyncingServiceIntent);
            startService(audioFilesDBSyncServiceIntent);

        } else {
            // Populated DB with fewer than 100 rows: the old rows are deleted and only the
            // audio-file sync runs with isUpdating true, so one exit is expected; the update flag
            // set here is what makes the receiver show the what's-new dialog afterwards.
            if (audioPackageV2Count < 100) {
                new AudioPackagesRepository(MainActivity.this).deleteAllData();
                Log.d("Singtico.tech", "Updating file structure: ");
                progressDialog = DialogsHelper.showProgressDialog(MainActivity.this, "Updating file structure...Please wait...", 0, 3);
                serviceBroadcastReceiver = new ServiceBroadcastReceiver(progressDialog, this, handler);
                expectedExitCount = 1;
                LocalBroadcastManager.getInstance(this).registerReceiver(serviceBroadcastReceiver, new IntentFilter(ACTION));
                Intent intent = new Intent(this, AudioFilesDBSyncService.class);
                intent.putExtra("isUpdating", true);
                SharedPreferencesHelper.setShouldUpdateV2Files(getApplicationContext(), true);
                SharedPreferencesHelper.setIsSignedInFirstTimeForOldUser(getApplicationContext(), true);
                startService(intent);
            }
        }

        // Activity-scoped view model; the navigation listener reads its recorder state, so it must
        // exist before the listener can fire.
        practiceViewModel = ViewModelProviders.of(this).get(PracticeViewModel.class);

        bottomNavigationView = findViewById(R.id.activity_main_bottom_navigation_view);
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationItemSelectedListener);

        // The EXTRA_APP_OPEN_FROM_DRAWER extra opens Practice; without it the Read tab is selected
        // and WebViewActivity is started with whatever extra_url the launch intent carries.
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra("EXTRA_APP_OPEN_FROM_DRAWER", false)) {
                bottomNavigationView.setSelectedItemId(R.id.bottomNavigationPracticeMenuId);
            } else {
                bottomNavigationView.setSelectedItemId(R.id.bottomNavigationReadMenuId);
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("extra_url", getIntent().getStringExtra("extra_url"));
                startActivity(intent);
            }
        } else
            bottomNavigationView.setSelectedItemId(R.id.bottomNavigationPracticeMenuId);
    }

    /**
     * Selecting through the bar runs the same listener as a user tap, including the recording
     * block and the ad count.
     */
    public void setSelectedTab(int tabId) {
        bottomNavigationView.setSelectedItemId(tabId);
    }


    /**
     * Switches to the marketplace tab and, when position is not -1, asks the marketplace fragment
     * to start the download at that position.
     */
    public void openMarketTab(int itemID, int position) {
        bottomNavigationView.setSelectedItemId(R.id.bottomNavigationProfileMarketId);
        if (position != -1)
            audioMarketplaceFragment.autoDownload(position);
    }

    /**
     * Results without data are ignored except for the update flow; for that one, RESULT_OK shows a
     * toast and any other code is logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null && requestCode != UPDATE_REQUEST_CODE) {
            return;
        }

        if (requestCode == UPDATE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "Downloading Start", Toast.LENGTH_SHORT).show();
            } else {
                Log.d("Singtico.tech", "onActivityResult: Update flow failed" + requestCode);
            }
        }
    }

    /**
     * Unregisters the sync receiver, destroys the banner if one was set and stops the executor, so
     * no referrer work is accepted after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(serviceBroadcastReceiver);
        if (fbAdBanner != null)
            fbAdBanner.destroy();
        backgroundExecutor.shutdown();
    }

    /**
     * Asks for an in-app review when the stored launch count is a multiple of 10; for example,
     * counts 10 and 20 qualify, 15 does not. The review flow only launches if requestReviewFlow
     * succeeds.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (FeedbackHelper.getLaunchTimesSinceInstall(this) % 10 == 0) {
            manager = ReviewManagerFactory.create(this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(@NonNull Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        reviewInfo = task.getResult();
                        Task<Void> flow = manager.launchReviewFlow(MainActivity.this, reviewInfo);
                        flow.addOnSuccessListener(s -> {
                            // nothing to do
                        });
                    }
                }
            });
        }
    }

    // Check referral
    void checkInstallReferrer() {
        // checkedInstallReferrer stores whether the app has already checked for the install referrer
        if (getPreferences(MODE_PRIVATE).getBoolean(prefKey, false)) {
            // already checked install referrer
            return;
        }

        // Create new InstallReferrerClient
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();

        // The referrer client is built on the main thread, but the connection is started on the
        // single background thread.
        backgroundExecutor.execute(() -> getInstallReferrerFromClient(referrerClient));
    }

    /**
     * On an OK response the referrer string is forwarded and the flag saved with commit(), which
     * writes at once on this thread; on any other response or a RemoteException the flag stays
     * unset, so the next launch tries again.
     */
    void getInstallReferrerFromClient(InstallReferrerClient referrerClient) {

        // Connect to the Google Play app
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    // Connection established
                    try {
                        ReferrerDetails response = referrerClient.getInstallReferrer();

                        String referrerUrl = response.getInstallReferrer();

                        // Tracking is handed to the main thread inside trackInstallReferrer, so
                        // this callback thread does not call the receiver itself.
                        trackInstallReferrer(referrerUrl);

                        // Save that install referrer has been checked,
                        // the getInstallReferrer process should only be done once
                        getPreferences(MODE_PRIVATE).edit().putBoolean(prefKey, true).commit();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // End connection to Google Play InstallReferrer service
                // to release resources, whatever the answer
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    /**
     * Posts to the main looper, then calls the analytics CampaignTrackingReceiver directly with a
     * built INSTALL_REFERRER intent carrying the referrer string, as if the platform had delivered
     * that broadcast.
     */
    private void trackInstallReferrer(final String referrerUrl) {
        new Handler(getMainLooper()).post(

                new Runnable() {
                    @Override
                    public void run() {
                        CampaignTrackingReceiver campaignTrackingReceiver = new CampaignTrackingReceiver();
                        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                        intent.putExtra("referrer", referrerUrl);
                        campaignTrackingReceiver.onReceive(
                                getApplicationContext(), //application's context
                                intent //intent with which onReceive function is called
                        );
                    }
                });

    }

    /**
     * Same pattern as trackInstallReferrer, but feeds the tag manager's InstallReferrerReceiver
     * with the same built intent.
     */
    private void trackInstallReferrerforGTM(final String referrerUrl) {
        new Handler(getMainLooper()).post(

                new Runnable() {
                    @Override
                    public void run() {
                        InstallReferrerReceiver installReferrerReceiver = new InstallReferrerReceiver();
                        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                        intent.putExtra("referrer", referrerUrl);
                        installReferrerReceiver.onReceive(
                                getApplicationContext(), //application's context
                                intent //intent with which onReceive function is called
                        );
                    }
                });

    }

    /**
     * Acts only when the result is OK and the first purchase in the list is PURCHASED; pending or
     * other states are skipped, and only that first purchase is handled.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {


        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && purchases.size() > 0
                && purchases.get(0).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchases.get(0).getPurchaseToken())
                            .build();
            // Every later step runs inside the acknowledge callback, so the upload worker and
            // status update follow the acknowledge call.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult1 -> {

                            // The first SKU of the purchase goes to UploadWorker under
                            // "PRODUCT_ID" for every acknowledged purchase.
                            String sku = purchases.get(0).getSkus().get(0);
                            WorkManager.getInstance(MainActivity.this).enqueue(new OneTimeWorkRequest.Builder(UploadWorker.class)
                                    .setInputData(new Data.Builder().putString("PRODUCT_ID", sku).build()).build());
                            // Only these three SKUs count as premium here; for example, a purchase
                            // of "singtico_premium_disc_30" still gets the upload worker but no
                            // premium status update.
                            if (sku.equals("singtico_premium") || sku.equals("singtico_premium_disc_10") || sku.equals("singtico_premium_disc_20")) {
                                // Sends the applied coupon code and the firebaseUser last seen by
                                // the auth listener along with the purchase status.
                                FirestoreHelper.updatePremiumPurchaseStatus(true, appliedCouponCode, firebaseUser, new FirestoreHelper.OnCompleteListener<Boolean>() {
                                    @Override
                                    public void onCompletedSuccessfully(Boolean result) {
                                        hideAds();
                                        // Premium is stored locally only after the remote update
                                        // succeeds, together with hiding ads and the banner.
                                        SharedPreferencesHelper.setSharedPreferenceBoolean(MainActivity.this, "KEY_PREMIUM_PURCHASED", true);
                                        if (dialogPlusBuyPremium != null)
                                            dialogPlusBuyPremium.dismiss();
                                        panelBuyPremium.setVisibility(View.GONE);
                                        // The success dialog appears 500 ms later on the main
                                        // looper, after the buy dialog has been dismissed.
                                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                            DialogPlus dialogPlusPremiumPurchaseCheckout = DialogPlus.newDialog(MainActivity.this)
                                                    .setOverlayBackgroundResource(R.color.colorTranslucentWhite)
                                                    .setContentHolder(new ViewHolder(R.layout.dialog_premium_purchase_success))
                                                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                                                    .create();
                                            Button btnExplore = dialogPlusPremiumPurchaseCheckout.getHolderView().findViewById(R.id.dialog_premium_purchase_success_btn_explore);
                                            btnExplore.setOnClickListener(v -> {
                                                dialogPlusPremiumPurchaseCheckout.dismiss();
                                            });

                                            dialogPlusPremiumPurchaseCheckout.show();
                                        }, 500);
                                    }

                                    @Override
                                    public void onFailed(String message) {
                                        // On failure the buy dialog is closed and an error
                                        // snackbar is anchored on the ad container; no local
                                        // premium flag is written.
                                        UIUtils.showErrorSnackBar(adViewContainer, "Error: " + message);
                                        if (dialogPlusBuyPremium != null)
                                            dialogPlusBuyPremium.dismiss();
                                    }
                                });
                            }
                    });

        }
    }

    /**
     * Static nested receiver, so it can be created without an activity instance; it posts the
     * alarm notification and then marks the alarm with that id as no longer active.
     */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent alarmIntent) {
            RiyazAlarmRepository riyazAlarmRepository = new RiyazAlarmRepository(context);
            if (alarmIntent != null) {
                // A missing "result_id" extra falls back to 999999, which is then passed to
                // updateAlarmStatus.
                long id = alarmIntent.getLongExtra("result_id", 999999);

                String alarmMessage = alarmIntent.getStringExtra("result_alarm_msg");

                NotificationHelper.sendRiyazAlarmNotification(context, alarmMessage, R.drawable.ic_singtic_logo);

                riyazAlarmRepository.updateAlarmStatus(id, false);
            }
        }
    }

    /**
     * Counts completion broadcasts from the sync services: exitCount is per receiver and decides
     * when to close the dialog, while the static progressCount drives the progress bar.
     */
    public static class ServiceBroadcastReceiver extends BroadcastReceiver {

        private final DialogPlus progressDialog;
        private final Context baseContext;
        private int exitCount = 0;


        /**
         * The context is kept for building the what's-new dialog later, since it needs the context
         * passed in here rather than the one given to onReceive.
         */
        public ServiceBroadcastReceiver(DialogPlus progressDialog, Context context, Handler handler) {
            this.progressDialog = progressDialog;
            this.baseContext = context;
        }

        @Override
        public void onReceive(Context context, Intent receivedIntent) {
            Log.d("Singtico.tech", "On Receive: ");
            if (receivedIntent != null) {
                // Native audio and audio-file sync each raise both counters, a bandish subtask
                // only raises progress, and the final bandish broadcast only raises exitCount.
                String serviceName = receivedIntent.getStringExtra("SERVICE_NAME");
                if (serviceName != null && serviceName.equals("NATIVE_AUDIO_SERVICE")) {
                    DialogsHelper.setProgressMessage(progressDialog, context.getString(R.string.sync_req_audio_file));
                    progressCount++;
                    exitCount++;
                }
                if (serviceName != null && serviceName.equals("AUDIO_FILE_DB_SYNC_SERVICE")) {
                    DialogsHelper.setProgressMessage(progressDialog, context.getString(R.string.sync_req_bandish_file));
                    exitCount++;
                    progressCount++;
                }
                if (serviceName != null && serviceName.equals("BANDISH_DB_SYNC_SERVICE_SUBTASK_COMPLETE")) {
                    progressCount++;
                }

                if (serviceName != null && serviceName.equals("BANDISH_DB_SYNC_SERVICE")) {
                    DialogsHelper.setProgressMessage(progressDialog, context.getString(R.string.initial_wait_msg));
                    exitCount++;
                }
                // Progress is updated on every non-null broadcast, even one whose service name
                // matches none of the cases above.
                DialogsHelper.setProgress(progressDialog, progressCount);
            }

            // Closes the dialog once completions reach the expected count; for example, on first
            // run native audio, audio-file sync and bandish final give 3, while the update path
            // needs only the one audio-file sync.
            if (exitCount == MainActivity.expectedExitCount) {
                DialogsHelper.setProgress(progressDialog, 10000);
                DialogsHelper.setProgressMessage(progressDialog, "Validating audio files...");
                DialogsHelper.dismissProgressDialog(progressDialog);
                // Only the single-service update path, with the update flag set in onCreate, shows
                // the what's-new dialog, 500 ms after the progress dialog closes.
                if (exitCount == 1 && SharedPreferencesHelper.getShouldUpdateV2Files(context)) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        DialogPlus dialogPlus = DialogPlus.newDialog(baseContext)
                                .setOverlayBackgroundResource(R.color.colorTranslucentWhite)
                                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                                .setContentHolder(new ViewHolder(R.layout.dialog_whats_new))
                                .setCancelable(true)
                                .create();
                        dialogPlus.show();
                        Button btnGetStarted = dialogPlus.getHolderView().findViewById(R.id.dialog_whats_new_btn_get_started);
                        btnGetStarted.setOnClickListener(v -> dialogPlus.dismiss());
                    }, 500);
                }
            }
        }
    }


}
