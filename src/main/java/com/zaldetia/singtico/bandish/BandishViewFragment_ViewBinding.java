/*
 * Connects BandishViewFragment's five text view fields to views found by id, and disconnects them
 * in unbind. The fragment creates this binding through ButterKnife.bind and keeps it as its
 * Unbinder.
 */
package com.zaldetia.singtico.bandish;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldetia.singtico.R;

public class BandishViewFragment_ViewBinding implements Unbinder {
  private BandishViewFragment target;

  public BandishViewFragment_ViewBinding(BandishViewFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the view or the view is not a TextView. The
    // quoted field name is used in that error message.
    target.textViewDrut = Utils.findRequiredViewAsType(source, R.id.fragment_bandish_view_textview_drut, "field 'textViewDrut'", TextView.class);
    target.textViewRaag = Utils.findRequiredViewAsType(source, R.id.fragment_bandish_view_textview_raag, "field 'textViewRaag'", TextView.class);
    target.textViewTaal = Utils.findRequiredViewAsType(source, R.id.fragment_bandish_view_textview_taal, "field 'textViewTaal'", TextView.class);
    target.textViewTitleEnglish = Utils.findRequiredViewAsType(source, R.id.fragment_bandish_view_textview_title_english, "field 'textViewTitleEnglish'", TextView.class);
    target.textViewTitleHindi = Utils.findRequiredViewAsType(source, R.id.fragment_bandish_view_textview_title_hindi, "field 'textViewTitleHindi'", TextView.class);
  }

  @Override
  public void unbind() {
    BandishViewFragment target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewDrut = null;
    target.textViewRaag = null;
    target.textViewTaal = null;
    target.textViewTitleEnglish = null;
    target.textViewTitleHindi = null;
  }
}
