/*
 * Runs the profile and feedback tab. It shows the signed-in Firebase user's name, email and photo,
 * or a logged-out state. It shows or hides the statistics, reminder and premium entries based on
 * sign-in and a premium purchase, and it starts review, share, email, social and about-us actions
 * from click handlers that ButterKnife binds. The Firebase auth listener is registered between
 * onStart and onStop and caches the current user in firebaseUser, which onResume,
 * onFragmentSelected and the logout dialog read. The statistics dialog reads per-day practice
 * records from the Room DAO, charts them for today, the last week or by month, and scores a
 * consistency percentage against targets kept in shared preferences. Views are bound in
 * onViewCreated and unbound in onDestroyView, so any view work depends on that window.
 */
package com.zaldetia.singtico.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.squareup.picasso.Picasso;
import com.zaldetia.singtico.MainActivity;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.audio_marketplace.AudioMarketplaceRepository;
import com.zaldetia.singtico.audio_marketplace.AudioPackage;
import com.zaldetia.singtico.audio_marketplace.AudioPackageManager;
import com.zaldetia.singtico.audio_packages_syncing.room.dao.PracticeStatisticsDao;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.PracticeStatistics;
import com.zaldetia.singtico.audio_packages_syncing.room.repository.AudioPackagesRepository;
import com.zaldetia.singtico.audio_packages_syncing.room.resultset.DataGroupedByMonth;
import com.zaldetia.singtico.database.MainDatabase;
import com.zaldetia.singtico.firebase.auth.Authentication;
import com.zaldetia.singtico.firebase.firestore.FirestoreHelper;
import com.zaldetia.singtico.helpers.DialogsHelper;
import com.zaldetia.singtico.helpers.PracticeStatisticsHelper;
import com.zaldetia.singtico.helpers.SharedPreferencesHelper;
import com.zaldetia.singtico.practice.PracticeViewModel;
import com.zaldetia.singtico.read_section.webview.WebViewActivity;
import com.zaldetia.singtico.riyaz_alarm.RiyazAlarmActivity;
import com.zaldetia.singtico.utils.UIUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class FeedbackFragment extends Fragment implements FirebaseAuth.AuthStateListener {

    /**
     * Request code checked in onActivityResult; when a result carries it, the low-latency
     * preference is read again and passed to the shared PracticeViewModel.
     */
    public static final int REQUEST_CODE_CHANGE_LOW_LATENCY_SETTINGS = 12334;
    /**
     * Application id appended to the store listing URL that the rate and share actions build.
     */
    private static final String PACKAGE_NAME = "com.zaldetia.singtico";

    @BindView(R.id.feedback_fragment_root)
    ViewGroup feedBackFragmentRoot;

    /**
     * Built in onViewCreated to request an ID token and the email; its only use is creating
     * mGoogleSignInClient.
     */
    private GoogleSignInOptions gso;

    /**
     * Set in onAttach to the host context; openInAppReview casts it to Activity, so it must be the
     * hosting activity.
     */
    Context context;

    private FirebaseAuth mAuth;

    /**
     * Created in onViewCreated; the logout flow signs it out along with Firebase.
     */
    GoogleSignInClient mGoogleSignInClient;

    /**
     * Last user reported to onAuthStateChanged, or null; onResume, onFragmentSelected and the
     * logout button read this cached value instead of asking FirebaseAuth again.
     */
    private FirebaseUser firebaseUser;

    /**
     * Set true at the end of onViewCreated; onFragmentSelected does nothing until then, because
     * the bound views are not yet available.
     */
    private boolean isAlreadyCreated = false;

    /**
     * loginUser and logoutUser toggle the logged-in and logged-out groups as an opposite pair.
     */
    @BindView(R.id.fragment_feedback_group_user_logged_in)
    Group groupUserLoggedIn;
    @BindView(R.id.fragment_feedback_group_user_logged_out)
    Group groupUserLoggedOut;
    @BindView(R.id.fragment_feedback_user_profile_email)
    TextView textViewUserProfileEmail;
    @BindView(R.id.fragment_feedback_textview_user_profile_name)
    TextView textViewUserProfileName;
    @BindView(R.id.fragment_feedback_imageview_user_profile_photo)
    ImageView imageViewUserProfilePicture;


    /**
     * onResume, onFragmentSelected and onAuthStateChanged show these three entries only for a
     * signed-in user with a premium purchase; onViewCreated checks premium alone and sets only the
     * statistics entry.
     */
    @BindView(R.id.fragment_feedback_textview_riyaz_alarm)
    TextView textViewRiyazReminder;

    @BindView(R.id.fragment_feedback_textview_stats)
    TextView textViewRiyazStats;

    @BindView(R.id.fragment_feedback_textview_premium_indicator)
    TextView textviewPremiumIndicator;

    /**
     * Handle returned by ButterKnife.bind; onDestroyView calls unbind, which clears the bound view
     * fields.
     */
    private Unbinder unbinder;

    /**
     * Both are replaced on each rate-us tap; reviewInfo holds the result of requestReviewFlow,
     * which launchReviewFlow needs.
     */
    private ReviewManager manager;
    private ReviewInfo reviewInfo;

    /**
     * Scoped to the host activity, so other fragments of that activity share the same instance;
     * here it only receives the low-latency setting.
     */
    private PracticeViewModel practiceViewModel;
    /**
     * Created in onViewCreated with a default message; the logout flow gives it a new message
     * before showing it.
     */
    DialogsHelper.LoadingDialog loadingDialog;
    /**
     * Created in onViewCreated from the attached context; logout uses it to mark instruments as
     * not downloaded.
     */
    AudioPackagesRepository audioPackagesRepository;

    /**
     * Gets FirebaseAuth in the constructor so onStart can register the listener without a null
     * check.
     */
    public FeedbackFragment() {
        mAuth = FirebaseAuth.getInstance();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for dialogs, database access and the review flow, which use it in place of
        // requireContext.
        this.context = context;
    }

    @OnClick(R.id.fragment_feedback_textview_about_us)
    void openAboutUsDialog() {

        // The holder view exists once create() returns; its children are looked up after show()
        // and then filled in.
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_about_us))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOverlayBackgroundResource(R.color.colorTranslucentWhite)
                .setCancelable(true)
                .create();
        dialog.show();
        TextView linkTextView = dialog.getHolderView().findViewById(R.id.dialog_about_us_link_website);
        TextView textViewVersionName = dialog.getHolderView().findViewById(R.id.dialog_about_us_textview_version_name);

        textViewVersionName.setText(
                getString(R.string.version).
                        concat(" ").
                        concat("3.0.1")
        );

        // Wraps the site text in u tags so Html.fromHtml renders it underlined, marking it as a
        // link.
        linkTextView.setText(Html.fromHtml("<u>" + getString(R.string.www_zaldetia_com) + "</u>"));
        // Opens the site inside the app's WebViewActivity, passing the address as an extra,
        // instead of handing it to an external browser.
        linkTextView.setOnClickListener(v -> {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_URL, "https://www.music-app.example");
            startActivity(intent);
        });

        dialog.getHolderView().findViewById(R.id.dialog_about_btn_close).setOnClickListener(clickedView -> {

            // The dialog is cancelable, so a back press or an outside tap may already have closed
            // it; the check skips dismissing it a second time.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Starts no sign-in here; it switches the host's bottom navigation to the profile tab, so the
     * host must be MainActivity or the cast throws ClassCastException.
     */
    @OnClick(R.id.fragment_feedback_btn_textview_login)
    void login() {
        ((MainActivity) requireActivity()).setSelectedTab(R.id.bottomNavigationProfileMarketId);
    }

    @OnClick(R.id.fragment_feedback_btn_textview_logout)
    void logout() {

        // Confirmation dialog; sign-out happens only after the confirm button is pressed and the
        // device update succeeds.
        final DialogPlus dialog = DialogPlus.newDialog(requireContext())
                .setOverlayBackgroundResource(R.color.colorTranslucentWhite)
                .setContentHolder(new ViewHolder(R.layout.dialog_confirm_logout))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCancelable(true)
                .create();

        Button logoutButton =
                dialog.getHolderView().findViewById(R.id.dialog_confirm_logout_btn_logout);

        Button cancelButton =
                dialog.getHolderView().findViewById(R.id.dialog_confirm_logout_btn_cancel);

        logoutButton.setOnClickListener(clickedView -> {
            // With no cached user, the confirm button does nothing and the dialog stays open.
            if (firebaseUser != null) {
                // The user's device record is updated first, and Firebase and Google sign out only
                // when that succeeds; a failed update leaves the user signed in and closes the
                // dialog with an error.
                FirestoreHelper.updateDeviceForUser(requireContext(), firebaseUser, new FirestoreHelper.OnCompleteListener<Boolean>() {
                    @Override
                    public void onCompletedSuccessfully(Boolean completed) {
                        // Both sessions are cleared and the UI switches to logged-out before the
                        // confirmation dialog closes and the loading dialog appears.
                        FirebaseAuth.getInstance().signOut();
                        mGoogleSignInClient.signOut();
                        logoutUser();
                        dialog.dismiss();

                        loadingDialog.setMessage("Logging out. please wait...");
                        loadingDialog.show();

                        // Collects every instrument name from each package that
                        // AudioPackageManager.getPackages returns and marks them all as not
                        // downloaded in one batch; the loading dialog is dismissed on success, on
                        // failure and on any thrown exception.
                        try {
                            ArrayList<String> instrumentsList = new ArrayList<>();
                            for (AudioPackage pack :
                                    AudioPackageManager.getPackages(context)) {
                                instrumentsList.addAll(pack.getPackageAudioInstrumentNames());
                            }
                            audioPackagesRepository.batchUpdateDownloadStatusByInstrumentNames(instrumentsList, false, new FirestoreHelper.OnCompleteListener<Boolean>() {
                                @Override
                                public void onCompletedSuccessfully(Boolean completed) {
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void onFailed(String error) {
                                    loadingDialog.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailed(String error) {
                        // Concatenating with an empty string shows a null error as the text null
                        // instead of passing null on.
                        UIUtils.showErrorSnackBar(getView(), "" + error);
                        dialog.dismiss();
                    }
                }, "");
            }
        });

        cancelButton.setOnClickListener(clickedView -> dialog.dismiss());

        dialog.show();
    }

    @Override
    public void onResume() {
        // Applies the visibility rules again on each resume using the cached firebaseUser; in the
        // signed-out branch only the statistics and reminder entries are hidden.
        super.onResume();
        if (firebaseUser != null) {
            if (AudioMarketplaceRepository.isPremiumPurchased(requireContext())) {
                textViewRiyazStats.setVisibility(View.VISIBLE);
                textviewPremiumIndicator.setVisibility(View.VISIBLE);
                textViewRiyazReminder.setVisibility(View.VISIBLE);
            } else {
                textViewRiyazStats.setVisibility(View.GONE);
                textviewPremiumIndicator.setVisibility(View.GONE);
                textViewRiyazReminder.setVisibility(View.GONE);
            }
        } else {
            textViewRiyazStats.setVisibility(View.GONE);
            textViewRiyazReminder.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.fragment_feedback_textview_rate_us)
    void openInAppReview() {
        // A new manager is created on each tap; requestReviewFlow is asynchronous and its result
        // arrives in the listener below.
        manager = ReviewManagerFactory.create(context);
        manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    // After the in-app review flow reports success, the store listing is opened as
                    // well through ACTION_VIEW.
                    manager.launchReviewFlow((Activity) context, reviewInfo).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Intent i = new Intent(Intent.ACTION_VIEW);


                            i.setData(Uri.parse("https://play.google.com/store/apps/details?" +
                                    "id=" + PACKAGE_NAME));
                            startActivity(i);
                        }

                    });

                } else {
                    // When requestReviewFlow fails, the store listing is opened directly instead.
                    Intent i = new Intent(Intent.ACTION_VIEW);


                    i.setData(Uri.parse("https://play.google.com/store/apps/details?" +
                            "id=" + PACKAGE_NAME));
                    startActivity(i);
                }
            }
        });
    }

    @OnClick(R.id.fragment_feedback_textview_follow_on_facebook)
    void openFacebookPage() {
        // Hands the page URL to whichever app handles ACTION_VIEW for it.
        Intent i = new Intent(Intent.ACTION_VIEW);

        i.setData(Uri.parse("https://www.facebook.com/Singtico"));
        startActivity(i);
    }

    @OnClick(R.id.fragment_feedback_textview_share)
    void shareApp() {
        // Any exception raised while building or starting the share is swallowed, so the tap then
        // has no visible effect.
        try {


            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Singtico");
            String shareMessage = "";

            // The message begins with a newline and the invitation, followed by the store link
            // tagged with a utm_medium parameter.
            shareMessage = shareMessage + "\nHey there, checkout Singtico! where you can Practise, Record and Read stuff on Indian classical music. \n  \n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME + "&utm_medium=app_share \n\n";

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "Share the app now"));
            // The snackbar appears as soon as the chooser starts, not after a target is picked.
            UIUtils.showSnackBar(feedBackFragmentRoot, getString(R.string.sharing));

        } catch (Exception ignored) {
        }
    }

    @OnClick(R.id.fragment_feedback_textview_write_feedback)
    void writeEmailFeedback() {
        String subject = "[Feedback] Singtico Android App";
        String bodyText = "Enter Feedback/Suggestion here";
        // Uri.encode percent-encodes the subject and body so that spaces and brackets survive
        // inside the mailto query; the cc parameter is left empty.
        final String uriText =
                "mailto:" + "support@music-app.example" +
                        "?cc=" + "" +
                        "&subject=" + Uri.encode(subject) +
                        "&body=" + Uri.encode(bodyText);
        Uri uri = Uri.parse(uriText);

        // ACTION_SENDTO with a mailto URI offers only apps that handle that scheme; when none is
        // found, the catch shows an error snackbar.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(uri);
        try {
            startActivity(Intent.createChooser(sendIntent, "Choose Email client:"));
        } catch (ActivityNotFoundException ex) {
            UIUtils.showErrorSnackBar(requireView(), "Sorry. No Email client is installed in your smartphone.");
        }
    }

    @OnClick(R.id.fragment_feedback_textview_stats)
    void practiseStatistics() {

        // Builds the statistics dialog, wires the Today, Weekly and Monthly tabs to redraw the
        // same chart, computes the consistency score once, then simulates a Today tap so the
        // dialog opens on that tab.
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.practise_statistics))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCancelable(true)
                .setOverlayBackgroundResource(R.color.colorTranslucentWhite)
                .create();
        dialog.show();

        // Time Values will be in milliseconds always
        final DecimalFormat df = new DecimalFormat("#.00");

        // Value axes hide their labels and both start at zero so bars grow from the baseline; the
        // legend and description are turned off.
        BarChart chart = dialog.getHolderView().findViewById(R.id.ps_chart);
        chart.getXAxis().setTextColor(getResources().getColor(android.R.color.white));
        chart.getLegend().setTextColor(getResources().getColor(android.R.color.white));
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisLeft().setAxisMinimum(0.0f);
        chart.getAxisRight().setAxisMinimum(0.0f);
        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);

        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        final TextView todayTxtView = dialog.getHolderView().findViewById(R.id.ps_textview_today);
        final TextView weeklyTxtView = dialog.getHolderView().findViewById(R.id.ps_textview_weekly);
        final TextView monthlyTxtView = dialog.getHolderView().findViewById(R.id.ps_textview_monthly);
        final TextView totalPractiseTime = dialog.getHolderView().findViewById(R.id.ps_total_practise_time);
        final TextView consistencyPercentage = dialog.getHolderView().findViewById(R.id.ps_consistency_textview);
        TextView consistencyTime = dialog.getHolderView().findViewById(R.id.ps_edittext_consistency_time);
        TextView consistencyDuration = dialog.getHolderView().findViewById(R.id.ps_edittext_consistency_duration);
        TextView setConsistencyButton = dialog.getHolderView().findViewById(R.id.ps_btn_set_consistency);
        ConstraintLayout setConsistencyViewParent = dialog.getHolderView().findViewById(R.id.ps_set_consistency_parent);

        TextView statsNoteTextView = dialog.getHolderView().findViewById(R.id.ps_stats_note_textview);

        // The note appends the stats reset time from shared preferences, formatted as a yyyy-MM-dd
        // date in the device time zone.
        Long statsResetTime = SharedPreferencesHelper.getStatsResetTime(context);
        String resetDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(statsResetTime));

        statsNoteTextView.setText(getResources().getString(R.string.statistics_note) +
                " " + resetDate);

        // Each tab listener first restyles the three tabs, marking itself selected and the other
        // two plain, then clears the chart before loading new data.
        View.OnClickListener todayStatsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View dialogView) {

                todayTxtView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                todayTxtView.setBackgroundResource(R.drawable.drawable_tab_selected);
                weeklyTxtView.setTextColor(getResources().getColor(android.R.color.white));
                weeklyTxtView.setBackgroundResource(R.drawable.drawable_tab);
                monthlyTxtView.setTextColor(getResources().getColor(android.R.color.white));
                monthlyTxtView.setBackgroundResource(R.drawable.drawable_tab);


                chart.clear();
                // Looks up the single record for today's date; when there is none, only the total
                // text is reset to 0 min and the chart stays cleared.
                PracticeStatistics statistics =
                        MainDatabase.getDatabase(context).practiceStatisticsDao().getDataForDate(
                                new Date(PracticeStatisticsHelper.getTodaysTime().getTimeInMillis())
                        );

                if (statistics != null) {
                    // Dividing by 60000 turns milliseconds into minutes; df rounds to two decimals
                    // and Float.valueOf drops trailing zeros, so 90000 ms shows as 1.5 min.
                    totalPractiseTime.setText(Float.valueOf(df.format(statistics.getPractise_time() / 60000f)) + " min");
                    ArrayList<BarEntry> entries = new ArrayList<>();
                    entries.add(new BarEntry(0, statistics.getPractise_time() / 60000f));

                    BarDataSet dataSet = new BarDataSet(entries, "Riyaz Time");
                    dataSet.setValueTextColor(getResources().getColor(android.R.color.white));
                    dataSet.setValueTextSize(8f);

                    dataSet.setValueFormatter(new IValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                            return Float.valueOf(df.format(value)) + " min";
                        }
                    });
                    ArrayList<IBarDataSet> dataSetsList = new ArrayList<>();
                    dataSetsList.add(dataSet);

                    BarData data = new BarData(dataSetsList);
                    dataSet.setColors(new int[]{getResources().getColor(R.color.colorAccent)});
                    chart.setData(data);

                    chart.setFitBars(true);
                    XAxis xAxis = chart.getXAxis();
                    // The one bar sits at x 0 on an axis from -1 to 1; forcing three labels places
                    // them at -1, 0 and 1, and the formatter blanks both ends so only Today
                    // appears under the bar.
                    xAxis.setAxisMaximum(1f);
                    xAxis.setAxisMinimum(-1f);

                    xAxis.setLabelCount(3, true);

                    xAxis.setValueFormatter(new IndexAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            if (value == -1f || value == 1f) {
                                return "";
                            }

                            return "Today";
                        }
                    });


                    chart.invalidate();

                } else {
                    totalPractiseTime.setText("0 min");
                }

            }
        };

        todayTxtView.setOnClickListener(todayStatsClickListener);


        View.OnClickListener weeklyStatsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weeklyTxtView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                weeklyTxtView.setBackgroundResource(R.drawable.drawable_tab_selected);
                todayTxtView.setTextColor(getResources().getColor(android.R.color.white));
                todayTxtView.setBackgroundResource(R.drawable.drawable_tab);
                monthlyTxtView.setTextColor(getResources().getColor(android.R.color.white));
                monthlyTxtView.setBackgroundResource(R.drawable.drawable_tab);


                chart.clear();
                PracticeStatisticsDao practiceStatisticsDao = MainDatabase.getDatabase(context).practiceStatisticsDao();
                Calendar today = PracticeStatisticsHelper.getTodaysTime();
                // Loads records from last week's time up to today; bars are placed by their
                // position in the list, not by date, so a day with no record leaves no gap.
                final List<PracticeStatistics> practiceStatisticsList = practiceStatisticsDao.getDataBetweenDates(
                        new Date(PracticeStatisticsHelper.getLastWeeksTime().getTimeInMillis()),
                        new Date(today.getTimeInMillis())
                );


                if (practiceStatisticsList != null) {
                    ArrayList<BarEntry> entries = new ArrayList<>();

                    // The total adds raw milliseconds and converts only once, so per-bar rounding
                    // does not build up.
                    float totalPractiseTimeMillis = 0f;
                    for (int i = 0; i < practiceStatisticsList.size(); i++) {
                        PracticeStatistics practiceStatistics = practiceStatisticsList.get(i);
                        entries.add(new BarEntry(i, practiceStatistics.getPractise_time() / 60000f));

                        totalPractiseTimeMillis = totalPractiseTimeMillis + practiceStatistics.getPractise_time();
                    }
                    // With an empty list the total formats as 0.0 min, because df turns zero into
                    // .00 and Float.valueOf reads that back as 0.0.
                    totalPractiseTime.setText(Float.valueOf(df.format(totalPractiseTimeMillis / 60000f)) + " min");
                    BarDataSet dataSet = new BarDataSet(entries, "Riyaz Time");

                    dataSet.setValueTextColor(getResources().getColor(android.R.color.white));
                    dataSet.setValueTextSize(8f);

                    dataSet.setValueFormatter(new IValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                            return Float.valueOf(df.format(value)) + " min";
                        }
                    });
                    ArrayList<IBarDataSet> dataSetsList = new ArrayList<>();
                    dataSetsList.add(dataSet);

                    BarData data = new BarData(dataSetsList);
                    dataSet.setColors(new int[]{getResources().getColor(R.color.colorAccent)});
                    chart.setData(data);

                    chart.setFitBars(true);
                    XAxis xAxis = chart.getXAxis();
                    // The axis runs from -1 to the list size with size plus two forced labels, one
                    // per whole number; with 5 records the labels fall at -1 through 5, and the
                    // formatter blanks -1 and 5.
                    xAxis.setAxisMaximum(practiceStatisticsList.size());
                    xAxis.setAxisMinimum(-1f);

                    xAxis.setLabelCount(practiceStatisticsList.size() + 2, true);
                    xAxis.setDrawLabels(true);

                    xAxis.setValueFormatter(new IndexAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {

                            // Padding positions get no label; every other value is cast to int and
                            // used as a list index.
                            if (value == -1f || value >= practiceStatisticsList.size()) {
                                return "";
                            }
                            Calendar cal = Calendar.getInstance();
                            cal.setTimeInMillis(practiceStatisticsList.get((int) value).getPractise_date().getTime());
                            int day = cal.get(Calendar.DAY_OF_WEEK);

                            // Today is chosen by weekday alone, so any record that falls on
                            // today's weekday gets it; other records index DAYS by Calendar's
                            // DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday.
                            if (today.get(Calendar.DAY_OF_WEEK) == day) {
                                return "Today";
                            }

                            return PracticeStatisticsHelper.DAYS[day];
                        }
                    });


                    chart.invalidate();
                } else {
                    totalPractiseTime.setText("0 min");
                }

            }
        };

        weeklyTxtView.setOnClickListener(weeklyStatsClickListener);

        View.OnClickListener monthlyStatsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthlyTxtView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                monthlyTxtView.setBackgroundResource(R.drawable.drawable_tab_selected);
                todayTxtView.setTextColor(getResources().getColor(android.R.color.white));
                todayTxtView.setBackgroundResource(R.drawable.drawable_tab);
                weeklyTxtView.setTextColor(getResources().getColor(android.R.color.white));
                weeklyTxtView.setBackgroundResource(R.drawable.drawable_tab);


                chart.clear();
                PracticeStatisticsDao practiceStatisticsDao = MainDatabase.getDatabase(context).practiceStatisticsDao();

                // One row per month with its summed time; the total text adds up every month
                // returned.
                final List<DataGroupedByMonth> dataGroupedByMonthList = practiceStatisticsDao.getAllDataGroupedByMonth();


                if (dataGroupedByMonthList != null) {
                    ArrayList<BarEntry> entries = new ArrayList<>();

                    float totalPractiseTimeMillis = 0f;
                    for (int i = 0; i < dataGroupedByMonthList.size(); i++) {
                        DataGroupedByMonth dataGroupedByMonth = dataGroupedByMonthList.get(i);
                        entries.add(new BarEntry(i, dataGroupedByMonth.monthly_time / 60000f));

                        totalPractiseTimeMillis = totalPractiseTimeMillis + dataGroupedByMonth.monthly_time;
                    }

                    totalPractiseTime.setText(Float.valueOf(df.format(totalPractiseTimeMillis / 60000f)) + " min");
                    BarDataSet dataSet = new BarDataSet(entries, "Riyaz Time");

                    dataSet.setValueTextColor(getResources().getColor(android.R.color.white));
                    dataSet.setValueTextSize(8f);

                    dataSet.setValueFormatter(new IValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                            // Monthly bar values use the suffix m, while the total text uses min.
                            return Float.valueOf(df.format(value)) + " m";
                        }
                    });
                    ArrayList<IBarDataSet> dataSetsList = new ArrayList<>();
                    dataSetsList.add(dataSet);

                    BarData data = new BarData(dataSetsList);

                    dataSet.setColors(new int[]{getResources().getColor(R.color.colorAccent)});

                    chart.setData(data);

                    chart.setFitBars(true);
                    XAxis xAxis = chart.getXAxis();
                    // Same padding scheme as the weekly tab: axis from -1 to the month count, with
                    // one forced label per whole number.
                    xAxis.setAxisMaximum(dataGroupedByMonthList.size());
                    xAxis.setAxisMinimum(-1f);

                    xAxis.setLabelCount(dataGroupedByMonthList.size() + 2, true);
                    xAxis.setDrawLabels(true);

                    xAxis.setValueFormatter(new IndexAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {

                            if (value == -1f || value >= dataGroupedByMonthList.size()) {
                                return "";
                            }
                            // MONTHS is indexed by the practise_month value that the grouped query
                            // returns.
                            return PracticeStatisticsHelper.MONTHS[dataGroupedByMonthList.get((int) value).practise_month.intValue()];
                        }
                    });


                    chart.invalidate();
                } else {
                    totalPractiseTime.setText("0 min");
                }
            }
        };

        monthlyTxtView.setOnClickListener(monthlyStatsClickListener);

        View.OnClickListener setConsistencyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap only reveals the input form; a tap while the form is visible
                // validates and saves the targets.
                if (setConsistencyViewParent.getVisibility() == View.GONE) {
                    setConsistencyViewParent.setVisibility(View.VISIBLE);
                } else {
                    // Both fields must be non-blank; the min-max filters admit only text that
                    // parses as a whole number in range, and parseLong relies on that.
                    if (consistencyTime.getText().toString().trim().isEmpty() ||
                            consistencyDuration.getText().toString().trim().isEmpty()) {
                        UIUtils.showErrorSnackBar(v, "Time and consistency values should not be empty!");
                        return;
                    }
                    // Both targets are stored in milliseconds: 30 minutes becomes 1,800,000 and 7
                    // days becomes 604,800,000.
                    SharedPreferencesHelper.setStatsConsistencyTime(context, (Long.parseLong(consistencyTime.getText().toString()) * 60 * 1000));
                    SharedPreferencesHelper.setStatsConsistencyDuration(context, (Long.parseLong(consistencyDuration.getText().toString()) * 1000 * 60 * 60 * 24));

                    // Restarts the scoring window at last week's time, so practice before that
                    // point no longer counts toward the score.
                    SharedPreferencesHelper.setStatsConsistencyResetDate(context, PracticeStatisticsHelper.getLastWeeksTime().getTimeInMillis());

                    setConsistencyViewParent.setVisibility(View.GONE);

                    // setConsistency reads back the values just stored and recomputes the
                    // displayed percentage.
                    setConsistency(consistencyTime, consistencyDuration, consistencyPercentage, df);

                    // Hides the soft keyboard using the button's window token.
                    InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    UIUtils.showSnackBar(dialog.getHolderView(), context.getString(R.string.statistics_consistency_set_success));
                }


            }
        };

        setConsistencyButton.setOnClickListener(setConsistencyClickListener);

        // Fills the form from the saved targets and shows the score before any tab has been
        // chosen.
        setConsistency(consistencyTime, consistencyDuration, consistencyPercentage, df);

        // Runs the Today listener so the dialog opens showing today's data.
        todayTxtView.callOnClick();
    }

    private void setConsistency(final TextView consistTimeTxtView,
                                final TextView consistDurationTxtView,
                                final TextView consistencyPercentageTxtView,
                                final DecimalFormat df) {

        // Stored milliseconds are converted back to whole minutes and days by integer division,
        // which truncates; the scoring below compares against these boxed Long values.
        final Long consistencyTime = SharedPreferencesHelper.getStatsConsistencyTime(context) / 60000L; // Minutes
        final Long consistencyDuration = SharedPreferencesHelper.getStatsConsistencyDuration(context) / 86400000L; // Days

        // The inputs are prefilled only when both targets are nonzero; otherwise the fields keep
        // whatever text they had.
        if (consistencyTime != 0 && consistencyDuration != 0) {
            consistTimeTxtView.setText(consistencyTime + "");
            consistDurationTxtView.setText(consistencyDuration + "");
        }

        // Limits duration input to 1 through 30 and time input to 1 through 43200; the filters are
        // set again on every call.
        consistDurationTxtView.setFilters(new InputFilter[]{new InputFilterMinMax("1", "30")});
        consistTimeTxtView.setFilters(new InputFilter[]{new InputFilterMinMax("1", "43200")});


        final PracticeStatisticsDao practiceStatisticsDao = MainDatabase.getDatabase(context).practiceStatisticsDao();

        // The window starts at the saved reset date; with 0 the loop below builds no days, so the
        // score stays 0.
        long resetDate = SharedPreferencesHelper.getStatsConsistencyResetDate(context);

        List<PracticeStatistics> dataBetweenDates =
                practiceStatisticsDao.getDataBetweenDates(
                        new Date(resetDate),
                        new Date(PracticeStatisticsHelper.getTodaysTime().getTimeInMillis())
                );

        int days = 0;

        if (resetDate != 0) {
            // Counts whole days from the reset date to today, including both ends, so a reset
            // exactly seven days before today gives 8 entries.
            days = (int) ((PracticeStatisticsHelper.getTodaysTime().getTimeInMillis() - resetDate) / 86400000L) + 1;
        }

        // One entry per day since the reset date; days without a record count as zero
        ArrayList<Long> timeList = new ArrayList<>();
        // i indexes the records and advances only on a match, so an unmatched record is compared
        // against each later day until its date comes up; days pair with records only when the
        // records are in ascending date order.
        int i = 0;
        for (int day = 0; day < days; day++) {
            if (i >= dataBetweenDates.size()) {
                timeList.add(0L);
                resetDate = resetDate + (86400000L); // +1 Day
                continue;
            }
            PracticeStatistics practiceStatistics = dataBetweenDates.get(i);
            // A record counts only when its timestamp equals the stepped day exactly; any other
            // time of day leaves that day at 0.
            if (resetDate != practiceStatistics.getPractise_date().getTime()) {
                timeList.add(0L);
            } else {
                timeList.add(practiceStatistics.getPractise_time());
                i++;
            }

            resetDate = resetDate + (86400000L); // +1 Day
        }

        // Days are grouped into cycles of consistencyDuration days. For example, with a duration
        // of 3, a target of 10 minutes and 8 days, cycles close after days 3 and 6 and the last
        // two days are left over; cycle sums of 15 and 5 minutes score 100 and 50, which average
        // to 75.
        int currentCycle = 1;
        long consistencyCycles = 0;
        float consistencyPercentage = 0f;

        float cyclePractiseTime = 0f;
        for (int cycle = 0; cycle < timeList.size(); cycle++) {
            cyclePractiseTime = cyclePractiseTime + timeList.get(cycle);

            // consistencyDuration is unboxed from Long here. With a duration of 0 this never
            // matches, because currentCycle starts at 1. No cycle then closes, and every day
            // accumulates into cyclePractiseTime.
            if (currentCycle == consistencyDuration) {
                // A cycle that meets the target scores 100; a shorter one scores its share, so 5
                // of 10 minutes gives 50.
                if (cyclePractiseTime >= (consistencyTime * 60 * 1000L)) {
                    consistencyPercentage = consistencyPercentage + 100f;
                } else {
                    consistencyPercentage = consistencyPercentage + ((cyclePractiseTime * 100f) / (consistencyTime * 1000f * 60f));
                }
                // Resetting the sum and the counter starts the next cycle fresh; leftover days
                // after the last closed cycle never enter the average.
                cyclePractiseTime = 0;
                currentCycle = 1;
                consistencyCycles++;
            } else {
                currentCycle++;
            }

        }
        // Reached when no full cycle added anything: either there were fewer than
        // consistencyDuration days, or every closed cycle scored 0. The leftover partial-cycle sum
        // is then scored on its own. With a target of 0, any non-empty list scores 100, because
        // cyclePractiseTime >= 0 always holds.
        if (consistencyPercentage == 0f) { // For less than a consistent cycle
            if (!timeList.isEmpty()) {
                if (cyclePractiseTime >= (consistencyTime * 60 * 1000L)) {
                    consistencyPercentage = consistencyPercentage + 100f;
                } else {
                    consistencyPercentage = consistencyPercentage + ((cyclePractiseTime * 100f) / (consistencyTime * 1000f * 60f));
                }
            }

        } else if (consistencyTime != 0) { // In Percentage
            // Average over the closed cycles; consistencyCycles is at least 1 here, because the
            // percentage only grows when a cycle closes.
            consistencyPercentage = (consistencyPercentage / consistencyCycles);
        } else {
            // Reached only when the percentage is nonzero and the time target is 0.
            consistencyPercentage = 0f;
        }


        // Uses the same two-decimal rounding as the chart, so a score of 75 shows as 75.0 %.
        consistencyPercentageTxtView.setText(Float.valueOf(df.format(consistencyPercentage)) + " %");
    }

    /**
     * Applies the same visibility rules as onResume, but only after onViewCreated has bound the
     * views.
     */
    public void onFragmentSelected() {
        if (isAlreadyCreated) {
            if (firebaseUser != null) {
                if (AudioMarketplaceRepository.isPremiumPurchased(requireContext())) {
                    textViewRiyazStats.setVisibility(View.VISIBLE);
                    textviewPremiumIndicator.setVisibility(View.VISIBLE);
                    textViewRiyazReminder.setVisibility(View.VISIBLE);
                } else {
                    textViewRiyazStats.setVisibility(View.GONE);
                    textviewPremiumIndicator.setVisibility(View.GONE);
                    textViewRiyazReminder.setVisibility(View.GONE);
                }
            } else {
                textViewRiyazStats.setVisibility(View.GONE);
                textViewRiyazReminder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * InputFilter that keeps a field's numeric value within a range by rejecting edits that would
     * leave it.
     */
    private class InputFilterMinMax implements InputFilter {
        private int min, max;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        /**
         * The string form parses both bounds with Integer.parseInt and is the form setConsistency
         * uses.
         */
        public InputFilterMinMax(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {

                // The candidate is the whole existing text followed by the new text, wherever the
                // edit lands; with 3 present and 5 typed, 35 is tested and rejected by the 1 to 30
                // filter. Returning null keeps the edit, and returning empty text drops it, as
                // happens for anything that does not parse.
                int input = Integer.parseInt(dest.toString() + source.toString());
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException ignored) {
            }
            return "";
        }

        private boolean isInRange(int min, int max, int input) {
            // Bounds are accepted in either order, so (1, 30) and (30, 1) allow the same values.
            return max > min ? input >= min && input <= max : input >= max && input <= min;
        }
    }

    public static FeedbackFragment getInstance() {
        // Plain factory; the fragment carries no arguments.
        return new FeedbackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without attaching to the container; the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These use the context stored in onAttach; ButterKnife.bind must run before any bound
        // view below is touched.
        audioPackagesRepository = new AudioPackagesRepository(context);
        loadingDialog = new DialogsHelper.LoadingDialog(context, "Loading. please wait...");

        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(requireContext(), gso);
        unbinder = ButterKnife.bind(FeedbackFragment.this, view);

        // Only the statistics entry is set here, and only by premium; the sign-in rules are
        // applied in onResume and onAuthStateChanged.
        if (AudioMarketplaceRepository.isPremiumPurchased(requireContext())) {
            textViewRiyazStats.setVisibility(View.VISIBLE);
        } else {
            textViewRiyazStats.setVisibility(View.GONE);
        }

        practiceViewModel = new ViewModelProvider(requireActivity()).get(PracticeViewModel.class);
        // Set last, after binding, so onFragmentSelected only acts on bound views.
        isAlreadyCreated = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After unbind the bound view fields are null, which is why logoutUser checks its groups
        // for null.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHANGE_LOW_LATENCY_SETTINGS) {
            // Reads the preference back instead of using the result intent, which is ignored for
            // this request code.
            practiceViewModel.setLowLatencyEnabled(SharedPreferencesHelper.isLowLatencyMode(requireContext()));
        }

        // Result of the Google sign-in flow
        if (requestCode == 8778) {

            // getResult(ApiException.class) throws ApiException when sign-in failed, which the
            // catch below handles; on success the account's ID token is exchanged for a Firebase
            // session.
            com.google.android.gms.tasks.Task<GoogleSignInAccount> task =

                    GoogleSignIn.getSignedInAccountFromIntent(data);

            try {

                GoogleSignInAccount account =

                        task.getResult(ApiException.class);


                Authentication.firebaseAuthWithGoogle(requireActivity(), account.getIdToken(), new Authentication.OnAuthListener() {
                    @Override
                    public void onAuthSuccess(FirebaseUser user) {
                        // Fills the profile directly on success; onAuthStateChanged also fills it
                        // when it sees the new Firebase user.
                        loginUser(user.getDisplayName(), user.getEmail(), user.getPhotoUrl());
                    }

                    @Override
                    public void onAuthFailed(String error) {
                        UIUtils.showErrorSnackBar(requireView(), "Error: " + error);
                    }
                });

            } catch (ApiException e) {
                UIUtils.showErrorSnackBar(requireView(), "Error: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Fills the profile header and switches the groups to the logged-in state; Picasso loads the
     * photo into the image view in the background.
     */
    private void loginUser(String name, String email, Uri url) {
        textViewUserProfileEmail.setText(email);

        textViewUserProfileName.setText(name);

        Picasso.get().load(url).into(imageViewUserProfilePicture);

        groupUserLoggedIn.setVisibility(View.VISIBLE);
        groupUserLoggedOut.setVisibility(View.GONE);
    }

    /**
     * Method to display the UI Logged Out state
     */
    final void logoutUser() {

        if (groupUserLoggedIn != null) {
            groupUserLoggedIn.setVisibility(View.GONE);
        }
        if (groupUserLoggedOut != null) {
            groupUserLoggedOut.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered only while started and removed in onStop, so no auth callbacks arrive while
        // the fragment is stopped.
        mAuth.addAuthStateListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mAuth.removeAuthStateListener(this);
    }

    @Override
    public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {

        // The user is cached before the isAdded check, so firebaseUser stays current even when
        // view updates are skipped.
        FirebaseUser user = firebaseAuth.getCurrentUser();
        firebaseUser = user;
        if (!isAdded()) {
            return;
        }

        if (firebaseUser == null) {

            // Signed out: switches to the logged-out group and hides all three premium entries.
            logoutUser();
            textviewPremiumIndicator.setVisibility(View.GONE);
            textViewRiyazReminder.setVisibility(View.GONE);
            textViewRiyazStats.setVisibility(View.GONE);

        } else {
            // Signed in: statistics and reminder follow the premium check, the profile is filled,
            // then the premium indicator follows the same check.
            if (AudioMarketplaceRepository.isPremiumPurchased(requireContext())) {
                textViewRiyazStats.setVisibility(View.VISIBLE);
                textViewRiyazReminder.setVisibility(View.VISIBLE);
            } else {
                textViewRiyazStats.setVisibility(View.GONE);
                textViewRiyazReminder.setVisibility(View.GONE);
            }

            loginUser(user.getDisplayName(), user.getEmail(), user.getPhotoUrl());

            if (AudioMarketplaceRepository.isPremiumPurchased(requireContext())) {
                textviewPremiumIndicator.setVisibility(View.VISIBLE);
            } else {
                textviewPremiumIndicator.setVisibility(View.GONE);
            }
        }
    }


    @OnClick(R.id.fragment_feedback_textview_riyaz_alarm)
    void openRiyazAlarm() {
        // Opens the reminder screen as a separate activity without any extras.
        Intent toRiyazAlarmIntent = new Intent(requireContext(), RiyazAlarmActivity.class);
        startActivity(toRiyazAlarmIntent);
    }
}
