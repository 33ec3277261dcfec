/*
 * Looks up the spinner and mute switch by id in the given view, stores them in the fragment's
 * fields, and clears those fields again on unbind.
 */
package com.zaldetia.singtico.practice.instrument_fragments;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldetia.singtico.R;

public class SwarmandalFragment_ViewBinding implements Unbinder {
  private SwarmandalFragment target;

  @UiThread
  public SwarmandalFragment_ViewBinding(SwarmandalFragment target, View source) {
    this.target = target;

    // Throws if a view with this id is missing or not of the given type, naming the quoted field
    // in the error.
    target.spinnerSwarmandal = Utils.findRequiredViewAsType(source, R.id.fragment_swarmandal_spinner_swarmandal, "field 'spinnerSwarmandal'", Spinner.class);
    target.switchMute = Utils.findRequiredViewAsType(source, R.id.fragment_swarmandal_switch_mute, "field 'switchMute'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwarmandalFragment target = this.target;
    // A second unbind fails, since the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerSwarmandal = null;
    target.switchMute = null;
  }
}
