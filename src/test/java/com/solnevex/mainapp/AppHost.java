package com.solnevex.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubs.BackendServer;

/**
 * The host's part for tests and the start command: the backend replacement on the port of the
 * app's base URL, and activities launched the way Android would launch them, following each
 * activity the app starts until it rests.
 */
public final class AppHost {
    private AppHost() {}

    /** The backend replacement around each test (a JUnit rule): started before it, stopped after. */
    public static final class Backend extends ExternalResource {
        private BackendServer server;

        @Override
        protected void before() {
            server = backend();
        }

        @Override
        protected void after() {
            stop();
        }

        public BackendServer server() {
            return server;
        }

        public void stop() {
            if (server != null) {
                server.stop();
                server = null;
            }
        }

        /** Starts it again: on its own seed, or with `from` in the seed replaced by `to`. */
        public void start(String from, String to) {
            stop();
            server = from == null ? backend() : backendWithSeed(from, to);
        }
    }

    public static BackendServer backend() {
        return backend(null);
    }

    /** The backend replacement with the given seed file (null: its own seed). */
    private static BackendServer backend(Path seed) {
        // androidx keeps its view-model factory, and the Application it holds, in a static field:
        // each test's app gets a new one, as each process would.
        try {
            java.lang.reflect.Field instance =
                    androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        int port = URI.create(BuildConfig.BASE_URL).getPort();
        return seed == null ? BackendServer.start(port) : BackendServer.start(port, seed);
    }

    /**
     * The backend replacement on the app's port with its seed changed by replacing the text
     * `from` (which must occur) with `to`.
     */
    private static BackendServer backendWithSeed(String from, String to) {
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("seed.json")) {
            String seed = in != null
                    ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : Files.readString(Path.of("stubs/seed.json"));
            assertTrue("seed text not found: " + from, seed.contains(from));
            Path file = Files.createTempFile("seed", ".json");
            file.toFile().deleteOnExit();
            Files.writeString(file, seed.replace(from, to));
            return backend(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Activity launch(Class<? extends Activity> activityClass) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    /** Creates, starts and resumes the activity of the intent, then follows where the app goes. */
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> activityClass =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
            return follow(activity);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Lets the app run, then launches each activity that it starts, until none is started. */
    public static Activity follow(Activity activity) {
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null || next.getComponent() == null) {
            return activity;
        }
        return launch(next);
    }

    /** Runs the main looper, its due delayed tasks and the replies of the backend for a while. */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The properties of the analytics events with this name that the analytics SDK has queued in
     * its own database, once there are at least `count` of them.
     */
    public static List<JSONObject> analyticsEvents(String name, int count) throws JSONException, InterruptedException {
        File db = RuntimeEnvironment.getApplication().getDatabasePath("mixpanel");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.size() < count; i++) {
            Thread.sleep(50);
            found.clear();
            if (db.exists()) {
                try (SQLiteDatabase events = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                     Cursor rows = events.rawQuery("SELECT data FROM events", null)) {
                    while (rows.moveToNext()) {
                        JSONObject event = new JSONObject(rows.getString(0));
                        if (name.equals(event.getString("event"))) {
                            found.add(event.getJSONObject("properties"));
                        }
                    }
                }
            }
        }
        assertEquals("analytics events named " + name, count, found.size());
        return found;
    }

    /** The fragment that the main screen's navigation shows, or null. */
    public static Fragment currentFragment(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NavHostFragment) {
                return fragment.getChildFragmentManager().getPrimaryNavigationFragment();
            }
        }
        return null;
    }
}
