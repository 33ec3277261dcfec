package com.zaldetia.singtico;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.zaldetia.singtico.database.MainDatabase;
import com.zaldetia.singtico.utils.NetworkUtils;

import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/** Helpers shared by the Robolectric tests. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Runs the main looper (and waits for background work posting to it) until check holds; the
     * looper's clock moves on with the real time waited, so delayed posts run too.
     */
    public static void waitFor(java.util.function.BooleanSupplier check) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (check.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /**
     * Waits until neither the main looper nor Room's query threads (the architecture components'
     * disk IO pool, which runs each LiveData query) have anything left to run.
     */
    public static void waitForDatabaseWork() {
        ThreadPoolExecutor queries = (ThreadPoolExecutor) ReflectionHelpers.getField(
                ReflectionHelpers.getField(ArchTaskExecutor.getInstance(), "mDefaultTaskExecutor"), "mDiskIO");
        int[] quietChecks = new int[1];
        waitFor(() -> {
            boolean quiet = shadowOf(Looper.getMainLooper()).isIdle() && queries.getActiveCount() == 0 && queries.getQueue().isEmpty();
            quietChecks[0] = quiet ? quietChecks[0] + 1 : 0;
            return quietChecks[0] >= 3;
        });
    }

    /** The first value that the LiveData delivers to an observer. */
    @SuppressWarnings("unchecked")
    public static <T> T valueOf(LiveData<T> liveData) {
        final Object[] box = new Object[1];
        final boolean[] set = new boolean[1];
        Observer<T> observer = value -> {
            box[0] = value;
            set[0] = true;
        };
        liveData.observeForever(observer);
        waitFor(() -> set[0]);
        liveData.removeObserver(observer);
        return (T) box[0];
    }

    /**
     * Forgets what outlives a Robolectric test in static fields, as a new process would: the
     * app's shared database (closed, so the next test opens a new file), the network watch, the
     * local broadcast receivers, ButterKnife's click guard, and
     * the signed-in user,
     * auth listeners and documents of the Firebase stand-ins.
     */
    public static void resetAppState() throws Exception {
        Field instance = MainDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        MainDatabase db = (MainDatabase) instance.get(null);
        if (db != null) db.close();
        instance.set(null, null);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        ((List<?>) field(auth, "listeners")).clear();
        auth.signOut();
        ((Map<?, ?>) field(FirebaseFirestore.getInstance(), "collections")).clear();
        for (Field field : new Field[]{NetworkUtils.class.getDeclaredField("receiver"),
                LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        // ButterKnife turns clicks back on by a post that a test's end may have dropped
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.set(null, true);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Signs a Google account with this id in through the sign-in stand-ins; the signed-in user. */
    public static FirebaseUser signIn(String id) {
        GoogleSignIn.getSignedInAccountFromIntent(new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, id)
                .putExtra(GoogleSignIn.EXTRA_EMAIL, id + "@example.com")
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "token-" + id));
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token-" + id, null));
        waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null
                && id.equals(FirebaseAuth.getInstance().getCurrentUser().getUid()));
        return FirebaseAuth.getInstance().getCurrentUser();
    }
}
