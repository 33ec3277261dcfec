/*
 * Lists stored practice alarms and adds new ones through a dialog. onCreate ties the repository's
 * live alarm list to the adapter and the empty-state texts. showAddAlarmDialog collects a message,
 * a date and time, and an on/off switch; it stores the item through the repository and schedules
 * it when active. setAlarm is static and takes a context, so it can schedule or cancel an alarm by
 * its row id without this activity.
 */
package com.zaldetia.singtico.riyaz_alarm;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.zaldetia.singtico.MainActivity;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RiyazAlarmActivity extends AppCompatActivity {

    /**
     * The time the open add dialog shows: now when it opens, then the picked date and time.
     */
    private long selectedTimestamp=0;

    /**
     * Created in onCreate and shared with the adapter; the add dialog inserts through it.
     */
    private RiyazAlarmRepository riyazAlarmRepository;

    @BindView(R.id.activity_riyaz_alarm_recycler_view) RecyclerView recyclerView;

    @BindView(R.id.activity_riyaz_alarm_textview_no_alarm_added_title) TextView textViewNoAlarmAddedTitle;

    @BindView(R.id.activity_riyaz_alarm_textview_no_alarm_added_description) TextView textViewNoAlarmAddedDescription;

    @OnClick(R.id.activity_riyaz_alarm_imgview_back)
    void goBack(){
        onBackPressed();
    }

    /**
     * Each call builds a new dialog, resets the chosen time to now and wires its buttons. The save
     * button inside the dialog shares this trigger's id but is found in the dialog's own view.
     */
    @OnClick(R.id.dialog_add_riyaz_alarm_btn_new_alarm)
    void showAddAlarmDialog(){

        DialogPlus dialogPlusAddAlarm = DialogPlus.newDialog(this)
                .setOverlayBackgroundResource(R.color.colorTranslucentWhite)
                .setContentHolder(new ViewHolder(R.layout.dialog_add_riyaz_alarm))
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT).create();

        Button buttonEditAlarmDateTime = dialogPlusAddAlarm.getHolderView().findViewById(R.id.dialog_add_riyaz_alarm_btn_edit_alarm_date_time);

        TextView textViewAlarmDate = dialogPlusAddAlarm.getHolderView().findViewById(R.id.dialog_add_riyaz_alarm_textview_alarm_date);

        TextView textViewAlarmTime = dialogPlusAddAlarm.getHolderView().findViewById(R.id.dialog_add_riyaz_alarm_textview_alarm_time);

        TextView textViewAlarmMessage = dialogPlusAddAlarm.getHolderView().findViewById(R.id.dialog_add_riyaz_alarm_textview_alarm_message);

        SwitchCompat switchCompatAlarmStatus = dialogPlusAddAlarm.getHolderView().findViewById(R.id.dialog_add_riyaz_alarm_switch_alarm_status);
        
        Button buttonSaveAlarm = dialogPlusAddAlarm.getHolderView().findViewById(R.id.dialog_add_riyaz_alarm_btn_new_alarm);

        ImageView imageViewClose = dialogPlusAddAlarm.getHolderView().findViewById(R.id.dialog_add_riyaz_alarm_imageview_close);

        TextView textViewDialogTitle = dialogPlusAddAlarm.getHolderView().findViewById(R.id.dialog_add_riyaz_alarm_textview_title);

        ImageView imgViewDeleteAlarmItem = dialogPlusAddAlarm.getHolderView().findViewById(R.id.dialog_add_riyaz_alarm_btn_delete);

        // Nothing exists to delete yet when adding; INVISIBLE hides the button but keeps its space
        // in the layout.
        imgViewDeleteAlarmItem.setVisibility(View.INVISIBLE);

        // If no date and time are picked, the alarm is saved for the moment the dialog opened.
        selectedTimestamp = System.currentTimeMillis();

        textViewAlarmDate.setText(new SimpleDateFormat("dd-MM-yyyy").format(selectedTimestamp));

        textViewAlarmTime.setText(new SimpleDateFormat("hh:mm aa").format(selectedTimestamp));

        textViewDialogTitle.setText(getString(R.string.add_new_reminder));

        buttonSaveAlarm.setText(getString(R.string.add));

        imageViewClose.setOnClickListener(view -> dialogPlusAddAlarm.dismiss());

        // Opens a date picker and, once a date is chosen, a time picker. The time is only stored
        // after both are set, so cancelling either keeps the earlier value.
        buttonEditAlarmDateTime.setOnClickListener(view -> {

            Calendar calendarNow = Calendar.getInstance();

            calendarNow.setTime(new Date(System.currentTimeMillis()));

            int currentYear = calendarNow.get(Calendar.YEAR);

            int currentMonth = calendarNow.get(Calendar.MONTH);

            int currentDay = calendarNow.get(Calendar.DAY_OF_MONTH);

            // month arrives zero-based, the same as Calendar, so it is passed on unchanged.
            DatePickerDialog datePickerDialog = new DatePickerDialog(RiyazAlarmActivity.this, (datePickerView, year, month, day) -> {

                Calendar calendarSelected = Calendar.getInstance();

                // The time picker starts at the current hour and minute.
                int currentHour = calendarSelected.get(Calendar.HOUR_OF_DAY);

                int currentMinute = calendarSelected.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog = new TimePickerDialog(RiyazAlarmActivity.this, (timePickerView, selectedHour, selectedMinute) -> {

                    Calendar calendarViewSelected = Calendar.getInstance();

                    calendarViewSelected.setTime(new Date(System.currentTimeMillis()));

                    // Only year through minute are set, so seconds and milliseconds stay at the
                    // current ones: picking 18:30 at 10:15:42.500 yields 18:30:42.500 on the
                    // chosen day.
                    calendarViewSelected.set(year,month,day,selectedHour,selectedMinute);

                    selectedTimestamp = calendarViewSelected.getTimeInMillis();

                    textViewAlarmDate.setText(new SimpleDateFormat("dd-MM-yyyy").format(calendarViewSelected.getTime()));

                    textViewAlarmTime.setText(new SimpleDateFormat("hh:mm aa").format(calendarViewSelected.getTime()));

                },currentHour,currentMinute, DateFormat.is24HourFormat(RiyazAlarmActivity.this));

                timePickerDialog.show();
            }, currentYear,currentMonth,currentDay);

            // Days before today are disabled, yet an earlier time today can still be picked, so
            // the save step checks the time again.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());

            datePickerDialog.show();

        });

        buttonSaveAlarm.setOnClickListener(view -> {

            // A message of only spaces counts as empty; the stored message is the trimmed text.
            if (!textViewAlarmMessage.getText().toString().trim().isEmpty())
            {
                // An active alarm must be in the future, as the row switch requires.
                if (RiyazAlarmItem.isActiveInThePast(switchCompatAlarmStatus.isChecked(), selectedTimestamp))
                {
                    UIUtils.showErrorSnackBar(dialogPlusAddAlarm.getHolderView(),getString(R.string.past_date_msg_err));
                    return;
                }
                // The id given here is 0; scheduling uses the id that insert reports back.
                RiyazAlarmItem newAlarmItem = new RiyazAlarmItem(
                        0,
                        textViewAlarmMessage.getText().toString().trim(),
                        selectedTimestamp,
                        switchCompatAlarmStatus.isChecked());

                riyazAlarmRepository.insertAlarm(newAlarmItem,
                        new RiyazAlarmRepository.OnDBTaskCompletionStatusListener<Long>() {
                    @Override
                    public void onTaskCompleted(Long result) {

                        // result is the new row id, which becomes the alarm's PendingIntent
                        // request code. Inactive alarms are stored but not scheduled.
                        if (newAlarmItem.isActive())
                            setAlarm(result,newAlarmItem,getApplicationContext(),false);

                        // The dialog closes only on success; on failure it stays open with the
                        // entered values.
                        dialogPlusAddAlarm.dismiss();
                    }

                    @Override
                    public void onTaskFailed(String errorMessage) {

                    }
                });

            }
            else
            {
                UIUtils.showErrorSnackBar(dialogPlusAddAlarm.getHolderView(),getString(R.string.add_msg_err));
            }

        });

        dialogPlusAddAlarm.show();

    }

    /**
     * Schedules a wake-up broadcast to MainActivity.AlarmReceiver at the item's date and time,
     * carrying the row id and message. With cancel true it schedules and then cancels the same
     * PendingIntent, which leaves no alarm for that id. Only the id has to match, since extras
     * aren't part of PendingIntent matching.
     */
    public static void setAlarm(long idAlarm, RiyazAlarmItem riyazAlarmItem, Context context, boolean cancel) {

        Intent intent = new Intent(context, MainActivity.AlarmReceiver.class);

        intent.putExtra("result_id",idAlarm);

        intent.putExtra("result_alarm_msg",riyazAlarmItem.getMessage());

        // The id, cast to int, is the request code, so each alarm id has its own PendingIntent,
        // and FLAG_UPDATE_CURRENT rewrites the extras of an existing one. For example, setting id
        // 7 again with a new time replaces its earlier alarm, because AlarmManager.set drops a
        // previous alarm for the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,(int)idAlarm, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP uses wall-clock time and wakes the device; set is not exact on newer Android
        // releases, so delivery may come somewhat later.
        alarmManager.set(AlarmManager.RTC_WAKEUP,riyazAlarmItem.getDateTime(),pendingIntent);

        if (cancel){
            alarmManager.cancel(pendingIntent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind needs the content view in place, and the repository must exist before
        // the adapter and the observer use it.
        setContentView(R.layout.activity_riyaz_alarm);

        ButterKnife.bind(this);

        riyazAlarmRepository = new RiyazAlarmRepository(this);

        RiyazAlarmsListAdapter adapter= new RiyazAlarmsListAdapter(this,riyazAlarmRepository);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(adapter);

        // The observer is bound to the activity's lifecycle and runs on each new value, so the
        // list and the empty-state texts follow the stored alarms.
        riyazAlarmRepository.getAllRiyazAlarms().observe(this, riyazAlarmItems -> {

            // A null or empty list shows the empty-state texts; the adapter gets the list in both
            // branches, null included.
            if (riyazAlarmItems!=null && riyazAlarmItems.size()>0)
            {
                adapter.setRiyazAlarmItems((ArrayList<RiyazAlarmItem>) riyazAlarmItems);

                textViewNoAlarmAddedDescription.setVisibility(View.GONE);

                textViewNoAlarmAddedTitle.setVisibility(View.GONE);

            }
            else
            {
                adapter.setRiyazAlarmItems((ArrayList<RiyazAlarmItem>) riyazAlarmItems);

                textViewNoAlarmAddedDescription.setVisibility(View.VISIBLE);

                textViewNoAlarmAddedTitle.setVisibility(View.VISIBLE);
            }
        });
    }
}
