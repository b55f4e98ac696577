/*
 * Checks the app's rules one screen or helper at a time: input patterns, sign-up errors sent back
 * by the backend, plate and quantity pricing, delivery charges, delivery slots and store pickup by
 * clock time, the session, and the empty-field checks. Every test gets a fresh backend from setUp,
 * and tearDown restores the default time zone. Time-bound tests set the clock with App.clock, then
 * sign in and open home. The static helpers deliveryTime and charge add the delivery-time step and
 * read the fee shown on the step after it.
 */
package com.sytavio;

import static com.sytavio.App.tap;
import static com.sytavio.App.text;
import static com.sytavio.App.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.sytavio.Util.PatternCheck;
import com.sytavio.fragment.Address_Fragment;
import com.sytavio.fragment.ChangePassword;
import com.sytavio.fragment.ChooseDeliveryOption;
import com.sytavio.fragment.ChooseDeliveryTime;
import com.sytavio.fragment.ContactUs;
import com.sytavio.fragment.EditProfile_Fragment;
import com.sytavio.fragment.Payment_Fragment;
import com.sytavio.helper.SessionManager;
import com.sytavio.models.Products;
import com.sytavio.models.User;
import com.sytavio.start.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Read once when the class loads, so it holds the zone in effect before any test ran; tearDown
     * restores it after every test so that a test changing the default does not carry over into
     * the next.
     */
    static final TimeZone zone = TimeZone.getDefault();
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.start();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void patternCheckTakesNamesEmailsMobileNumbersAndPasswords() {
        PatternCheck check = PatternCheck.getInstance();
        // Type 1 takes letters and spaces but refuses a digit or a lone space, 2 refuses an
        // address with nothing after the @, 3 takes ten digits but refuses nine or a letter among
        // them, and 4 takes the six-letter secret but refuses the five-letter short.
        assertTrue(check.check((byte) 1, "Asha Rao"));
        assertFalse(check.check((byte) 1, "Asha1"));
        assertFalse(check.check((byte) 1, " "));
        assertTrue(check.check((byte) 2, "asha@mail.example"));
        assertFalse(check.check((byte) 2, "asha@"));
        assertTrue(check.check((byte) 3, "9876543210"));
        assertFalse(check.check((byte) 3, "987654321"));
        assertFalse(check.check((byte) 3, "98765o3210"));
        assertTrue(check.check((byte) 4, "secret"));
        assertFalse(check.check((byte) 4, "short"));
    }

    /**
     * Every field is filled, with fixed names and matching passwords, so only the email and the
     * number can cause a refusal; a refused sign-up must leave the activity open.
     */
    void signUp(String email, String number) throws Exception {
        Activity signUp = Robolectric.buildActivity(SignUp_Activity.class).setup().get();
        type(signUp, R.id.firstnme, "Ravi");
        type(signUp, R.id.lastname, "Kumar");
        type(signUp, R.id.email, email);
        type(signUp, R.id.number, number);
        type(signUp, R.id.password, "secret1");
        type(signUp, R.id.confpass, "secret1");
        tap(signUp, R.id.sign_up);
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void signUpShowsTheServersFieldErrors() throws Exception {
        Backend.User user = App.signIn();
        int users = backend.users.size();
        signUp(user.email, App.number());
        // The taken email with a new number gives only the email error; with both taken, both
        // messages come in one toast, email first, joined by a newline, and neither attempt adds a
        // user.
        assertEquals("The email has already been taken.", App.toast());
        signUp(user.email, user.mobile_number);
        assertEquals("The email has already been taken.\nThe mobile number has already been taken.", App.toast());
        assertEquals(users, backend.users.size());
    }

    /**
     * Gson reads the single-quoted JSON leniently into a Products model, which goes under
     * PRODUCT_ITEMS to a fully set up detail activity.
     */
    Activity detail(String json) {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("PRODUCT_ITEMS", new Gson().fromJson(json, Products.class));
        return Robolectric.buildActivity(ProductDetail_Activity.class, intent).setup().get();
    }

    @Test
    public void productPriceFollowsThePlateAndTheQuantity() throws Exception {
        Activity detail = detail("{'id':101,'product_name':'Paneer Tikka','full_plate_price':'220','half_plate_price':'120'}");
        Device.settle();
        // Before any tap the price is the full plate price without the rupee sign; after a tap it
        // is plate price times quantity with the sign: plus gives 2 × 220 = 440, then half gives 2
        // × 120 = 240.
        assertEquals("220.00", text(detail, R.id.price));
        tap(detail, R.id.plus_);
        assertEquals("\u20B9440.00", text(detail, R.id.price));
        tap(detail, R.id.half);
        assertEquals("\u20B9240.00", text(detail, R.id.price));
        tap(detail, R.id.minus_);
        // The second minus finds the quantity at 1 and leaves it there, so the price is 1 × 120 =
        // 120.
        tap(detail, R.id.minus_);
        assertEquals("1", text(detail, R.id.quantity));
        assertEquals("\u20B9120.00", text(detail, R.id.price));

        detail = detail("{'id':103,'product_name':'Veg Spring Roll','full_plate_price':'150','half_plate_price':''}");
        Device.settle();
        assertEquals(View.GONE, detail.findViewById(R.id.half).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_spicy).getVisibility());
    }

    /**
     * The delivery-time step of an order of the given amount.
     */
    static Fragment deliveryTime(HomeActivity home, float amount) throws Exception {
        home.addFragment(new ChooseDeliveryTime().setData(0, amount, "{}", "[]", "home_delivery"));
        Device.settle();
        return App.top(home);
    }

    /**
     * Chooses the area, taps the last slot, moves on and reads the fee from the next step, then
     * goes back so the same time fragment serves the next area.
     */
    static String charge(HomeActivity home, Fragment time, String area) throws Exception {
        OrderTest.area(time, area);
        RecyclerView slots = time.getView().findViewById(R.id.recyclerview);
        tap(App.row(slots, slots.getAdapter().getItemCount() - 1));
        tap(time.getView(), R.id.next);
        String fee = text(App.top(home).getView(), R.id.delivery_fee);
        home.onBackPressed();
        App.draw();
        return fee;
    }

    @Test
    public void deliveryChargeIsTheFlatChargeElseTheBelowMinimumChargeElseNone() throws Exception {
        App.clock("12:00");
        App.signIn();
        HomeActivity home = App.home();
        Fragment time = deliveryTime(home, 300);
        // At an amount of 300 the areas civil, model and sadar give 30, 40 and 0; model gives 0 at
        // an amount of 600, so its charge depends on the amount.
        assertEquals("\u20B930.00", charge(home, time, "civil"));
        assertEquals("\u20B940.00", charge(home, time, "model"));
        assertEquals("\u20B90.00", charge(home, time, "sadar"));
        home.onBackPressed();
        App.draw();
        assertEquals("\u20B90.00", charge(home, deliveryTime(home, 600), "model"));
    }

    static boolean chosen(RecyclerView slots, int position) {
        ImageView status = App.row(slots, position).findViewById(R.id.iv_status);
        return shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.check;
    }

    @Test
    public void slotsCloseAMinuteBeforeTheirTime() throws Exception {
        App.clock("11:28");
        App.signIn();
        HomeActivity home = App.home();
        Fragment time = deliveryTime(home, 300);
        OrderTest.area(time, "civil");
        RecyclerView slots = time.getView().findViewById(R.id.recyclerview);
        // At 11:28 the first slot is chosen without a tap, and slot 1 can still be picked.
        assertTrue(chosen(slots, 0));
        tap(App.row(slots, 1));
        assertTrue(chosen(slots, 1));
        // A minute later slot 1 is refused with a toast, and slot 0, tapped just before, stays the
        // choice.
        App.clock("11:29");
        tap(App.row(slots, 0));
        tap(App.row(slots, 1));
        assertEquals("Please select valid time slot", App.toast());
        assertTrue(chosen(slots, 0));
        App.clock("13:58");
        tap(App.row(slots, 2));
        assertTrue(chosen(slots, 2));
        OrderTest.area(time, "sadar");
        tap(App.row(slots, 0));
        assertFalse(chosen(slots, 0));

        // At 22:45 no slot is chosen by default, slot 4 is refused without becoming chosen, and
        // moving on with no slot gives its own toast.
        App.clock("22:45");
        OrderTest.area(time, "civil");
        assertFalse(chosen(slots, 0));
        tap(App.row(slots, 4));
        assertFalse(chosen(slots, 4));
        tap(time.getView(), R.id.next);
        assertEquals("Please Select delivery slot", App.toast());
    }

    @Test
    public void storePickupIsOpenBetweenElevenAndTenFortyFive() throws Exception {
        App.signIn();
        HomeActivity home = App.home();
        home.addFragment(new ChooseDeliveryOption().setData(0, 300, null, "[]"));
        Device.settle();
        View option = App.top(home).getView();
        // Both 11:00 and 22:45 are refused, while 22:44 opens payment, so as tested 11:00 itself
        // is closed and 22:44 is the last open minute.
        for (String closed : new String[]{"11:00", "22:45"}) {
            App.clock(closed);
            tap(option, R.id.logo2);
            assertEquals("Open from 11 AM to 10:45 PM", App.toast());
        }
        App.clock("22:44");
        tap(option, R.id.logo2);
        assertTrue(App.top(home) instanceof Payment_Fragment);
    }

    @Test
    public void sessionKeepsTheUserUntilLogout() throws Exception {
        User user = new Gson().fromJson("{'id':7,'first_name':'Asha','mobile_number':'9876543210','token':'t1',"
                + "'mobile_verification_status':'Verified'}", User.class);
        SessionManager session = SessionManager.getInstance();
        assertFalse(session.isLoggedin());
        assertTrue(session.createUser(user));
        session.setCartCount("3");
        assertTrue(session.isLoggedin());
        assertEquals(7, session.getUser().id);
        assertEquals("Asha", session.getUser().first_name);
        assertEquals("t1", session.getUser().token);
        assertEquals("3", session.getCartCount());

        Activity home = App.home();
        // Logout leaves a user with id -1 and an empty token, finishes the given activity and
        // starts the login screen.
        session.logout(home);
        assertFalse(session.isLoggedin());
        assertEquals(-1, session.getUser().id);
        assertEquals("", session.getUser().token);
        assertTrue(home.isFinishing());
        assertEquals(Login_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screensWithAnEmptyFieldSayWhatIsMissingAndSendNothing() throws Exception {
        // Each screen is tapped with every field empty; login and sign-up put an error on their
        // first field, and the other three screens show a toast.
        Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        tap(login, R.id.login);
        assertEquals("Please enter valid number", ((EditText) login.findViewById(R.id.user)).getError().toString());
        Activity signUp = Robolectric.buildActivity(SignUp_Activity.class).setup().get();
        tap(signUp, R.id.sign_up);
        assertEquals("Please enter valid name", ((EditText) signUp.findViewById(R.id.firstnme)).getError().toString());
        tap(Robolectric.buildActivity(MobileVerificationActivity.class).setup().get(), R.id.login);
        assertEquals("Please enter verification code", App.toast());
        tap(Robolectric.buildActivity(Forget_PassActivity.class).setup().get(), R.id.login);
        assertEquals("Enter your registered mobile no / email below to receive your password instructions.", App.toast());
        Intent reset = new Intent(Intent.ACTION_VIEW).putExtra("email", "asha@mail.example");
        tap(Robolectric.buildActivity(ResetPass_PassActivity.class, reset).setup().get(), R.id.login);
        assertEquals("Please enter password", App.toast());

        App.signIn();
        HomeActivity home = App.home();
        // The request count is taken once signed in and must be unchanged after all four forms, so
        // none of them sends a request on empty input.
        int sent = App.sent.get();
        Fragment[] forms = {new Address_Fragment(), new EditProfile_Fragment(), new ChangePassword(), new ContactUs()};
        // Messages pair with forms by index: the address and contact forms ask for the title, edit
        // profile for a name, change password for the old password.
        String[] messages = {"Please enter title", "Please enter valid name", "Please enter oldpassword", "Please enter title"};
        for (int i = 0; i < forms.length; i++) {
            home.addFragment(forms[i]);
            App.draw();
            tap(forms[i].getView(), R.id.next);
            assertEquals(messages[i], App.toast());
        }
        assertEquals(sent, App.sent.get());
    }
}
