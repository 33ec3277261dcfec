/*
 * Connects RecordingPlayerFragment to its layout. The constructor looks up each required view
 * under the given root, stores the typed views in the fragment's fields, and wires the three
 * buttons to playPauseAudio, selectNext and selectPrevious through debouncing click listeners.
 * unbind clears those fields and listeners and can succeed only once; the fragment calls it from
 * onDestroy.
 */
package com.zaldetia.singtico.my_recordings;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldetia.singtico.R;

public class RecordingPlayerFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to detect a second call.
   */
  private RecordingPlayerFragment target;

  /**
   * The button views are kept so that unbind can remove their click listeners.
   */
  private View view7f0a015f;

  private View view7f0a0160;

  private View view7f0a0161;

  public RecordingPlayerFragment_ViewBinding(final RecordingPlayerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.fragment_recording_player_imagebtn_audio_play_pause, "field 'imgBtnPlayPause' and method 'playPauseAudio'");
    target.imgBtnPlayPause = Utils.castView(view, R.id.fragment_recording_player_imagebtn_audio_play_pause, "field 'imgBtnPlayPause'", ImageButton.class);
    view7f0a015f = view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.playPauseAudio(clickedView);
      }
    });
    target.seekBarPlayingProgress = Utils.findRequiredViewAsType(source, R.id.fragment_recording_player_seekbar_player_progress, "field 'seekBarPlayingProgress'", SeekBar.class);
    target.textViewAudioFileName = Utils.findRequiredViewAsType(source, R.id.fragment_recording_player_textview_audio_file_name, "field 'textViewAudioFileName'", TextView.class);
    target.textViewMaxAudioDuration = Utils.findRequiredViewAsType(source, R.id.fragment_recording_player_textview_audio_max_duration, "field 'textViewMaxAudioDuration'", TextView.class);
    target.textViewCurrentPlayingTime = Utils.findRequiredViewAsType(source, R.id.fragment_recording_player_textview_current_playing_time, "field 'textViewCurrentPlayingTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_recording_player_imagebtn_next_audio, "method 'selectNext'");
    view7f0a0160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_recording_player_imagebtn_previous_audio, "method 'selectPrevious'");
    view7f0a0161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectPrevious();
      }
    });
  }

  @Override
  public void unbind() {
    RecordingPlayerFragment target = this.target;
    // A second unbind throws instead of clearing everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBtnPlayPause = null;
    target.seekBarPlayingProgress = null;
    target.textViewAudioFileName = null;
    target.textViewMaxAudioDuration = null;
    target.textViewCurrentPlayingTime = null;

    // Removing the listeners stops the buttons from holding references back to the fragment.
    view7f0a015f.setOnClickListener(null);
    view7f0a015f = null;
    view7f0a0160.setOnClickListener(null);
    view7f0a0160 = null;
    view7f0a0161.setOnClickListener(null);
    view7f0a0161 = null;
  }
}
