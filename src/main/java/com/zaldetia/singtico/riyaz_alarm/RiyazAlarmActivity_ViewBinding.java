/*
 * Binds RiyazAlarmActivity's list and its two empty-state texts to the layout. It routes clicks on
 * the back image and the new-alarm button to goBack and showAddAlarmDialog, and unbind clears all
 * of it. Construction fails, with a message naming the field or method, if any of these ids is
 * missing from the layout.
 */
package com.zaldetia.singtico.riyaz_alarm;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldetia.singtico.R;

public class RiyazAlarmActivity_ViewBinding implements Unbinder {
  private RiyazAlarmActivity target;

  /**
   * Both clicked views are kept so unbind can detach their listeners.
   */
  private View view7f0a0048;

  private View view7f0a00b9;

  /**
   * Searches the ids under the window's decor view.
   */
  public RiyazAlarmActivity_ViewBinding(RiyazAlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RiyazAlarmActivity_ViewBinding(RiyazAlarmActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_riyaz_alarm_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.textViewNoAlarmAddedDescription = Utils.findRequiredViewAsType(source, R.id.activity_riyaz_alarm_textview_no_alarm_added_description, "field 'textViewNoAlarmAddedDescription'", TextView.class);
    target.textViewNoAlarmAddedTitle = Utils.findRequiredViewAsType(source, R.id.activity_riyaz_alarm_textview_no_alarm_added_title, "field 'textViewNoAlarmAddedTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_riyaz_alarm_imgview_back, "method 'goBack'");
    view7f0a0048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    // This id is looked up in the activity's layout, not in the add dialog that reuses it.
    view = Utils.findRequiredView(source, R.id.dialog_add_riyaz_alarm_btn_new_alarm, "method 'showAddAlarmDialog'");
    view7f0a00b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddAlarmDialog();
      }
    });
  }

  @Override
  public void unbind() {
    RiyazAlarmActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textViewNoAlarmAddedDescription = null;
    target.textViewNoAlarmAddedTitle = null;

    // Detaching the listeners drops their references to the activity, along with the cleared view
    // fields.
    view7f0a0048.setOnClickListener(null);
    view7f0a0048 = null;
    view7f0a00b9.setOnClickListener(null);
    view7f0a00b9 = null;
  }
}
