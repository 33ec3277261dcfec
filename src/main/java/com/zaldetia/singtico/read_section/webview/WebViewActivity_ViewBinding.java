/*
 * Wires WebViewActivity's three view fields and its back button to the views in the activity's
 * layout, and undoes that in unbind. A view missing from the layout makes construction fail with a
 * message naming the field or method.
 */
package com.zaldetia.singtico.read_section.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldetia.singtico.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  /**
   * Kept so unbind can remove the back button's listener.
   */
  private View view7f0a0050;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Uses the window's decor view as the root under which the ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.textViewUrl = Utils.findRequiredViewAsType(source, R.id.activity_web_view_textview_url, "field 'textViewUrl'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.activity_web_view_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.activity_web_view_web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.activity_web_view_imgbtn_back, "method 'goBack'");
    view7f0a0050 = view;
    // The debouncing listener drops a rapid second tap, so goBack isn't run twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewUrl = null;
    target.progressBar = null;
    target.webView = null;

    view7f0a0050.setOnClickListener(null);
    view7f0a0050 = null;
  }
}
