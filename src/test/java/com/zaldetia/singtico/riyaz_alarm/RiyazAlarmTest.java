/*
 * Drives RiyazAlarmActivity as a signed-in premium user and checks each reminder three ways: the
 * Room rows from riyazAlarmDao, the alarms held by Robolectric's AlarmManager, and the rows and
 * dialogs on screen. openReminders reaches the screen from the Profile tab. add and pick fill the
 * add or edit dialog and its date and time pickers, and dialog finds the newest view added to the
 * activity's content. setUp moves the default time zone so that local time is afternoon, which
 * lets pick check that the time picker opens at the 24-hour hour of day. tearDown restores the
 * zone saved when the test object was made.
 */
package com.zaldetia.singtico.riyaz_alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zaldetia.singtico.AppHost;
import com.zaldetia.singtico.MainActivity;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.TestSupport;
import com.zaldetia.singtico.database.MainDatabase;
import com.zaldetia.singtico.helpers.NotificationHelper;
import com.zaldetia.singtico.helpers.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Riyaz reminders: reached by a premium user from the Profile tab, stored, scheduled and fired. */
@RunWith(RobolectricTestRunner.class)
public class RiyazAlarmTest {
    /**
     * Saved when each test instance is created, before setUp changes the default zone.
     */
    private final TimeZone timeZone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
        // a zone where it is afternoon now, so that the hour of day differs from the 12-hour hour
        int offset = 15 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // Worked example: at 03 UTC the offset is 12, giving 15:00; at 00 UTC it is 15, wrapped to
        // -9, giving 15:00 the previous day; at 22 UTC it is -7. The local hour is 15 whatever the
        // UTC hour, since adding or removing 24 leaves it unchanged modulo 24.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 14 ? offset - 24 : offset < -12 ? offset + 24 : offset)));
    }

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(timeZone);
        TestSupport.resetAppState();
    }

    /** The signed-in premium user's reminders screen, opened from the Profile tab. */
    private static RiyazAlarmActivity openReminders() {
        MainActivity main = AppHost.startApp();
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation_view))
                .setSelectedItemId(R.id.bottomNavigationProfileMenuId);
        TestSupport.signIn("singer");
        AppHost.runUntil(() -> main.findViewById(R.id.fragment_feedback_textview_riyaz_alarm) != null);
        View entry = main.findViewById(R.id.fragment_feedback_textview_riyaz_alarm);
        // Without premium, the entry exists but is hidden.
        assertFalse(entry.isShown());
        SharedPreferencesHelper.setSharedPreferenceBoolean(main, "KEY_PREMIUM_PURCHASED", true);
        // Signed in a second time after the premium flag is set; the entry must then become
        // visible.
        TestSupport.signIn("singer");
        AppHost.runUntil(entry::isShown);
        entry.performClick();
        // The click starts the reminders activity, which follow returns and the cast requires.
        RiyazAlarmActivity reminders = (RiyazAlarmActivity) AppHost.follow(main);
        AppHost.runUntil(() -> true);
        return reminders;
    }

    /** The add or edit dialog shown last. */
    private static View dialog(RiyazAlarmActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The dialogs are added as views to the content layout, so the last child is the newest.
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** Picks a date and then a time with the pickers that the dialog's button opens; the time
     *  picker opens at the current hour of the day. */
    private static void pick(View dialog, Calendar when) {
        dialog.findViewById(R.id.dialog_add_riyaz_alarm_btn_edit_alarm_date_time).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is passed straight from Calendar, which counts months from 0, as updateDate
        // also does.
        datePicker.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date opens the time picker.
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        int openedAt = shadowOf(timePicker).getHourOfDay();
        timePicker.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(() -> !timePicker.isShowing());
        // Because local time is afternoon, this fails if the picker opened at the 12-hour hour,
        // for example 3 instead of 15.
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), openedAt);
    }

    /**
     * Seconds and milliseconds are zeroed, yet stored times are still compared by minute, dividing
     * by 60,000.
     */
    private static Calendar daysAhead(int days, int hour, int minute) {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, days);
        when.set(Calendar.HOUR_OF_DAY, hour);
        when.set(Calendar.MINUTE, minute);
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);
        return when;
    }

    private static List<RiyazAlarmItem> stored(RiyazAlarmActivity activity) {
        return TestSupport.valueOf(MainDatabase.getDatabase(activity).riyazAlarmDao().getAllRiyazAlarms());
    }

    private static ShadowAlarmManager alarms(RiyazAlarmActivity activity) {
        return shadowOf(activity.getSystemService(AlarmManager.class));
    }

    private static void waitForMessage(RiyazAlarmActivity activity, int message) {
        AppHost.runUntil(() -> AppHost.shownTexts(activity.getWindow().getDecorView()).contains(activity.getString(message)));
    }

    /** Adds a reminder through the screen's add dialog. */
    private static void add(RiyazAlarmActivity activity, String message, Calendar when) {
        activity.findViewById(R.id.dialog_add_riyaz_alarm_btn_new_alarm).performClick();
        View add = dialog(activity);
        ((EditText) add.findViewById(R.id.dialog_add_riyaz_alarm_textview_alarm_message)).setText(message);
        pick(add, when);
        add.findViewById(R.id.dialog_add_riyaz_alarm_btn_new_alarm).performClick();
    }

    private static RiyazAlarmItem reminder(RiyazAlarmActivity activity, String message) {
        // The first stored reminder with exactly this message; orElseThrow fails the test if there
        // is none.
        return stored(activity).stream().filter(item -> item.getMessage().equals(message)).findFirst().orElseThrow();
    }

    /** The list's row that shows this message. */
    private static View row(RecyclerView list, String message) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.item_alarm_textview_custom_text_for_alarm)).getText().toString().equals(message)) return row;
        }
        // Only rows the RecyclerView currently has as children are searched.
        throw new AssertionError("no row shows " + message);
    }

    @Test
    public void remindersAreAddedFiredSwitchedEditedAndDeleted() {
        RiyazAlarmActivity activity = openReminders();
        Calendar morning = daysAhead(1, 7, 30);
        // The surrounding spaces are trimmed, so the stored message is Morning riyaz.
        add(activity, " Morning riyaz ", morning);
        AppHost.runUntil(() -> stored(activity).size() == 1);
        RiyazAlarmItem item = stored(activity).get(0);
        assertEquals("Morning riyaz", item.getMessage());
        // Compared in whole minutes, both sides divided by 60,000 ms.
        assertEquals(morning.getTimeInMillis() / 60_000, item.getDateTime() / 60_000);
        assertTrue(item.isActive());
        // The next scheduled alarm fires exactly at the stored time.
        assertEquals(item.getDateTime(), alarms(activity).peekNextScheduledAlarm().triggerAtTime);

        // the device's notification sound, which the riyaz notification plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo());
        // Firing turns the reminder off in the database and posts a notification that carries the
        // message as its text, on the normal channel, which must exist.
        alarms(activity).fireAlarm(alarms(activity).peekNextScheduledAlarm());
        AppHost.runUntil(() -> !stored(activity).get(0).isActive());
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Morning riyaz", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(NotificationHelper.CHANNEL_ID_NORMAL, shown.getChannelId());
        assertTrue(notifications.getNotificationChannel(shown.getChannelId()) != null);

        // a second reminder leaves the fired one off, and each switch changes its own reminder
        add(activity, "Evening riyaz", daysAhead(2, 18, 45));
        RecyclerView list = activity.findViewById(R.id.activity_riyaz_alarm_recycler_view);
        // One alarm stays scheduled, for the evening reminder; the fired morning reminder stays
        // off and so has none.
        AppHost.runUntil(() -> list.getChildCount() == 2 && alarms(activity).getScheduledAlarms().size() == 1);
        assertFalse(reminder(activity, "Morning riyaz").isActive());
        AppHost.runUntil(() -> !((Checkable) row(list, "Morning riyaz").findViewById(R.id.item_alarm_switch_is_alarm_active)).isChecked());
        row(list, "Morning riyaz").findViewById(R.id.item_alarm_switch_is_alarm_active).performClick();
        // Switching it on schedules it again, giving two alarms; switching it off cancels only its
        // own alarm.
        AppHost.runUntil(() -> reminder(activity, "Morning riyaz").isActive() && alarms(activity).getScheduledAlarms().size() == 2);
        row(list, "Morning riyaz").findViewById(R.id.item_alarm_switch_is_alarm_active).performClick();
        AppHost.runUntil(() -> !reminder(activity, "Morning riyaz").isActive() && alarms(activity).getScheduledAlarms().size() == 1);
        assertTrue(reminder(activity, "Evening riyaz").isActive());

        // Tapping a row opens the edit dialog for that reminder.
        row(list, "Evening riyaz").performClick();
        View edit = dialog(activity);
        ((EditText) edit.findViewById(R.id.dialog_add_riyaz_alarm_textview_alarm_message)).setText("Night riyaz");
        // a past time with the switch on is refused, as the row's switch refuses it
        pick(edit, daysAhead(-1, 21, 15));
        edit.findViewById(R.id.dialog_add_riyaz_alarm_btn_new_alarm).performClick();
        waitForMessage(activity, R.string.past_date_msg_err);
        Calendar night = daysAhead(3, 21, 15);
        pick(edit, night);
        edit.findViewById(R.id.dialog_add_riyaz_alarm_btn_new_alarm).performClick();
        AppHost.runUntil(() -> stored(activity).stream().anyMatch(r -> r.getMessage().equals("Night riyaz")));
        long nightAt = reminder(activity, "Night riyaz").getDateTime();
        // The edit keeps the row with the new message and time, and its alarm now fires at that
        // time.
        assertEquals(night.getTimeInMillis() / 60_000, nightAt / 60_000);
        assertEquals(nightAt, alarms(activity).peekNextScheduledAlarm().triggerAtTime);

        AppHost.runUntil(() -> AppHost.shownTexts(list).contains("Night riyaz"));
        row(list, "Night riyaz").performClick();
        dialog(activity).findViewById(R.id.dialog_add_riyaz_alarm_btn_delete).performClick();
        // Delete removes the row and its alarm; the morning reminder, which is off, remains.
        AppHost.runUntil(() -> stored(activity).size() == 1 && alarms(activity).getScheduledAlarms().isEmpty());
    }

    @Test
    public void anEmptyMessageAndAPastTimeAreRefused() {
        RiyazAlarmActivity activity = openReminders();
        activity.findViewById(R.id.dialog_add_riyaz_alarm_btn_new_alarm).performClick();
        View add = dialog(activity);
        View save = add.findViewById(R.id.dialog_add_riyaz_alarm_btn_new_alarm);
        save.performClick();
        // Saving with no message is refused and stores nothing.
        waitForMessage(activity, R.string.add_msg_err);
        assertTrue(stored(activity).isEmpty());

        // refused on at the time the dialog shows, which is past by then; saved off
        String shown = ((TextView) add.findViewById(R.id.dialog_add_riyaz_alarm_textview_alarm_date)).getText() + " "
                + ((TextView) add.findViewById(R.id.dialog_add_riyaz_alarm_textview_alarm_time)).getText();
        ((EditText) add.findViewById(R.id.dialog_add_riyaz_alarm_textview_alarm_message)).setText("Now");
        // The dialog shows the current time by default, which has passed by the time Save is
        // pressed, so a switch that is on is refused.
        save.performClick();
        waitForMessage(activity, R.string.past_date_msg_err);
        assertTrue(stored(activity).isEmpty());
        // Waits for the message to go, so that the later wait for the same message can pass only
        // on a new one.
        AppHost.runUntil(() -> !AppHost.shownTexts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.past_date_msg_err)));
        // Turning the dialog's switch off lets the same past time be saved.
        add.findViewById(R.id.dialog_add_riyaz_alarm_switch_alarm_status).performClick();
        save.performClick();
        AppHost.runUntil(() -> stored(activity).size() == 1);
        // The stored time, formatted, gives the same text the dialog showed.
        assertEquals(shown, new SimpleDateFormat("dd-MM-yyyy hh:mm aa").format(stored(activity).get(0).getDateTime()));

        RecyclerView list = activity.findViewById(R.id.activity_riyaz_alarm_recycler_view);
        AppHost.runUntil(() -> list.getChildCount() == 1);
        // Turning a past reminder on from its row is refused as well: it stays off and nothing is
        // scheduled.
        list.getChildAt(0).findViewById(R.id.item_alarm_switch_is_alarm_active).performClick();
        waitForMessage(activity, R.string.past_date_msg_err);
        assertFalse(stored(activity).get(0).isActive());
        assertTrue(alarms(activity).getScheduledAlarms().isEmpty());
    }
}
