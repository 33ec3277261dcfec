/*
 * Shows the list of audio packages behind a Google sign-in overlay and reacts to Firebase sign-in
 * changes. onAttach stores the context and application. onViewCreated binds the views, reads the
 * packages from AudioPackageManager, sets up the Google sign-in client and attaches the adapter.
 * onStart and onStop register and remove this fragment as a Firebase auth listener. A completed
 * sign-in passes the Google ID token to Authentication.firebaseAuthWithGoogle; onAuthStateChanged
 * then hides the overlay, marks installed instruments as downloaded and reads the user's Firestore
 * document to set the premium flag and toggle ads. autoDownload lets other code press a row's
 * download button by adapter position.
 */
package com.zaldetia.singtico.audio_marketplace;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.zaldetia.singtico.MainActivity;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.analytics.AnalyticsHelper;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrument;
import com.zaldetia.singtico.audio_packages_syncing.room.repository.AudioPackagesRepository;
import com.zaldetia.singtico.firebase.auth.Authentication;
import com.zaldetia.singtico.firebase.firestore.FirestoreHelper;
import com.zaldetia.singtico.helpers.AppConstants;
import com.zaldetia.singtico.helpers.SharedPreferencesHelper;
import com.zaldetia.singtico.practice.PracticeFragment;
import com.zaldetia.singtico.practice.PracticeViewModel;
import com.zaldetia.singtico.practice.instrument_fragments.TablaFragment;
import com.zaldetia.singtico.utils.UIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;

/**
 * The host activity must be MainActivity, since onResume and onAuthStateChanged cast the context
 * to it.
 */
