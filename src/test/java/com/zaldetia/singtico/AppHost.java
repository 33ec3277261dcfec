package com.zaldetia.singtico;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.WorkManagerInitializer;
import androidx.work.impl.WorkManagerImpl;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for the app under Robolectric: starts the activities and runs the services
 * that the app asks the system for, and runs the main looper.
 */
public final class AppHost {
    private AppHost() {
    }

    private static Object providersInstalledFor;

    /** Creates, starts and resumes an activity, as the system does when it is launched. */
    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        if (providersInstalledFor != RuntimeEnvironment.getApplication()) {
            // the manifest's providers, which the system creates when the app starts
            // (Robolectric does not; Singtico starts Firebase itself)
            Robolectric.setupContentProvider(PicassoProvider.class);
            // androidx.startup's provider runs WorkManagerInitializer in each new process; here the
            // process, and WorkManager's static instance, outlive the app
            for (String instance : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
                ReflectionHelpers.setStaticField(WorkManagerImpl.class, instance, null);
            }
            new WorkManagerInitializer().create(RuntimeEnvironment.getApplication());
            providersInstalledFor = RuntimeEnvironment.getApplication();
        }
        // the manifest's install-time permissions, which the system grants on install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE,
                Manifest.permission.BLUETOOTH, Manifest.permission.WAKE_LOCK);
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        runStartedServices();
        return activity;
    }

    /** Ends an activity as the system does once it is finished or its task goes. */
    public static void close(Activity activity) {
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnDestroy(activity);
    }

    /** Launches the activity that from asked the system to start, or fails if there is none. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("no activity started by " + from);
        try {
            return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the app as a user does: the launcher, then on a first launch the walkthrough and its
     * continue; returns the main screen once its first-run setup has finished.
     */
    public static MainActivity startApp() {
        Activity next = follow(launch(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)));
        if (!(next instanceof MainActivity)) {
            next.findViewById(R.id.activity_walkthrough_textview_continue).performClick();
            next = follow(next);
        }
        MainActivity main = (MainActivity) next;
        runUntil(() -> main.findViewById(R.id.dialog_progress_progress_bar) == null);
        return main;
    }

    /** Taps a notification's intent: the system resolves and launches its activity. */
    @SuppressWarnings("unchecked")
    public static Activity tap(PendingIntent pendingIntent) throws PendingIntent.CanceledException {
        pendingIntent.send();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        try {
            return launch((Class<Activity>) Class.forName(target.activityInfo.name), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs each service the app has started: create, then onStartCommand with its intent. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            try {
                Class<Service> serviceClass = (Class<Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper and started services until check holds. */
    public static void runUntil(BooleanSupplier check) {
        TestSupport.waitFor(() -> {
            runStartedServices();
            return check.getAsBoolean();
        });
    }

    /** The texts of the shown TextViews (buttons included) under root, in layout order. */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
