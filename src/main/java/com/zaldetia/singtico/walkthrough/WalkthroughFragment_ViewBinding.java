/*
 * Fills the three view fields of a WalkthroughFragment from its root view and clears them on
 * unbind; each binding allows exactly one unbind after its constructor.
 */
package com.zaldetia.singtico.walkthrough;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldetia.singtico.R;

public class WalkthroughFragment_ViewBinding implements Unbinder {
  private WalkthroughFragment target;

  @UiThread
  public WalkthroughFragment_ViewBinding(WalkthroughFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has the wrong type; the
    // string names the field in that error.
    target.illustrationImgView = Utils.findRequiredViewAsType(source, R.id.fragment_walkthrough_imgview_illustration_img, "field 'illustrationImgView'", ImageView.class);
    target.descriptionTextview = Utils.findRequiredViewAsType(source, R.id.fragment_walkthrough_textview_description, "field 'descriptionTextview'", TextView.class);
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.fragment_walkthrough_textview_title, "field 'titleTextview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkthroughFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.illustrationImgView = null;
    target.descriptionTextview = null;
    target.titleTextview = null;
  }
}
