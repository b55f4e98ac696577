/*
 * Drives the profile and settings screens reached through the side menu of home, after setUp
 * starts the backend, signs in and opens home in that order. After each tap the current screen is
 * read again from the top fragment of home, as each step puts a new one there. Changes are checked
 * on the backend user as well as on screen.
 */
package com.sytavio;

import static com.sytavio.App.tap;
import static com.sytavio.App.text;
import static com.sytavio.App.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.sytavio.fragment.Setting_Fragment;
import com.sytavio.helper.SessionManager;
import com.sytavio.start.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    Backend backend;
    Backend.User user;
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        backend = App.start();
        user = App.signIn();
        home = App.home();
    }

    /**
     * A ListView has children only once it is laid out, so the draw comes before getChildAt.
     */
    void menu(int item) throws InterruptedException {
        ListView menu = home.findViewById(R.id.lst_menu);
        App.draw();
        tap(menu.getChildAt(item));
    }

    @Test
    public void profileShowsTheUserAndEditsTheNames() throws Exception {
        menu(0);
        View profile = App.top(home).getView();
        assertEquals("Asha Rao", text(profile, R.id.name));
        assertEquals(user.mobile_number, text(profile, R.id.contact));
        tap(profile, R.id.ll_edit_profile);
        View edit = App.top(home).getView();
        assertEquals("Rao", text(edit, R.id.last_name));
        // The title field holds the first name here, so the last name Rao stays and the full name
        // becomes Asha Devi Rao.
        type(edit, R.id.title, "Asha Devi");
        tap(edit, R.id.next);
        Device.later(1200);
        // The new name must reach the backend user, the session and the profile view that was
        // opened before editing.
        assertEquals("Asha Devi", user.first_name);
        assertEquals("Asha Devi", SessionManager.getInstance().getUser().first_name);
        assertEquals("Asha Devi Rao", text(profile, R.id.name));
    }

    @Test
    public void settingsChangeThePasswordAndSendAQuery() throws Exception {
        menu(4);
        View settings = App.top(home).getView();
        tap(settings, R.id.tv_change_password);
        View change = App.top(home).getView();
        type(change, R.id.old_pass, "secret1");
        type(change, R.id.new_pass, "secret9");
        type(change, R.id.con_pass, "secret9");
        tap(change, R.id.next);
        // A successful change returns to Settings, so the same settings view is used again for
        // Contact us below.
        assertEquals("secret9", user.password);
        assertTrue(App.top(home) instanceof Setting_Fragment);
        assertEquals("Settings", text(home, R.id.tv_title_home));

        tap(settings, R.id.tv_contact_us);
        View contact = App.top(home).getView();
        type(contact, R.id.title, "Late order");
        type(contact, R.id.query, "My order came late");
        tap(contact, R.id.next);
        // The backend stores a query as mobile number, title and text joined by colons.
        assertTrue(backend.queries.contains(user.mobile_number + ": Late order: My order came late"));
        assertTrue(App.top(home) instanceof Setting_Fragment);
    }

    @Test
    public void settingsShowTheTermsPrivacyPolicyAndAboutTexts() throws Exception {
        menu(4);
        View settings = App.top(home).getView();
        int[] rows = {R.id.tv_terms_condtion, R.id.tv_privacy_policy, R.id.tv_about_app};
        String[] headings = {"Terms and conditions", "Privacy policy", "About the app"};
        for (int i = 0; i < rows.length; i++) {
            tap(settings, rows[i]);
            WebView page = App.top(home).getView().findViewById(R.id.tv_condtion);
            // Robolectric's shadow records the last loadDataWithBaseURL call, and each page's
            // heading is looked for in its data.
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(headings[i]));
            home.onBackPressed();
            App.draw();
            assertEquals("Settings", text(home, R.id.tv_title_home));
        }
    }
}
