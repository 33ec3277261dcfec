/*
 * Binds the fragment's recyclerView field to the FastScrollRecyclerView found under source when
 * constructed, and sets it back to null on unbind. Each binding can be cleared only once: the
 * first unbind forgets the target, so a second call throws.
 */
package com.zaldetia.singtico.bandish;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l4digital.fastscroll.FastScrollRecyclerView;
import com.zaldetia.singtico.R;

public class BandishListFragment_ViewBinding implements Unbinder {
  private BandishListFragment target;

  @UiThread
  public BandishListFragment_ViewBinding(BandishListFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, or it is not a FastScrollRecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_badish_list_recyclerview, "field 'recyclerView'", FastScrollRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BandishListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the field is cleared, so the binding no longer holds the fragment.
    this.target = null;

    target.recyclerView = null;
  }
}
