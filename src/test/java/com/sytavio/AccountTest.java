package com.sytavio;

import static com.sytavio.App.tap;
import static com.sytavio.App.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.sytavio.helper.SessionManager;
import com.sytavio.start.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.start();
    }

    /**
     * Takes the newest outbox message addressed to the given number or email and returns its last
     * four characters as the code; with no such message, last stays empty and substring(-4) throws
     * StringIndexOutOfBoundsException.
     */
    String code(String to) {
        String last = "";
        for (String message : backend.outbox) if (message.startsWith(to + ":")) last = message;
        return last.substring(last.length() - 4);
    }

    @Test
    public void splashStoresTheBaseDataAndOpensLoginWithoutASession() throws Exception {
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        // Two seconds of looper time pass the splash delay, and the settle inside later waits for
        // the base-data reply.
        Device.later(2000);
        assertEquals("Order at least two hours before your delivery slot", SessionManager.getInstance().getbase().getDeliverySlotMessage());
        assertEquals(Login_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashLeftAndResumedOpensOneScreenAndClosesItsDialog() throws Exception {
        // the base data comes after the two seconds
        RequestQueue queue = Granny.instance.getmRequestQueue();
        // Stopping the queue keeps the base-data request unanswered, so the splash's two seconds
        // run out while that request is still outstanding.
        queue.stop();
        ActivityController<Splash_Activity> splash = Robolectric.buildActivity(Splash_Activity.class).setup();
        // Leaving and coming back to the splash must not schedule a second move; the null check
        // after the first started activity confirms that only one was started.
        splash.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(Login_Activity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.pause().stop().destroy();
        // Destroying the splash must also dismiss the dialog it showed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Restarting the queue lets the held request finish, so settle returns with nothing
        // pending instead of failing after twenty seconds.
        queue.start();
        Device.settle();
    }

    @Test
    public void splashOpensHomeForAVerifiedSession() throws Exception {
        App.signIn();
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        Device.later(2000);
        assertTrue(Device.next(splash) instanceof HomeActivity);
    }

    @Test
    public void signUpThenVerifyTheNumberWithTheCodeSent() throws Exception {
        Activity signUp = Robolectric.buildActivity(SignUp_Activity.class).setup().get();
        // Each test uses a fresh number because the backend lives for the whole JVM and keeps the
        // accounts of earlier tests.
        String number = App.number();
        type(signUp, R.id.firstnme, "Ravi");
        type(signUp, R.id.lastname, "Kumar");
        type(signUp, R.id.email, number + "@mail.example");
        type(signUp, R.id.number, number);
        type(signUp, R.id.password, "secret1");
        type(signUp, R.id.confpass, "secret1");
        tap(signUp, R.id.sign_up);
        assertEquals("Ravi", backend.user(number).first_name);
        assertTrue(signUp.isFinishing());

        Activity verify = Device.next(signUp);
        assertTrue(verify instanceof MobileVerificationActivity);
        tap(verify, R.id.resend);
        // One code was sent at sign-up and one by resend, so two messages start with the number;
        // code() picks the later, resent one.
        assertEquals(2, backend.outbox.stream().filter(m -> m.startsWith(number)).count());
        type(verify, R.id.email, code(number));
        tap(verify, R.id.login);
        assertEquals("Verified", backend.user(number).mobile_verification_status);
        // The app's own session must carry the new status, not only the backend's record.
        assertEquals("Verified", SessionManager.getInstance().getUser().mobile_verification_status);
        assertTrue(Device.next(verify) instanceof HomeActivity);
    }

    @Test
    public void loginOpensHomeWhenVerifiedAndTheVerificationOtherwise() throws Exception {
        String number = App.signIn().mobile_number;
        Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        type(login, R.id.user, number);
        // With a wrong password the login stays on screen and shows this toast; the right password
        // then opens Home.
        type(login, R.id.pass, "wrong-one");
        tap(login, R.id.login);
        assertEquals("Invalid mobile number or password", App.toast());
        type(login, R.id.pass, "secret1");
        tap(login, R.id.login);
        assertTrue(Device.next(login) instanceof HomeActivity);

        String unverified = App.number();
        // Registered over HTTP but never verified, so the login must route to the verification
        // screen instead of Home.
        App.post("customer/register", null, "first_name", "Mira", "last_name", "Das", "email", unverified + "@mail.example",
                "mobile_number", unverified, "password", "secret2");
        login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        type(login, R.id.user, unverified);
        type(login, R.id.pass, "secret2");
        tap(login, R.id.login);
        assertTrue(Device.next(login) instanceof MobileVerificationActivity);
    }

    @Test
    public void skipBrowsesAsAGuest() throws Exception {
        Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        tap(login, R.id.skip);
        // Skipping leaves no session, yet Home still opens.
        assertFalse(SessionManager.getInstance().isLoggedin());
        assertTrue(Device.next(login) instanceof HomeActivity);
    }

    @Test
    public void forgotPasswordSendsACodeThatResetsThePassword() throws Exception {
        Backend.User user = App.signIn();
        Activity forgot = Robolectric.buildActivity(Forget_PassActivity.class).setup().get();
        type(forgot, R.id.email, user.email);
        tap(forgot, R.id.login);
        Activity reset = Device.next(forgot);
        assertTrue(reset instanceof ResetPass_PassActivity);

        // The code was mailed to the user's email, so the outbox is searched by that address.
        type(reset, R.id.email, code(user.email));
        type(reset, R.id.password, "newpass1");
        type(reset, R.id.confpass, "newpass1");
        tap(reset, R.id.login);
        // user is the backend's own record in this JVM, so the new password shows on it directly.
        assertEquals("newpass1", user.password);
        assertTrue(reset.isFinishing());
    }

    @Test
    public void logoutFromTheDrawerEndsTheSession() throws Exception {
        App.signIn();
        HomeActivity home = App.home();
        ListView menu = home.findViewById(R.id.lst_menu);
        // The drawer's row views exist only after a layout pass; child 5 is the logout row.
        App.draw();
        tap(menu.getChildAt(5));
        assertFalse(SessionManager.getInstance().isLoggedin());
        assertTrue(Device.next(home) instanceof Login_Activity);
    }

    @Test
    public void offersSkipToHome() throws Exception {
        Activity offers = Robolectric.buildActivity(Offer_Activity.class).setup().get();
        tap(offers, R.id.skip);
        assertTrue(Device.next(offers) instanceof HomeActivity);
    }
}
