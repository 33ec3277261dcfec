/*
 * Shows each riyaz alarm as a row with its message, time, date and an on/off switch, and lets the
 * user toggle, edit or delete it. Rows are bound from a list handed in through setRiyazAlarmItems,
 * and until then the adapter reports no items. Toggling the switch, saving the edit dialog or
 * deleting writes through the repository, and only once that write completes does it call
 * RiyazAlarmActivity.setAlarm to schedule or cancel the system alarm. The edit dialog and its date
 * and time pickers share the adapter-wide selectedTimestamp field, which the dialog seeds from the
 * tapped item and the pickers overwrite.
 */
package com.zaldetia.singtico.riyaz_alarm;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.dialogplus.DialogPlus;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RiyazAlarmsListAdapter extends RecyclerView.Adapter<RiyazAlarmsListAdapter.ViewHolder> {


    /**
     * Reassigned on every onCreateViewHolder call, so it holds the most recently inflated row
     * rather than the row being toggled; the switch listener anchors its snackbars on it.
     */
    View view;
    Context context;
    /**
     * Stays null until setRiyazAlarmItems is called, which is why getItemCount checks for null.
     */
    private ArrayList<RiyazAlarmItem> riyazAlarmItems;

    RiyazAlarmRepository repository;

    public RiyazAlarmsListAdapter(Context context, RiyazAlarmRepository repository) {
        this.context = context;
        this.repository = repository;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context)
                .inflate(R.layout.item_alarm, parent, false);
        return new ViewHolder(view);
    }

    /**
     * One value shared by every edit dialog this adapter opens: a row tap resets it to that item's
     * time, and a completed date-then-time pick replaces it.
     */
    long selectedTimestamp = 0;
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listeners below capture this item, so a toggle or edit acts on the alarm bound at
        // this moment, not on whatever the row shows later.
        RiyazAlarmItem item = riyazAlarmItems.get(position);

        holder.textViewAlarmText.setText(item.getMessage());
        // the listener of the row's previous item must not hear this item's state
        holder.switchAlarmActive.setOnCheckedChangeListener(null);
        holder.switchAlarmActive.setChecked(item.isActive());


        // A 12-hour pattern with an am/pm marker, so 14:05 displays as 02:05 PM in an English
        // locale; both formats follow the app's configured locale.
        SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm aa", context.getResources().getConfiguration().locale);
        SimpleDateFormat formatDate = new SimpleDateFormat("dd-MM-yyyy", context.getResources().getConfiguration().locale);
        String time = formatTime.format(new Date(item.getDateTime()));
        String date = formatDate.format(new Date(item.getDateTime()));

        holder.textViewAlarmTime.setText(time);
        holder.textViewAlarmDate.setText(date);

        holder.switchAlarmActive.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Rejects the new switch state when the helper reports that it would make an alarm
            // active at a past time; the switch is then turned back off and nothing is saved.
            if(RiyazAlarmItem.isActiveInThePast(isChecked, item.getDateTime())) {
                UIUtils.showErrorSnackBar(view, context.getString(R.string.past_date_msg_err));
                holder.switchAlarmActive.setChecked(false);
                return;
            }
            item.setActive(isChecked);
            repository.updateAlarm(item, new RiyazAlarmRepository.OnDBTaskCompletionStatusListener<Integer>() {
                @Override
                public void onTaskCompleted(Integer value) {
                    // The last argument is true exactly when the switch was turned off, the same
                    // value the edit and delete paths pass when an alarm is inactive or removed.
                    RiyazAlarmActivity.setAlarm(item.getId(), item, context, !isChecked);
                    // The row may have been recycled or removed while the database write ran;
                    // NO_POSITION means there is no row left to refresh.
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                        notifyItemChanged(holder.getAdapterPosition());
                }

                @Override
                public void onTaskFailed(String msg) {
                    UIUtils.showErrorSnackBar(view, context.getString(R.string.err_updating_reminder));
                }
            });
        });

        holder.itemView.setOnClickListener(v -> {
            DialogPlus dialog = DialogPlus.newDialog(context)
                    .setOverlayBackgroundResource(R.color.colorTranslucentWhite)
                    .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.dialog_add_riyaz_alarm))
                    .setContentHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                    .setContentWidth(LinearLayout.LayoutParams.MATCH_PARENT)
                    .create();

            Button editDateTimeButton = dialog.getHolderView().findViewById(R.id.dialog_add_riyaz_alarm_btn_edit_alarm_date_time);
            TextView textViewAlarmDate = dialog.getHolderView().findViewById(R.id.dialog_add_riyaz_alarm_textview_alarm_date);
            TextView textViewAlarmTime = dialog.getHolderView().findViewById(R.id.dialog_add_riyaz_alarm_textview_alarm_time);
            TextView textViewMessage = dialog.getHolderView().findViewById(R.id.dialog_add_riyaz_alarm_textview_alarm_message);
            SwitchCompat switchCompat = dialog.getHolderView().findViewById(R.id.dialog_add_riyaz_alarm_switch_alarm_status);
            Button buttonAdd = dialog.getHolderView().findViewById(R.id.dialog_add_riyaz_alarm_btn_new_alarm);
            ImageView imageView = dialog.getHolderView().findViewById(R.id.dialog_add_riyaz_alarm_imageview_close);
            TextView textViewDialog = dialog.getHolderView().findViewById(R.id.dialog_add_riyaz_alarm_textview_title);
            ImageView buttonDelete = dialog.getHolderView().findViewById(R.id.dialog_add_riyaz_alarm_btn_delete);

            textViewDialog.setText(context.getString(R.string.add_new_reminder));
            buttonAdd.setText(context.getString(R.string.update_reminder_details));
            // Unlike the row, these formats use the default locale, so the dialog and row text can
            // differ when the two locales differ.
            textViewAlarmDate.setText(new SimpleDateFormat("dd-MM-yyyy").format(item.getDateTime()));
            textViewAlarmTime.setText(new SimpleDateFormat("hh:mm aa").format(item.getDateTime()));
            textViewMessage.setText(item.getMessage());
            switchCompat.setChecked(item.isActive());
            // Without this reset, saving without picking would reuse a time left over from the
            // last dialog opened on any row.
            selectedTimestamp = item.getDateTime();

            imageView.setOnClickListener(v1 -> dialog.dismiss());

            editDateTimeButton.setOnClickListener(v13 -> {

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(System.currentTimeMillis()));
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH);
                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

                // Opens on today's date, not the alarm's date; the picker's month is zero-based
                // like Calendar's, so it passes straight into Calendar.set below.
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, (view1, year, month, dayOfMonth) -> {

                    final Calendar c = Calendar.getInstance();
                    int currentHour = c.get(Calendar.HOUR_OF_DAY);
                    int currentMinute = c.get(Calendar.MINUTE);

                    // Shown only after a date is picked, starting at the current hour and minute;
                    // cancelling it leaves selectedTimestamp and the labels untouched.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                            (view11, hourOfDay, minute) -> {

                                Calendar calendarSelected = Calendar.getInstance();
                                calendarSelected.setTime(new Date(System.currentTimeMillis()));
                                // set changes only year through minute, so seconds and
                                // milliseconds stay those of the moment the time was picked, not
                                // zero.
                                calendarSelected.set(year, month, dayOfMonth, hourOfDay, minute);
                                selectedTimestamp = calendarSelected.getTimeInMillis();
                                textViewAlarmDate.setText(new SimpleDateFormat("dd-MM-yyyy").format(calendarSelected.getTime()));
                                textViewAlarmTime.setText(new SimpleDateFormat("hh:mm aa").format(calendarSelected.getTime()));

                            }, currentHour, currentMinute, DateFormat.is24HourFormat(context));
                    timePickerDialog.show();

                }, currentYear, currentMonth, currentDay);
                datePickerDialog.show();
            });

            buttonAdd.setOnClickListener(v12 -> {
                // A message that is empty or only whitespace is refused before any date check or
                // database call.
                if(!textViewMessage.getText().toString().trim().isEmpty()) {
                    // An active alarm must be in the future, as the row switch requires.
                    if (RiyazAlarmItem.isActiveInThePast(switchCompat.isChecked(), selectedTimestamp)) {
                        UIUtils.showErrorSnackBar(holder.itemView, context.getString(R.string.past_date_msg_err));
                        return;
                    }

                    // Keeps the original id so the repository updates the existing record and
                    // setAlarm targets that same alarm.
                    RiyazAlarmItem editedAlarmItem = new RiyazAlarmItem(item.getId(), textViewMessage.getText().toString().trim(), selectedTimestamp, switchCompat.isChecked());
                    repository.updateAlarm(editedAlarmItem, new RiyazAlarmRepository.OnDBTaskCompletionStatusListener<Integer>() {
                        @Override
                        public void onTaskCompleted(Integer value) {
                            // An active edited alarm is scheduled (flag false); an inactive one is
                            // cancelled (flag true).
                            if(editedAlarmItem.isActive()){
                                RiyazAlarmActivity.setAlarm(editedAlarmItem.getId(), editedAlarmItem, context, false);


                            }
                            else{
                                RiyazAlarmActivity.setAlarm(editedAlarmItem.getId(), editedAlarmItem, context, true);

                            }

                            // The dialog closes only after a successful write; on failure it stays
                            // open with the user's edits.
                            dialog.dismiss();
                        }

                        @Override
                        public void onTaskFailed(String msg) {
                        }
                    });

                }else
                    UIUtils.showErrorSnackBar(holder.itemView, context.getString(R.string.add_msg_err));


            });

            buttonDelete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {

                    // Built from the dialog's current fields, so delete uses any unsaved edits
                    // along with the original id.
                    RiyazAlarmItem editedAlarmItem = new RiyazAlarmItem(item.getId(), textViewMessage.getText().toString().trim(), selectedTimestamp, switchCompat.isChecked());
                    repository.deleteAlarm(editedAlarmItem, new RiyazAlarmRepository.OnDBTaskCompletionStatusListener<Integer>() {
                        @Override
                        public void onTaskCompleted(Integer value) {
                            RiyazAlarmActivity.setAlarm(editedAlarmItem.getId(), editedAlarmItem, context, true);
                            // Rebinds every row, since the removed item's position is not tracked
                            // here.
                            notifyDataSetChanged();
                            dialog.dismiss();
                        }

                        @Override
                        public void onTaskFailed(String msg) {

                        }
                    });
                }
            });

            dialog.show();

        });
    }

    @Override
    public int getItemCount() {
        if (riyazAlarmItems == null) {
            return 0;
        }
        return riyazAlarmItems.size();
    }

    public void setRiyazAlarmItems(ArrayList<RiyazAlarmItem> riyazAlarmItems) {
        // Stores the caller's list itself, so later changes the caller makes to it show up after
        // the next notify.
        this.riyazAlarmItems = riyazAlarmItems;
        notifyDataSetChanged();
    }

    /**
     * Looks up the four row views once when the row is created so that binding only sets their
     * values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textViewAlarmText;
        private final SwitchCompat switchAlarmActive;
        private final TextView textViewAlarmDate;
        private final TextView textViewAlarmTime;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewAlarmDate = itemView.findViewById(R.id.item_alarm_textview_alarm_date);
            textViewAlarmText = itemView.findViewById(R.id.item_alarm_textview_custom_text_for_alarm);
            textViewAlarmTime = itemView.findViewById(R.id.item_alarm_textview_alarm_time);
            switchAlarmActive = itemView.findViewById(R.id.item_alarm_switch_is_alarm_active);
        }
    }
}
