/*
 * Walks through shopping on home against a fresh backend from setUp: the drawer and title,
 * categories and their paged products, search, product detail and the cart. Lists are read from
 * the recyclerview of the top fragment and rows are tapped through App.row. Requests are counted
 * through App.sent to show that a scroll loads exactly one more page, or none. Cart contents are
 * set up by posting to the backend directly and checked on the backend user's rows.
 */
package com.sytavio;

import static com.sytavio.App.tap;
import static com.sytavio.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.sytavio.custom_views.Search_pop_up;
import com.sytavio.fragment.CartProduct_Fragment;
import com.sytavio.fragment.Checkout_Fragment;
import com.sytavio.fragment.Product_List_Fragment;
import com.sytavio.fragment.Setting_Fragment;
import com.sytavio.helper.SessionManager;
import com.sytavio.start.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.start();
    }

    static RecyclerView list(View root) {
        return root.findViewById(R.id.recyclerview);
    }

    /**
     * The Starters category's product list, first page loaded.
     */
    static Product_List_Fragment starters(HomeActivity home) throws Exception {
        // Taps the first category, which the categories test shows is Starters, and casts the top
        // fragment after the pause; the cast fails if another screen is on top.
        tap(App.row(list(App.top(home).getView()), 0));
        Device.later(1000);
        return (Product_List_Fragment) App.top(home);
    }

    @Test
    public void homeShowsTheDrawerMenuTitleAndCartBadgeAndExitsOnADoubleBack() throws Exception {
        App.signIn();
        // The count is set before home is built, so the badge shows it from the start.
        SessionManager.getInstance().setCartCount("2");
        HomeActivity home = App.home();
        assertEquals("Home", text(home, R.id.tv_title_home));
        assertEquals("2", text(home, R.id.cart_count));
        ListView menu = home.findViewById(R.id.lst_menu);
        App.draw();
        String[] items = {"Profile", "Home", "My Orders", "Cart", "Settings", "Logout"};
        for (int i = 0; i < items.length; i++) assertEquals(items[i], text(menu.getChildAt(i), R.id.tv_menu));
        // Index 4 is Settings in the order checked above.
        tap(menu.getChildAt(4));
        App.draw();
        assertTrue(App.top(home) instanceof Setting_Fragment);
        assertEquals("Settings", text(home, R.id.tv_title_home));

        home.onBackPressed();
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void categoriesOpenTheirPagedProducts() throws Exception {
        HomeActivity home = App.home();
        RecyclerView categories = list(App.top(home).getView());
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals("Starters", text(App.row(categories, 0), R.id.cat_name));

        Product_List_Fragment products = starters(home);
        RecyclerView grid = list(products.getView());
        // The backend pages products by 12, so the first page fills the grid and the next page
        // adds the 2 left, 14 in all, with exactly one more request.
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals("Paneer Tikka", text(App.row(grid, 0), R.id.name));
        int sent = App.sent.get();
        // scrolled to the end, a little up and to the end again before the next page comes
        grid.scrollBy(0, 10000);
        grid.scrollBy(0, -30);
        grid.scrollBy(0, 30);
        Device.settle();
        assertEquals(sent + 1, App.sent.get());
        assertEquals(14, grid.getAdapter().getItemCount());
    }

    @Test
    public void searchListsTheMatchingProducts() throws Exception {
        HomeActivity home = App.home();
        tap(App.top(home).getView(), R.id.seach_option);
        Search_pop_up search = (Search_pop_up) ShadowDialog.getLatestDialog();
        EditText text = search.findViewById(R.id.searchet);
        RecyclerView results = search.findViewById(R.id.recyclerview);
        text.setText("a");
        Device.settle();
        // The search a matches 12 items on the first page and 7 more on the second, 19 in all.
        assertEquals(12, results.getAdapter().getItemCount());
        int sent = App.sent.get();
        results.scrollBy(0, 10000);
        results.scrollBy(0, -30);
        results.scrollBy(0, 30);
        Device.settle();
        assertEquals(sent + 1, App.sent.get());
        assertEquals(19, results.getAdapter().getItemCount());

        // the reply for "dal" is let in after "tikka" is typed, and before the reply for "tikka"
        RequestQueue queue = Granny.instance.getmRequestQueue();
        AtomicInteger answered = new AtomicInteger();
        // Volley dispatches on its own threads, so the listener counts finished network dispatches
        // and the loop polls until the dal reply has come off the network.
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED) answered.incrementAndGet();
        });
        text.setText("dal");
        while (answered.get() == 0) Thread.sleep(5);
        // With the queue stopped the tikka request waits, while idling the main looper delivers
        // the dal reply; the list still shows the 19 results of a, so that late reply does not
        // replace it.
        queue.stop();
        text.setText("tikka");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(19, results.getAdapter().getItemCount());
        // Once restarted, the queue sends tikka, whose 3 matches then replace the list.
        queue.start();
        Device.settle();
        assertEquals(3, results.getAdapter().getItemCount());
        assertEquals("Chicken Tikka", text(App.row(results, 1), R.id.name));
    }

    @Test
    public void productDetailAddsTheChosenPlateSpiceAndQuantityToTheCart() throws Exception {
        Backend.User user = App.signIn();
        HomeActivity home = App.home();
        RecyclerView grid = list(starters(home).getView());
        tap(App.row(grid, 0));
        Activity detail = Device.next(home);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_spicy).getVisibility());
        // Half then plus gives two half plates, 2 × 120 = 240; no spice is tapped, yet the row is
        // sent with high.
        tap(detail, R.id.half);
        tap(detail, R.id.plus_);
        assertEquals("\u20B9240.00", text(detail, R.id.price));
        tap(detail, R.id.add_cart);
        assertEquals(1, user.cart.size());
        assertEquals("2", user.cart.get(0).cart_quantity);
        assertEquals("1", user.cart.get(0).plate_type);
        assertEquals("high", user.cart.get(0).spicy);
        assertEquals("1", SessionManager.getInstance().getCartCount());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void cartRowsScrolledThroughChangeNothing() throws Exception {
        Backend.User user = App.signIn();
        // Eight rows alternate plate type 2 at even positions and 1 at odd ones, so rows mixed up
        // by a rebind would show in plate_type.
        String[] products = {"101", "102", "104", "105", "106", "108", "110", "112"};
        for (int i = 0; i < products.length; i++) {
            App.post("customer/add-to-cart", user.token, "product_id", products[i], "cart_quantity", "1", "plate_type", i % 2 == 0 ? "2" : "1", "spicy", "");
        }
        HomeActivity home = App.home();
        ListView menu = home.findViewById(R.id.lst_menu);
        App.draw();
        tap(menu.getChildAt(3));
        RecyclerView rows = list(App.top(home).getView());
        App.draw();
        int sent = App.sent.get();
        // RecyclerView rebinds rows as they scroll in and out; the scroll must send no request and
        // leave each posted plate type as it was.
        for (int i = 0; i < 20; i++) rows.scrollBy(0, 50);
        Device.settle();
        assertEquals(sent, App.sent.get());
        for (int i = 0; i < products.length; i++) assertEquals(i % 2 == 0 ? "2" : "1", user.cart.get(i).plate_type);
    }

    @Test
    public void cartSavesChangesDeletesAfterConfirmAndMovesOnToCheckout() throws Exception {
        Backend.User user = App.signIn();
        App.post("customer/add-to-cart", user.token, "product_id", "101", "cart_quantity", "1", "plate_type", "2", "spicy", "high");
        App.post("customer/add-to-cart", user.token, "product_id", "301", "cart_quantity", "2", "plate_type", "2", "spicy", "");
        SessionManager.getInstance().setCartCount("2");
        HomeActivity home = App.home();
        ListView menu = home.findViewById(R.id.lst_menu);
        App.draw();
        tap(menu.getChildAt(3));
        CartProduct_Fragment cart = (CartProduct_Fragment) App.top(home);
        View view = cart.getView();
        // 380 is 220 for one full plate of 101 plus 160 for two of 301; the plus below makes row 0
        // 2 × 220 = 440, so 440 + 160 = 600.
        assertEquals("\u20B9380.00", text(view, R.id.subtotal));

        tap(App.row(list(view), 0), R.id.plus_);
        assertEquals("2", user.cart.get(0).cart_quantity);
        assertEquals("\u20B9600.00", text(view, R.id.subtotal));

        // Half sets plate type 1 and prices row 0 at 2 × 120 = 240, so 240 + 160 = 400.
        tap(App.row(list(view), 0), R.id.half);
        assertEquals("1", user.cart.get(0).plate_type);
        assertEquals("\u20B9400.00", text(view, R.id.subtotal));

        // The delete takes effect after App.confirm; only row 0 is left, 240, and the session
        // count drops to 1.
        tap(App.row(list(view), 1), R.id.iv_delete);
        App.confirm();
        assertEquals(1, user.cart.size());
        assertEquals("\u20B9240.00", text(view, R.id.subtotal));
        assertEquals("1", SessionManager.getInstance().getCartCount());

        tap(view, R.id.next);
        assertTrue(App.top(home) instanceof Checkout_Fragment);
    }
}
