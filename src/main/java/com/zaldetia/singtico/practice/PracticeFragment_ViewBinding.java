/*
 * Connects PracticeFragment's view fields to views found by id under a source view and wires two
 * click handlers. The constructor looks up each required view, casts it to the field's type and
 * assigns it to the fragment. The toggle and settings views are also kept here, so unbind can
 * remove their listeners. unbind clears every field it set on the fragment, detaches both
 * listeners and drops its own references; a second call throws IllegalStateException.
 */
package com.zaldetia.singtico.practice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zaldetia.singtico.R;

public class PracticeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private PracticeFragment target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View viewToggleBandish;

  /**
   * Holds the settings view, which has no fragment field, so its listener can still be removed in
   * unbind.
   */
  private View viewSettings;

  @UiThread
  public PracticeFragment_ViewBinding(final PracticeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source; the description string appears in
    // that error message. This view serves as both a field and a click source, so it is found
    // once, then cast.
    view = Utils.findRequiredView(source, R.id.fragment_practice_imageview_toggle_bandish_slidingpanel, "field 'toggleBandishBtn' and method 'toggleBandishSlidingPanel'");
    target.toggleBandishBtn = Utils.castView(view, R.id.fragment_practice_imageview_toggle_bandish_slidingpanel, "field 'toggleBandishBtn'", ImageView.class);
    viewToggleBandish = view;
    // The debouncing listener suppresses repeated clicks in quick succession before calling the
    // fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleBandishSlidingPanel(clickedView);
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.fragment_practice_root, "field 'rootLayout'", ViewGroup.class);
    target.spinnerScale = Utils.findRequiredViewAsType(source, R.id.fragment_practice_spinner_scale, "field 'spinnerScale'", Spinner.class);
    target.textviewOverlayRecordingTimeElapsed = Utils.findRequiredViewAsType(source, R.id.fragment_practice_textview_overlay_recording_time_elapsed, "field 'textviewOverlayRecordingTimeElapsed'", TextView.class);
    // Assigned without a cast because the field is a plain View.
    target.viewOverlayRecordingIcon = Utils.findRequiredView(source, R.id.fragment_practice_view_overlay_recording_icon, "field 'viewOverlayRecordingIcon'");
    target.progressBarPlayerPlayPause = Utils.findRequiredViewAsType(source, R.id.fragment_practice_progress_bar_play_pause, "field 'progressBarPlayerPlayPause'", ProgressBar.class);
    target.progressBarRecordingStartStop = Utils.findRequiredViewAsType(source, R.id.fragment_practice_progress_bar_recording_start_stop, "field 'progressBarRecordingStartStop'", ProgressBar.class);
    target.overlayPanel = Utils.findRequiredViewAsType(source, R.id.fragment_practice_overlay_panel, "field 'overlayPanel'", ViewGroup.class);
    target.imageBtnPlayerStartStop = Utils.findRequiredViewAsType(source, R.id.fragment_practice_imagebtn_player_start_stop, "field 'imageBtnPlayerStartStop'", ImageButton.class);
    target.imageBtnRecordingStartStop = Utils.findRequiredViewAsType(source, R.id.fragment_practice_imagebtn_recording_start_stop, "field 'imageBtnRecordingStartStop'", ImageButton.class);
    target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.fragment_practice_sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.openBandishPanelTextview = Utils.findRequiredViewAsType(source, R.id.fragment_practice_textview_open_bandish_button, "field 'openBandishPanelTextview'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragment_practice_scrollview, "field 'scrollView'", ScrollView.class);
    target.btnRecPreviewStartStop = Utils.findRequiredViewAsType(source, R.id.fragment_practice_imagebtn_rec_preview_start_stop, "field 'btnRecPreviewStartStop'", Button.class);
    target.vocalMatchSeekBar = Utils.findRequiredViewAsType(source, R.id.fragment_practice_vocal_match_seekbar, "field 'vocalMatchSeekBar'", SeekBar.class);
    target.vocalMatchValueTextView = Utils.findRequiredViewAsType(source, R.id.fragment_practice_vocal_match_value_textview, "field 'vocalMatchValueTextView'", TextView.class);
    target.vocalMatchTextView = Utils.findRequiredViewAsType(source, R.id.fragment_practice_vocal_match_textview, "field 'vocalMatchTextView'", TextView.class);
    target.btnSaveRecording = Utils.findRequiredViewAsType(source, R.id.fragment_practice_save_recording_btn, "field 'btnSaveRecording'", Button.class);
    target.seekbarPitch = Utils.findRequiredViewAsType(source, R.id.fragment_practice_seekbar_pitch, "field 'seekbarPitch'", SeekBar.class);
    // Bound only for its click handler; no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.fragment_practice_textview_settings, "method 'openVolSettings'");
    viewSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // openVolSettings takes no argument, so the clicked view is not passed on.
        target.openVolSettings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and nulled first, so a repeated unbind fails at the check below instead
    // of clearing fields twice.
    PracticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openBandishPanelTextview = null;
    target.toggleBandishBtn = null;
    target.rootLayout = null;
    target.spinnerScale = null;
    target.textviewOverlayRecordingTimeElapsed = null;
    target.viewOverlayRecordingIcon = null;
    target.progressBarPlayerPlayPause = null;
    target.progressBarRecordingStartStop = null;
    target.overlayPanel = null;
    target.imageBtnPlayerStartStop = null;
    target.imageBtnRecordingStartStop = null;
    target.slidingUpPanelLayout = null;
    target.scrollView = null;
    target.btnRecPreviewStartStop = null;
    target.vocalMatchSeekBar = null;
    target.vocalMatchValueTextView = null;
    target.vocalMatchTextView = null;
    target.btnSaveRecording = null;
    target.seekbarPitch = null;

    // Removing the listeners stops these views from keeping the fragment reachable through the
    // anonymous listeners after unbinding.
    viewToggleBandish.setOnClickListener(null);
    viewToggleBandish = null;
    viewSettings.setOnClickListener(null);
    viewSettings = null;
  }
}
