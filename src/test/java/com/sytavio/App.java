/*
 * Gives the tests a user's hands on the app. start resets the process-wide session and hooks up
 * request counting, and type and tap drive views, with tap settling every reply before it returns.
 * The other helpers read toasts, dialogs, list rows and fragments. signIn and post talk HTTP to
 * the backend directly, so a test can set up accounts, addresses and carts without going through
 * the screens.
 */
package com.sytavio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytavio.helper.SessionManager;
import com.sytavio.models.User;
import com.sytavio.start.Device;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

import backend.Backend;

/**
 * What the tests do as a user of the app: type, tap, read toasts and dialogs, and sign in.
 */
public class App {
    /**
     * Seeded from the clock so that numbers differ between runs; number() zero-pads the counter to
     * eight digits after 98, so 42 becomes 9800000042.
     */
    static int nextNumber = (int) (System.nanoTime() % 1000000);
    /**
     * How many requests the app has sent in this test.
     */
    public static final java.util.concurrent.atomic.AtomicInteger sent = new java.util.concurrent.atomic.AtomicInteger();

    /**
     * Each test starts the app as a new process would: the session singleton of the test before
     * is dropped.
     */
    public static Backend start() throws Exception {
        // Clears the static instance by reflection, so the next getInstance builds a new session
        // instead of keeping the last test's user.
        java.lang.reflect.Field session = SessionManager.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);
        Backend backend = Device.prepare();
        sent.set(0);
        // Counts only queued events and never decrements, so sent is a running total of the
        // requests made in the test.
        Granny.instance.getmRequestQueue().addRequestEventListener((request, event) -> {
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED) sent.incrementAndGet();
        });
        return backend;
    }

    public static String number() {
        return "98" + String.format("%08d", nextNumber++);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static void tap(View view) throws InterruptedException {
        // Settling after the click means any request the click sent has been answered and handled
        // before the test asserts.
        view.performClick();
        Device.settle();
    }

    public static void tap(Activity activity, int id) throws InterruptedException {
        tap(activity.findViewById(id));
    }

    public static void tap(View root, int id) throws InterruptedException {
        tap(root.findViewById(id));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Says yes to the dialog shown last.
     */
    public static void confirm() throws InterruptedException {
        // Assumes the latest dialog is a support AlertDialog; any other kind of dialog makes the
        // cast throw ClassCastException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE));
    }

    /**
     * Lets layouts and drawing run, so lists bind their rows.
     */
    public static void draw() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static View row(RecyclerView list, int position) {
        // Draw, scroll, then draw again: the holder for an off-screen position exists only after
        // the scroll is laid out, and findViewHolderForAdapterPosition gives null until then.
        draw();
        list.scrollToPosition(position);
        draw();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static Fragment top(HomeActivity home) {
        // The last fragment in the support manager's list is taken as the one on screen.
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    public static HomeActivity home() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Device.settle();
        return home;
    }

    /**
     * Sets the local time of day to hh:mm, for the rules that read the clock.
     */
    public static void clock(String hhmm) {
        long now = System.currentTimeMillis();
        // Example: at 06:30 UTC, now modulo a day is 23400000 ms and 12:00 is 43200000, so the
        // offset is 19800000, a UTC+5:30 zone in which local time reads 12:00; floorMod keeps the
        // offset within one day when the wanted time is earlier than now.
        long wanted = (Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3))) * 60000L;
        long offset = Math.floorMod(wanted - now % 86400000L, 86400000L);
        TimeZone.setDefault(new java.util.SimpleTimeZone((int) offset, "test"));
    }

    /**
     * A verified customer of the backend, signed in as the login screen signs in.
     */
    public static Backend.User signIn() throws Exception {
        Backend backend = Device.backend();
        String number = number();
        // Registers and then verifies with the code the backend stored, so the account is verified
        // before the login.
        post("customer/register", null, "first_name", "Asha", "last_name", "Rao", "email", number + "@mail.example",
                "mobile_number", number, "password", "secret1");
        Backend.User user = backend.user(number);
        post("mobile-verify", user.token, "mobile_verification_code", user.code);
        JsonObject reply = post("customer/login", null, "mobile_number", number, "password", "secret1");
        // The result of the login reply becomes the session user, as the login screen would store
        // it.
        SessionManager.getInstance().createUser(new Gson().fromJson(reply.get("result"), User.class));
        return user;
    }

    static JsonObject post(String path, String token, String... form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Device.backend().url() + "api/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        StringBuilder body = new StringBuilder();
        // form alternates names and values; only the values are URL-encoded, and an odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw IOException, so a refused request fails the
        // test here.
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
