/*
 * Fills the fragment's recyclerView field from the view tree passed in at construction, then
 * empties it again on unbind. The binding keeps the fragment only until its first unbind; a repeat
 * call finds no target and throws IllegalStateException.
 */
package com.zaldetia.singtico.bandish.raag;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.l4digital.fastscroll.FastScrollRecyclerView;
import com.zaldetia.singtico.R;

public class RaagListFragment_ViewBinding implements Unbinder {
  private RaagListFragment target;

  @UiThread
  public RaagListFragment_ViewBinding(RaagListFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, or it is not a FastScrollRecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_raag_list_recyclerview, "field 'recyclerView'", FastScrollRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RaagListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Forgetting the target first is what makes the check above reject a second unbind.
    this.target = null;

    target.recyclerView = null;
  }
}
