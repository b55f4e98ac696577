package com.sytavio.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.sytavio.Granny;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

/**
 * Makes Robolectric's device run the app as a phone would, against the stand-in backend: the
 * manifest's permissions granted, a connected network, replies of the backend let in on the main
 * looper, and each activity the app starts brought up.
 */
public class Device {
    static Backend backend;
    static final AtomicInteger pending = new AtomicInteger();

    /**
     * The stand-in backend, one for the JVM, started before the app first reads its server
     * setting.
     */
    public static synchronized Backend backend() throws Exception {
        if (backend == null) {
            backend = new Backend(0);
            System.setProperty("sytavio.server", backend.url());
        }
        return backend;
    }

    /**
     * Call before the app runs, inside Robolectric. Counts the app's requests, so that settle can
     * wait for their replies.
     */
    public static Backend prepare() throws Exception {
        Backend backend = backend();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        pending.set(0);
        Granny.instance.getmRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) pending.incrementAndGet();
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) pending.decrementAndGet();
        });
        return backend;
    }

    /**
     * Runs the main looper until every request sent has had its reply handled.
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (pending.get() == 0) return;
            Thread.sleep(5);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no reply from the backend");
    }

    /**
     * Lets the given time pass on the main looper, then settles the requests that started.
     */
    public static void later(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /**
     * Brings up the activity that the given one started last, or gives null if it started none.
     */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        settle();
        return next;
    }

    /**
     * The screen as a user sees it: the activity's name and the texts and hints it shows.
     */
    public static String screen(Activity activity) {
        StringBuilder screen = new StringBuilder(activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView(), screen);
        return screen.toString();
    }

    static void texts(View view, StringBuilder screen) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) text = ((TextView) view).getHint();
            if (text != null && text.length() > 0) screen.append(" | ").append(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), screen);
        }
    }
}
