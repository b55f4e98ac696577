package com.sytavio;

import static com.sytavio.App.tap;
import static com.sytavio.App.text;
import static com.sytavio.App.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.sytavio.fragment.AddressList_Fragment;
import com.sytavio.fragment.CategoryList_Fragment;
import com.sytavio.fragment.Checkout_Fragment;
import com.sytavio.fragment.ChooseDeliveryOption;
import com.sytavio.fragment.ChooseDeliveryTime;
import com.sytavio.fragment.CupanListFragment;
import com.sytavio.fragment.OrderDetails;
import com.sytavio.fragment.Payment_Fragment;
import com.sytavio.helper.SessionManager;
import com.sytavio.start.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Captured at class load, before any clock call, so tearDown can restore the real zone after
     * each test shifts it.
     */
    static final TimeZone zone = TimeZone.getDefault();
    Backend backend;
    Backend.User user;
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        backend = App.start();
        user = App.signIn();
        // Noon keeps the time-of-day rules the same however early or late the tests actually run.
        App.clock("12:00");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    static RecyclerView list(Fragment fragment) {
        // Each list screen used here is read through the view with this id.
        return fragment.getView().findViewById(R.id.recyclerview);
    }

    void addAddress(String title) throws Exception {
        App.post("customer/add-address", user.token, "title", title, "address", "12 Mall Road", "nearest_landmark", "Clock Tower",
                "city", "Ludhiana", "contact_number", "9876543210", "alternate_contact_number", "9876543211");
    }

    /**
     * Home, with one Paneer Tikka and one Gulab Jamun in the cart.
     */
    void cart() throws Exception {
        // Both items go in as plate type 2, the first with spice level high and the second with
        // none.
        App.post("customer/add-to-cart", user.token, "product_id", "101", "cart_quantity", "1", "plate_type", "2", "spicy", "high");
        App.post("customer/add-to-cart", user.token, "product_id", "301", "cart_quantity", "1", "plate_type", "2", "spicy", "");
        home = App.home();
        ListView menu = home.findViewById(R.id.lst_menu);
        // draw lets the drawer rows exist; row 3 opens the cart.
        App.draw();
        tap(menu.getChildAt(3));
    }

    Fragment deliveryOption() throws Exception {
        cart();
        // Next on the cart opens checkout, and seladress on checkout opens the delivery options.
        tap(App.top(home).getView(), R.id.next);
        tap(App.top(home).getView(), R.id.seladress);
        return App.top(home);
    }

    Fragment deliveryTime() throws Exception {
        // An address must exist before the options are shown, so that row 0 of the address list
        // can be selected.
        addAddress("Home");
        tap(deliveryOption().getView(), R.id.logo1);
        // logo1 chooses home delivery, which lists the addresses; selecting the first moves on to
        // the delivery time.
        tap(App.row(list(App.top(home)), 0), R.id.select);
        return App.top(home);
    }

    /**
     * Picks the area at that place of the area dialog after filtering it by the text.
     */
    static void area(Fragment time, String search) throws Exception {
        tap(time.getView(), R.id.ll_sppiner);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.searchet)).setText(search);
        // Typing into the search field filters the area list, and draw lets the filtered rows bind
        // before the first one is clicked.
        ListView areas = dialog.findViewById(R.id.list);
        App.draw();
        areas.performItemClick(areas.getChildAt(0), 0, 0);
    }

    @Test
    public void checkoutShowsTheTotalsAndLeadsToTheDeliveryOptions() throws Exception {
        cart();
        tap(App.top(home).getView(), R.id.next);
        Fragment checkout = App.top(home);
        assertTrue(checkout instanceof Checkout_Fragment);
        // Checkout shows no delivery fee yet; the 300.00 total is the two cart items alone.
        assertEquals("\u20B90.00", text(checkout.getView(), R.id.delivery_fee));
        assertEquals("\u20B9300.00", text(checkout.getView(), R.id.total_amount));
        assertEquals(View.VISIBLE, checkout.getView().findViewById(R.id.image2).getVisibility());
        tap(checkout.getView(), R.id.seladress);
        assertTrue(App.top(home) instanceof ChooseDeliveryOption);
        assertEquals("Choose delivery option", text(home, R.id.tv_title_home));
    }

    @Test
    public void homeDeliveryListsTheAddressesAndStorePickupGoesToPayment() throws Exception {
        addAddress("Office");
        Fragment option = deliveryOption();
        tap(option.getView(), R.id.logo1);
        assertEquals("Office", text(App.row(list(App.top(home)), 0), R.id.title_t));
        // Back returns to the same option fragment, whose view is reused for the store pickup tap.
        home.onBackPressed();
        App.draw();
        tap(option.getView(), R.id.logo2);
        assertTrue(App.top(home) instanceof Payment_Fragment);
        // Store pickup adds no charge, so payment shows the cart total of 300.00 unchanged.
        assertEquals("\u20B9300.00", text(App.top(home).getView(), R.id.tv_total_amt));
    }

    @Test
    public void addressListAddsEditsDeletesAndSelects() throws Exception {
        addAddress("Home");
        tap(deliveryOption().getView(), R.id.logo1);
        AddressList_Fragment addresses = (AddressList_Fragment) App.top(home);

        // next on the address list opens an empty form for a new address.
        tap(addresses.getView(), R.id.next);
        View form = App.top(home).getView();
        type(form, R.id.title, "Work");
        type(form, R.id.address1, "5 Ferozepur Road");
        type(form, R.id.landmark, "Bus Stand");
        type(form, R.id.city, "Ludhiana");
        type(form, R.id.number, "9876500000");
        type(form, R.id.alternate, "9876500001");
        type(form, R.id.comment, "Ring twice");
        tap(form, R.id.next);
        // 1.2 seconds of looper time pass before the counts are read, so timed work queued by the
        // save has run.
        Device.later(1200);
        // user.addresses is the backend's live record, so the saved form is checked there
        // directly.
        assertEquals(2, user.addresses.size());
        assertEquals("Ring twice", user.addresses.get(1).comment_for_delivery);
        assertEquals(2, list(addresses).getAdapter().getItemCount());

        // The edit form is filled from the existing address, and saving returns to the very same
        // list fragment instance.
        tap(App.row(list(addresses), 0), R.id.edit_add);
        form = App.top(home).getView();
        assertEquals("12 Mall Road", text(form, R.id.address1));
        type(form, R.id.city, "Jalandhar");
        tap(form, R.id.next);
        assertEquals("Jalandhar", user.addresses.get(0).city);
        assertTrue(App.top(home) == addresses);

        // Deleting the second row needs the confirm dialog; afterwards both the backend and the
        // adapter hold one address.
        tap(App.row(list(addresses), 1), R.id.delete_add);
        App.confirm();
        assertEquals(1, user.addresses.size());
        assertEquals(1, list(addresses).getAdapter().getItemCount());

        tap(App.row(list(addresses), 0), R.id.select);
        assertTrue(App.top(home) instanceof ChooseDeliveryTime);
    }

    @Test
    public void deliveryTimeTakesAnAreaWithItsChargeAndASlot() throws Exception {
        Fragment time = deliveryTime();
        area(time, "model");
        // Searching for model and taking the first match shows Model Town as the chosen area.
        assertEquals("Model Town", text(time.getView(), R.id.spn_quantity));
        RecyclerView slots = list(time);
        // With the clock at noon three slots are listed, and the third is tapped.
        assertEquals(3, slots.getAdapter().getItemCount());
        tap(App.row(slots, 2));
        tap(time.getView(), R.id.next);
        Fragment payment = App.top(home);
        assertTrue(payment instanceof Payment_Fragment);
        // Model Town's charge is 40, so the payment total is 300 + 40 = 340.00.
        assertEquals("\u20B940.00", text(payment.getView(), R.id.delivery_fee));
        assertEquals("\u20B9340.00", text(payment.getView(), R.id.tv_total_amt));
    }

    @Test
    public void paymentPlacesACashOnDeliveryOrderAndOffersTheCoupons() throws Exception {
        Fragment time = deliveryTime();
        area(time, "civil");
        tap(time.getView(), R.id.next);
        // A nonzero badge count is set just before the order, so the badge being GONE afterwards
        // must come from placing it.
        SessionManager.getInstance().setCartCount("2");
        tap(App.top(home).getView(), R.id.done);
        // The newest order in the backend is the one just placed.
        Backend.Order order = backend.orders.get(backend.orders.size() - 1);
        assertEquals(user.id, order.customer_id);
        assertEquals("COD", order.payment_type);
        assertEquals("Civil Lines", order.area_name);
        // No slot was tapped in this test, yet the order carries this slot; Civil Lines brings a
        // charge of 30.0.
        assertEquals("Within 2 hours", order.delivery_slot);
        assertEquals("30.0", order.delivery_charges);
        // The address reaches the order as a JSON string, parsed here to find the landmark that
        // addAddress gave.
        assertEquals("Clock Tower", JsonParser.parseString(order.delivery_address).getAsJsonObject().get("nearest_landmark").getAsString());
        assertEquals(2, order.products.size());
        // Placing the order empties the backend cart and leads on to the coupon list.
        assertTrue(user.cart.isEmpty());
        assertEquals(View.GONE, home.findViewById(R.id.cart_count).getVisibility());
        assertTrue(App.top(home) instanceof CupanListFragment);
    }

    @Test
    public void aCouponIsAppliedToTheOrderJustPlaced() throws Exception {
        cart();
        tap(App.top(home).getView(), R.id.next);
        tap(App.top(home).getView(), R.id.seladress);
        // Store pickup skips the address and slot, so this order totals 300.00 before any coupon.
        tap(App.top(home).getView(), R.id.logo2);
        tap(App.top(home).getView(), R.id.done);
        Fragment coupons = App.top(home);
        RecyclerView rows = list(coupons);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Taking the second of the two coupons and confirming changes the stored total from 300.00
        // to 240.00, then returns to the categories.
        tap(App.row(rows, 1));
        App.confirm();
        assertEquals("240.00", backend.orders.get(backend.orders.size() - 1).total);
        assertTrue(App.top(home) instanceof CategoryList_Fragment);
    }

    @Test
    public void myOrdersOpenTheDetailsWhereAnOrderIsCancelled() throws Exception {
        cart();
        tap(App.top(home).getView(), R.id.next);
        tap(App.top(home).getView(), R.id.seladress);
        tap(App.top(home).getView(), R.id.logo2);
        tap(App.top(home).getView(), R.id.done);
        ListView menu = home.findViewById(R.id.lst_menu);
        // Drawer row 2 opens the order history, where this new user's single order is row 0.
        tap(menu.getChildAt(2));
        RecyclerView orders = list(App.top(home));
        Backend.Order order = backend.orders.get(backend.orders.size() - 1);
        assertEquals("Order No. " + order.order_no, text(App.row(orders, 0), R.id.tv_order_id));

        tap(App.row(orders, 0), R.id.card_view);
        Fragment details = App.top(home);
        assertTrue(details instanceof OrderDetails);
        assertEquals("Order No. " + order.order_no, text(details.getView(), R.id.tv_order_id));
        assertEquals(2, list(details).getAdapter().getItemCount());
        // A fresh order shows the cancel button on its details.
        assertEquals(View.VISIBLE, details.getView().findViewById(R.id.next).getVisibility());
        tap(details.getView(), R.id.next);
        App.confirm();
        assertEquals("Cancelled", order.order_status);

        // Reopening the cancelled order's details must hide the cancel button.
        tap(App.row(orders, 0), R.id.card_view);
        assertEquals(View.GONE, App.top(home).getView().findViewById(R.id.next).getVisibility());
    }
}