public class AudioMarketplaceFragment extends Fragment implements FirebaseAuth.AuthStateListener {
    // request code for the Google sign-in activity
    private static final int RC_SIGN_IN = 8770;
    private String premiumProductSkuId = "";
    private GoogleSignInClient mGoogleSignInClient;
    private Context context;
    private Application application;
    private PracticeViewModel practiceViewModel;
    // volatile: autoDownload's waiting thread reads it while the main thread binds it
    @BindView(R.id.fragment_audio_marketplace_main_recyclerview)
    volatile RecyclerView recyclerView;
    @BindView(R.id.fragment_audio_marketplace_overlay_login)
    ViewGroup groupLoginWithGoogle;
    @BindView(R.id.fragment_audio_marketplace_textview_login_support_text)
    TextView textViewLoginSupportText;
    @BindView(R.id.fragment_audio_marketplace_btn_signin_with_google)
    Button btnSignInWithGoogle;
    private ArrayList<AudioPackage> audioPackages;
    // Audio Packages Adapter
    private AudioPackagesAdapter adapter;
    private AudioPackagesRepository audioPackagesRepository;
    private FirebaseUser firebaseUser;
    private ArrayList<String> purchasedItemIdssForOldUser;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast requires the fragment to be attached to an Activity; the Application is kept
        // because AnalyticsHelper.logEvent needs it.
        application = ((Activity) context).getApplication();
    }

    public static AudioMarketplaceFragment newInstance() {
        return new AudioMarketplaceFragment();
    }

    /**
     * Presses the download button of the row at the given adapter position, as if the user tapped
     * it, and does nothing when no Firebase user is signed in. If the views are not bound yet, a
     * background thread waits for recyclerView and then posts the press to the main thread.
     */
    public void autoDownload(int position) {

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        if (user == null) {
            Log.d("Audiomarket.TAG", "user null: ");
            return;
        }

        if (recyclerView == null) {
            /* delay until recyclerView is set */
            new Thread() {
                @Override
                public void run() {
                    // Waits 1500 ms first, then loops without sleeping until the main thread binds
                    // the field; the field being volatile makes that write visible to this thread.
                    SystemClock.sleep(1500);
                    while (true) {
                        if (recyclerView != null) {
                            // View lookup and performClick must run on the main thread, so the
                            // work is posted to the main looper.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                Log.d("Audiomarket.TAG", "run: ");
                                //noinspection ConstantConditions
                                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                                if (viewHolder != null) {
                                    ((AudioPackagesAdapter.MyViewHolder) viewHolder).btnDownload.performClick();
                                }
                            });
                            break;
                        }
                    }
                }
            }.start();
        } else {
            // no delay
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                ((AudioPackagesAdapter.MyViewHolder) viewHolder).btnDownload.performClick();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Firebase calls a newly added listener once with the current state, so the overlay, ads
        // and banner are refreshed each time the fragment starts.
        FirebaseAuth.getInstance().addAuthStateListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onStart, so no auth callbacks reach the fragment while it is stopped.
        FirebaseAuth.getInstance().removeAuthStateListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set List Of Old User
        purchasedItemIdssForOldUser = new ArrayList<>();
        purchasedItemIdssForOldUser.addAll(Arrays.asList(AppConstants.purchasedItemIdsForOldUser));

    }

    @Override
    public void onResume() {
        super.onResume();
        // The old-user flag is cleared in onAuthStateChanged after sign-in, so from then on the
        // new-user text is shown.
        if (SharedPreferencesHelper.isSignedInFirstTimeForOldUser(context)) {
            //noinspection ConstantConditions
            textViewLoginSupportText.setText(R.string.login_helper_text_for_migrated_old_user);
        } else {
            //noinspection ConstantConditions
            textViewLoginSupportText.setText(R.string.login_helper_text_for_new_user);
        }

        // The banner is shown only to non-premium users here; onAuthStateChanged can override this
        // afterwards, for example hiding it for a signed-out user.
        if (AudioMarketplaceRepository.isPremiumPurchased(context)) {
            //noinspection ConstantConditions
            ((MainActivity) context).showBuyPremiumBanner(false);
        } else {
            //noinspection ConstantConditions
            ((MainActivity) context).showBuyPremiumBanner(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first: every @BindView field used below is null until this call.
        ButterKnife.bind(this, view);

        try {
            // If reading fails, the error is only printed and audioPackages keeps its old value,
            // which is null on first creation. That value is then passed to the adapter.
            audioPackages = AudioPackageManager.getPackages(context);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        // requestIdToken makes the signed-in account carry an ID token, which onActivityResult
        // passes to Authentication.firebaseAuthWithGoogle.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);

        // buttons clicks
        btnSignInWithGoogle.setOnClickListener(v -> startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN));

        practiceViewModel = new ViewModelProvider(requireActivity()).get(PracticeViewModel.class);

        // Audio Package Repository
        audioPackagesRepository = new AudioPackagesRepository(context);

        // Recycler View
        recyclerView.setTag(R.string.tag, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return (boolean) recyclerView.getTag(R.string.tag);
            }
        });

        adapter = new AudioPackagesAdapter(
                audioPackages,
                context,
                audioPackagesRepository
        );

        // disable item change animation to avoid jerks of rv items when notifyItemChanged is called
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);

        recyclerView.setAdapter(adapter);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_audio_marketplace, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // getResult throws ApiException when the user cancels or Google sign-in fails; both
            // cases end up in the catch below.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // Success needs no handling here, because signing in to Firebase triggers
                // onAuthStateChanged, which updates the screen.
                Authentication.firebaseAuthWithGoogle(requireActivity(), account.getIdToken(), new Authentication.OnAuthListener() {
                    @Override
                    public void onAuthSuccess(FirebaseUser user) {

                    }

                    @Override
                    public void onAuthFailed(String message) {
                        UIUtils.showErrorSnackBar(recyclerView, "Error: " + message);
                    }
                });
            } catch (ApiException e) {
                UIUtils.showErrorSnackBar(recyclerView, "Error: " + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
        // Stored in a field because the Firestore callbacks below read it later, after this method
        // has returned.
        firebaseUser = firebaseAuth.getCurrentUser();
        if (firebaseUser == null) {

//      user logged Out
        /*
        log first login screen open,
            only when it was the first time
         */
            if (!SharedPreferencesHelper.isFirstLoginScreenEventLogged(context)) {
                AnalyticsHelper.logEvent(application, AnalyticsHelper.EVENT_FIRST_LOGIN_SCREEN_OPEN, "", "");
                SharedPreferencesHelper.setFirstLoginScreenEventLogged(context, true);
            }

            groupLoginWithGoogle.setVisibility(View.VISIBLE);
            //noinspection ConstantConditions
            ((MainActivity) context).showBuyPremiumBanner(false);
        } else {
            // user Logged in
            /*
            Marketplace fragment open event logged,
                only of it was the first time the fragment was
                    opened
             */
            if (!SharedPreferencesHelper.isFirstMarketPlaceScreenEventLogged(context)) {
                AnalyticsHelper.logEvent(application, AnalyticsHelper.EVENT_FIRST_MARKET_PLACE_OPEN, "", "");
                SharedPreferencesHelper.setFirstMarketPlaceScreenEventLogged(context, true);
            }
            // clean preference for old users
            SharedPreferencesHelper.setIsSignedInFirstTimeForOldUser(context, false);

            groupLoginWithGoogle.setVisibility(View.GONE);

            // Update the downloads of already installed instruments of the user
            try {
                // Throwing jumps to the empty catch, which skips the whole sync while any package
                // download is running; the exception is used only as an early exit.
                if (adapter != null && adapter.isDownloadingInProgress()) {
                    throw new Exception("Downloading in progress");
                }
                ArrayList<String> tempAlreadyInstalledInstrumentNames = new ArrayList<String>();
                // Packages are read again from AudioPackageManager rather than taken from
                // audioPackages. Every instrument name of each downloaded package is collected, so
                // two downloaded packages with 2 and 3 instruments give 5 names. Names are not
                // removed when packages share an instrument.
                for (AudioPackage audioPackage : AudioPackageManager.getPackages(context)) {
                    if (audioPackage.isDownloaded(context)) {
                        tempAlreadyInstalledInstrumentNames.addAll(audioPackage.getPackageAudioInstrumentNames());
                    }
                }
                // Update downloaded instrument setting 'is_downloaded' field true on DB
                audioPackagesRepository.batchUpdateDownloadStatusByInstrumentNames(
                        tempAlreadyInstalledInstrumentNames,
                        true,
                        new FirestoreHelper.OnCompleteListener<Boolean>() {
                            @Override
                            public void onCompletedSuccessfully(Boolean value) {
                            }

                            @Override
                            public void onFailed(String message) {
                            }
                        }
                );
            } catch (Exception e) {
            }

            // checking doc already exists on database or not, and fetch data
            FirestoreHelper.doesUserAccountAlreadyExists(firebaseUser, new FirestoreHelper.OnCompleteListener<Map<String, Object>>() {
                @Override
                public void onCompletedSuccessfully(Map<String, Object> value) {
                    // the screen has gone (its activity ended) before the lookup returned
                    if (!isAdded()) return;
//                    update tabla instrument object
                    Boolean isPremium = (Boolean) value.get("purchased_premium_account");

                    // The tags "tag_fragment_practice" and "tag_tabla" must match the ones used
                    // when those fragments were added, or the premium state is not passed on.
                    PracticeFragment practiceFragment = (PracticeFragment) getParentFragmentManager().findFragmentByTag("tag_fragment_practice");
                    if (practiceFragment != null) {
                        //noinspection ConstantConditions
                        TablaFragment tablaFragment = (TablaFragment) practiceFragment.getChildFragmentManager().findFragmentByTag("tag_tabla");
                        if (tablaFragment != null) {
                            tablaFragment.setIsPremiumPurchased(isPremium);
                        }
                    }

                    // Storing premium purchase record
                    //noinspection ConstantConditions
                    SharedPreferencesHelper.setSharedPreferenceBoolean(
                            context,
                            "KEY_PREMIUM_PURCHASED",
                            isPremium != null ?
                                    isPremium : false

                    );

                    // Reads back the flag just stored. Premium hides both ads and banner; a true
                    // isAppTimeIsLess hides ads but leaves the banner as it was; otherwise both
                    // are shown.
                    if (AudioMarketplaceRepository.isPremiumPurchased(context)) {
                        //noinspection ConstantConditions
                        ((MainActivity) context).showBuyPremiumBanner(false);
                        //noinspection ConstantConditions
                        ((MainActivity) requireActivity()).hideAds();
                    } else if (SharedPreferencesHelper.isAppTimeIsLess(context)) {
                        //noinspection ConstantConditions
                        ((MainActivity) requireActivity()).hideAds();
                    } else {
                        //noinspection ConstantConditions
                        ((MainActivity) context).showBuyPremiumBanner(true);
                        //noinspection ConstantConditions
                        ((MainActivity) requireActivity()).showAds();
                    }
                }

                @Override
                public void onFailed(String message) {
                    // A "404" means the user has no document yet, so one is created, and its
                    // result is ignored. Any other message is shown in a snackbar, but only while
                    // the fragment still has a view.
                    if (message.equals("404")) {

                        FirestoreHelper.createUserAccount(
                                context,
                                firebaseUser,
                                new FirestoreHelper.OnCompleteListener<Boolean>() {
                                    @Override
                                    public void onCompletedSuccessfully(Boolean value) {
                                    }

                                    @Override
                                    public void onFailed(String message) {
                                    }
                                }
                        );
                    } else if (getView() != null) {
                        UIUtils.showErrorSnackBar(getView(), message);
                    }
                }
            });
        }
    }

    /**
     * logout
     */
    private void logout() {
        // Signs out of both Firebase and the Google client; clearing the Google account makes the
        // next sign-in ask which account to use.
        FirebaseAuth.getInstance().signOut();
        mGoogleSignInClient.signOut();
    }

    /**
     * Pairs a stored AudioInstrument with its billing SkuDetails and a per-item downloading flag;
     * items sort by instrument name.
     */
    public static class SkuInstrument implements Comparable<SkuInstrument> {
        private AudioInstrument audioInstrument;
        private SkuDetails skuDetails;
        private boolean downloading = false;

        public AudioInstrument getAudioInstrument() {
            return this.audioInstrument;
        }

        public void setAudioInstrument(AudioInstrument audioInstrument) {
            this.audioInstrument = audioInstrument;
        }

        public SkuDetails getSkuDetails() {
            return this.skuDetails;
        }

        public void setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
        }

        public SkuInstrument(AudioInstrument instrument, SkuDetails skuDetails) {
            this.audioInstrument = instrument;
            this.skuDetails = skuDetails;
        }

        public boolean isDownloading() {
            return this.downloading;
        }

        public void setDownloading(boolean downloading) {
            this.downloading = downloading;
        }

        /**
         * A null argument returns -1, so this item sorts before it. Names compare with
         * String.compareTo, which is case-sensitive: "Tabla" sorts before "swarmandal" because
         * capitals come first. A null name on either side throws.
         */
        @Override
        public int compareTo(SkuInstrument skuInstrument) {
            if (skuInstrument == null) {
                return -1;
            }
            return this.audioInstrument.getName().compareTo(skuInstrument.getAudioInstrument().getName());
        }
    }

}
