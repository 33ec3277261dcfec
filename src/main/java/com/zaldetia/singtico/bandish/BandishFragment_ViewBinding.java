/*
 * Sets BandishFragment's annotated view fields to views found in the inflated layout and attaches
 * click listeners that call goBack and closeBandish; unbind reverses both steps.
 */
package com.zaldetia.singtico.bandish;

import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldetia.singtico.R;

public class BandishFragment_ViewBinding implements Unbinder {
  private BandishFragment target;

  private View view7f0a0128;

  private View view7f0a012a;

  public BandishFragment_ViewBinding(final BandishFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type, with a message naming the field.
    target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.fragment_bandish_edittext_search_bandish, "field 'editTextSearch'", EditText.class);
    target.backBtnGroup = Utils.findRequiredViewAsType(source, R.id.fragment_bandish_back_btn_group, "field 'backBtnGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.fragment_bandish_btn_back, "method 'goBack'");
    view7f0a0128 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_bandish_imgbtn_close, "method 'closeBandish'");
    view7f0a012a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeBandish(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BandishFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextSearch = null;
    target.backBtnGroup = null;

    // Clearing the listeners stops these views from keeping a reference to the fragment.
    view7f0a0128.setOnClickListener(null);
    view7f0a0128 = null;
    view7f0a012a.setOnClickListener(null);
    view7f0a012a = null;
  }
}
