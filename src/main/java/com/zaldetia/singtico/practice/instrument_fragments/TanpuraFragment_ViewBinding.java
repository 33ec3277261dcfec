/*
 * Binds four TanpuraFragment fields to views and connects the two pitch step buttons to the
 * fragment's decrement and increment methods. Each button is kept in a field of this class so
 * unbind can take its listener off again. The fragment binds in onViewCreated and unbinds in
 * onDestroyView, and unbind throws if it is called twice.
 */
package com.zaldetia.singtico.practice.instrument_fragments;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldetia.singtico.R;

public class TanpuraFragment_ViewBinding implements Unbinder {
  private TanpuraFragment target;

  /**
   * Held only so unbind can detach the listener; the fragment keeps no reference to this button.
   */
  private View btnPitchDecrementBy1;

  private View btnPitchIncrementBy1;

  @UiThread
  public TanpuraFragment_ViewBinding(final TanpuraFragment target, View source) {
    this.target = target;

    target.spinnerType = Utils.findRequiredViewAsType(source, R.id.fragment_tanpura_spinner_type, "field 'spinnerType'", Spinner.class);
    target.switchMute = Utils.findRequiredViewAsType(source, R.id.fragment_tanpura_switch_mute, "field 'switchMute'", SwitchCompat.class);
    target.seekbarPitch = Utils.findRequiredViewAsType(source, R.id.fragment_tanpura_seekbar_pitch, "field 'seekbarPitch'", SeekBar.class);
    target.textViewPitch = Utils.findRequiredViewAsType(source, R.id.fragment_tanpura_textview_pitch, "field 'textViewPitch'", TextView.class);
    View view;
    // Only checks that the view exists, not its type, since nothing but setOnClickListener is
    // needed.
    view = Utils.findRequiredView(source, R.id.fragment_tanpura_btn_pitch_decrement_by_1, "method 'decrementPitchBy1'");
    btnPitchDecrementBy1 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.decrementPitchBy1();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_tanpura_btn_pitch_increment_by_1, "method 'incrementPitchBy1'");
    btnPitchIncrementBy1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.incrementPitchBy1();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TanpuraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerType = null;
    target.switchMute = null;
    target.seekbarPitch = null;
    target.textViewPitch = null;

    // Clearing the listeners stops the buttons from keeping the fragment reachable through the
    // anonymous listeners, which capture target.
    btnPitchDecrementBy1.setOnClickListener(null);
    btnPitchDecrementBy1 = null;
    btnPitchIncrementBy1.setOnClickListener(null);
    btnPitchIncrementBy1 = null;
  }
}
