/*
 * Binds the views of the feedback screen layout to fields of a FeedbackFragment and routes their
 * clicks to the fragment's methods, then undoes both in unbind. The constructor finds each
 * required view in the source view and assigns the typed views to target fields. For clickable
 * views it attaches a debouncing listener that calls one target method, and keeps the view in its
 * own field so unbind can detach it later. unbind clears the target first, so a second call throws
 * IllegalStateException.
 */
package com.zaldetia.singtico.feedback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldetia.singtico.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs; null afterwards, which is how a repeated unbind is
   * detected.
   */
  private FeedbackFragment target;

  /**
   * Each of these listener fields keeps a clicked view only so unbind can remove its listener;
   * none is read anywhere else.
   */
  private View statsListenerView;

  private View alarmListenerView;

  private View aboutUsListenerView;

  private View loginListenerView;

  private View logoutListenerView;

  private View rateListenerView;

  private View facebookListenerView;

  private View shareListenerView;

  private View feedbackListenerView;

  /**
   * Every lookup is required: when an id is missing or has the wrong type, the Utils call throws,
   * and its quoted description names the field or method in the error.
   */
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    View view;
    target.groupUserLoggedIn = Utils.findRequiredViewAsType(source, R.id.fragment_feedback_group_user_logged_in, "field 'groupUserLoggedIn'", Group.class);
    target.textviewPremiumIndicator = Utils.findRequiredViewAsType(source, R.id.fragment_feedback_textview_premium_indicator, "field 'textviewPremiumIndicator'", TextView.class);
    target.groupUserLoggedOut = Utils.findRequiredViewAsType(source, R.id.fragment_feedback_group_user_logged_out, "field 'groupUserLoggedOut'", Group.class);
    target.imageViewUserProfilePicture = Utils.findRequiredViewAsType(source, R.id.fragment_feedback_imageview_user_profile_photo, "field 'imageViewUserProfilePicture'", ImageView.class);
    target.textViewUserProfileName = Utils.findRequiredViewAsType(source, R.id.fragment_feedback_textview_user_profile_name, "field 'textViewUserProfileName'", TextView.class);
    target.textViewUserProfileEmail = Utils.findRequiredViewAsType(source, R.id.fragment_feedback_user_profile_email, "field 'textViewUserProfileEmail'", TextView.class);
    // This view backs both a field and a click handler, so it is found once, then type-checked by
    // castView, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.fragment_feedback_textview_stats, "field 'textViewRiyazStats' and method 'practiseStatistics'");
    target.textViewRiyazStats = Utils.castView(view, R.id.fragment_feedback_textview_stats, "field 'textViewRiyazStats'", TextView.class);
    statsListenerView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not open
    // statistics twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.practiseStatistics();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_feedback_textview_riyaz_alarm, "field 'textViewRiyazReminder' and method 'openRiyazAlarm'");
    target.textViewRiyazReminder = Utils.castView(view, R.id.fragment_feedback_textview_riyaz_alarm, "field 'textViewRiyazReminder'", TextView.class);
    alarmListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRiyazAlarm();
      }
    });
    target.feedBackFragmentRoot = Utils.findRequiredViewAsType(source, R.id.feedback_fragment_root, "field 'feedBackFragmentRoot'", ViewGroup.class);
    // Views used only for clicks are not stored on the fragment; the listener field is their only
    // reference here.
    view = Utils.findRequiredView(source, R.id.fragment_feedback_textview_about_us, "method 'openAboutUsDialog'");
    aboutUsListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAboutUsDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_feedback_btn_textview_login, "method 'login'");
    loginListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_feedback_btn_textview_logout, "method 'logout'");
    logoutListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_feedback_textview_rate_us, "method 'openInAppReview'");
    rateListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInAppReview();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_feedback_textview_follow_on_facebook, "method 'openFacebookPage'");
    facebookListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFacebookPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_feedback_textview_share, "method 'shareApp'");
    shareListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_feedback_textview_write_feedback, "method 'writeEmailFeedback'");
    feedbackListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.writeEmailFeedback();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the field be nulled at once while the old target's view fields are still
    // cleared below.
    FeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the destroyed view hierarchy.
    target.groupUserLoggedIn = null;
    target.textviewPremiumIndicator = null;
    target.groupUserLoggedOut = null;
    target.imageViewUserProfilePicture = null;
    target.textViewUserProfileName = null;
    target.textViewUserProfileEmail = null;
    target.textViewRiyazStats = null;
    target.textViewRiyazReminder = null;
    target.feedBackFragmentRoot = null;

    // Listeners are removed because each anonymous listener captures the fragment and would
    // otherwise keep it reachable from the views.
    statsListenerView.setOnClickListener(null);
    statsListenerView = null;
    alarmListenerView.setOnClickListener(null);
    alarmListenerView = null;
    aboutUsListenerView.setOnClickListener(null);
    aboutUsListenerView = null;
    loginListenerView.setOnClickListener(null);
    loginListenerView = null;
    logoutListenerView.setOnClickListener(null);
    logoutListenerView = null;
    rateListenerView.setOnClickListener(null);
    rateListenerView = null;
    facebookListenerView.setOnClickListener(null);
    facebookListenerView = null;
    shareListenerView.setOnClickListener(null);
    shareListenerView = null;
    feedbackListenerView.setOnClickListener(null);
    feedbackListenerView = null;
  }
}
