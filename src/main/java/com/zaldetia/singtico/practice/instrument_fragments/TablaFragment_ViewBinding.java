/*
 * Binds the views of a TablaFragment layout to that fragment's fields and clears them again. The
 * constructor looks up fourteen views by id inside the given source view and stores each one in
 * the matching field of the target. unbind drops the target reference and then nulls those same
 * fields. The constructor has to run first, and unbind can succeed only once, because a second
 * call throws.
 */
package com.zaldetia.singtico.practice.instrument_fragments;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldetia.singtico.R;

public class TablaFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private TablaFragment target;

  /**
   * Runs on the main thread because it reads views from the inflated layout.
   */
  @UiThread
  public TablaFragment_ViewBinding(TablaFragment target, View source) {
    this.target = target;

    // Throws if source has no view with this id or the view is not of the given class, so a layout
    // missing one of these views fails at bind time rather than later in the fragment; the quoted
    // text names the field in that error.
    target.switchMute = Utils.findRequiredViewAsType(source, R.id.fragment_tabla_switch_mute, "field 'switchMute'", SwitchCompat.class);
    target.spinnerTaal = Utils.findRequiredViewAsType(source, R.id.fragment_tabla_spinner_taal, "field 'spinnerTaal'", Spinner.class);
    target.spinnerPitch = Utils.findRequiredViewAsType(source, R.id.fragment_tabla_spinner_pitch, "field 'spinnerPitch'", Spinner.class);
    target.spinnerType = Utils.findRequiredViewAsType(source, R.id.fragment_tabla_spinner_type, "field 'spinnerType'", Spinner.class);
    target.seekbarBpm = Utils.findRequiredViewAsType(source, R.id.fragment_tabla_seekbar_bpm, "field 'seekbarBpm'", SeekBar.class);
    // The six buttons are only stored here; no click listeners are attached, so any handling of
    // them has to be set up by the fragment.
    target.btnDecBpmBy1 = Utils.findRequiredViewAsType(source, R.id.fragment_tabla_btn_dec_bpm_by_1, "field 'btnDecBpmBy1'", Button.class);
    target.btnIncBpmBy1 = Utils.findRequiredViewAsType(source, R.id.fragment_tabla_btn_inc_bpm_by_1, "field 'btnIncBpmBy1'", Button.class);
    target.btnDecBpmBy5 = Utils.findRequiredViewAsType(source, R.id.fragment_tabla_btn_dec_bpm_by_5, "field 'btnDecBpmBy5'", Button.class);
    target.btnIncBpmBy5 = Utils.findRequiredViewAsType(source, R.id.fragment_tabla_btn_inc_bpm_by_5, "field 'btnIncBpmBy5'", Button.class);
    target.btnDecBpmByHalf = Utils.findRequiredViewAsType(source, R.id.fragment_tabla_btn_dec_bpm_by_half, "field 'btnDecBpmByHalf'", Button.class);
    target.btnIncBpmByTwice = Utils.findRequiredViewAsType(source, R.id.fragment_tabla_btn_inc_bpm_by_twice, "field 'btnIncBpmByTwice'", Button.class);
    target.textViewBpm = Utils.findRequiredViewAsType(source, R.id.fragment_tabla_textview_bpm, "field 'textViewBpm'", TextView.class);
    target.textViewVolume = Utils.findRequiredViewAsType(source, R.id.fragment_tabla_textview_volume, "field 'textViewVolume'", TextView.class);
    target.textViewInfo = Utils.findRequiredViewAsType(source, R.id.fragment_tabla_textview_info, "field 'textViewInfo'", TextView.class);
  }

  /**
   * A subclass that overrides unbind must call this so the fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reading the target into a local and clearing the field before the nulling below means a
    // repeated unbind stops at the check instead of running again.
    TablaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not touch these fields until a new binding is made.
    target.switchMute = null;
    target.spinnerTaal = null;
    target.spinnerPitch = null;
    target.spinnerType = null;
    target.seekbarBpm = null;
    target.btnDecBpmBy1 = null;
    target.btnIncBpmBy1 = null;
    target.btnDecBpmBy5 = null;
    target.btnIncBpmBy5 = null;
    target.btnDecBpmByHalf = null;
    target.btnIncBpmByTwice = null;
    target.textViewBpm = null;
    target.textViewVolume = null;
    target.textViewInfo = null;
  }
}
