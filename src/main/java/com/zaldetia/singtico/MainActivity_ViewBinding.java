/*
 * Looks up the premium banner views by id and stores them in MainActivity's fields, then routes
 * taps on the get-premium button to openGetPremiumDialog. unbind clears those fields and the
 * listener, and it can run only once per binding.
 */
package com.zaldetia.singtico;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated unbind is detected.
   */
  private MainActivity target;

  /**
   * Kept so that unbind can detach the click listener this binding installed.
   */
  private View getPremiumListenerView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The search starts from the window's decor view, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The premium banner lives in the activity's layout; each lookup throws if the id is absent.
    target.panelBuyPremium = Utils.findRequiredViewAsType(source, R.id.fragment_audio_marketplace_panel_buy_premium, "field 'panelBuyPremium'", ViewGroup.class);
    target.textViewPremiumCutPrice = Utils.findRequiredViewAsType(source, R.id.fragment_audio_marketplace_premium_banner_textview_cut_price, "field 'textViewPremiumCutPrice'", TextView.class);
    target.textViewPremiumPriceBanner = Utils.findRequiredViewAsType(source, R.id.fragment_audio_marketplace_textview_premium_price_banner, "field 'textViewPremiumPriceBanner'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_audio_marketplace_btn_get_premium, "method 'openGetPremiumDialog'");
    getPremiumListenerView = view;
    // ButterKnife's debouncing listener ignores taps that arrive in quick succession, so a double
    // tap calls openGetPremiumDialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGetPremiumDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Reading and clearing target before anything else makes a second call fail here, before it
    // touches the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.panelBuyPremium = null;
    target.textViewPremiumCutPrice = null;
    target.textViewPremiumPriceBanner = null;

    // The anonymous listener holds target, so removing it means the button no longer keeps the
    // activity reachable.
    getPremiumListenerView.setOnClickListener(null);
    getPremiumListenerView = null;
  }
}
