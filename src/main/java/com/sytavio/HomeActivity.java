/*
 * Hosts the main screen: a navigation drawer, a title bar, a cart badge and a fragment container.
 * replaceFragment swaps the container's content and addFragment stacks new content on top.
 * replaceFragment clears the whole back stack before committing, so its fragment becomes the
 * single root entry. onBackPressed relies on that count: above one entry it pops normally, and at
 * the root it needs two presses within a second to finish. The open flag mirrors the drawer state
 * from both the drawer listener and the button clicks, and it drives the close icon and the menu
 * toggle.
 */
package com.sytavio;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytavio.adapters.DrawerList_Adapter;
import com.sytavio.fragment.CartProduct_Fragment;
import com.sytavio.fragment.CategoryList_Fragment;
import com.sytavio.helper.SessionManager;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView iv_menuoption;
    ImageView iv_close;
    /**
     * Set by the first back press at the root and cleared one second later by a posted Runnable.
     */
    boolean doublebackpress = false;
    DrawerLayout mDrawerLayout;
    public RelativeLayout rlCart;
    public TextView tvCartCount;
    /**
     * Tracks whether the drawer is open; the listener and onClick keep it in step, and onClick
     * reads it to choose between opening and closing.
     */
    boolean open;
    /**
     * Static reference assigned in onCreate so other classes can reach this activity's public
     * views and methods.
     */
    public static HomeActivity instance;
    public TextView tv_title_home;
    public RelativeLayout rv_top;
    FrameLayout frag_container2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the window starts with the status bar shown.
        showStatusbar();
        setContentView(R.layout.activity_home);

        tv_title_home = (TextView) findViewById(R.id.tv_title_home);
        rv_top = (RelativeLayout) findViewById(R.id.rv_top);
        rv_top = (RelativeLayout) findViewById(R.id.rv_top);
        rlCart = (RelativeLayout) findViewById(R.id.rl_cart);
        tvCartCount = (TextView) findViewById(R.id.cart_count);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        frag_container2 = (FrameLayout) findViewById(R.id.frag_container2);

        instance = this;
        this.iv_menuoption = (ImageView) findViewById(R.id.iv_menuoption);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                iv_close.setVisibility(View.VISIBLE);
                open = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                iv_close.setVisibility(View.GONE);
                open = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // While the drawer is dragged the close icon is hidden; when it settles the icon
                // reappears only if the last open or close event left open true.
                switch (newState) {
                    case DrawerLayout.STATE_IDLE:
                        if (open)
                            iv_close.setVisibility(View.VISIBLE);
                        break;
                    case DrawerLayout.STATE_DRAGGING:
                        iv_close.setVisibility(View.GONE);

                        break;
                }
            }
        });
        setClicks(iv_menuoption, iv_close, rlCart);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so the badge reflects changes made on other screens.
        setCartCount();
    }

    public void setCartCount() {
        try {
            String count=SessionManager.getInstance().getCartCount();
            // Null, empty and "0" all hide the badge; any other stored count, such as "3", is
            // shown as is.
            if(count!=null && !count.equals("") && !count.equals("0")) {
                tvCartCount.setVisibility(View.VISIBLE);
                tvCartCount.setText(count);
            }else{
                tvCartCount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has finished, so the views replaceFragment uses already exist; the
        // category list becomes the root fragment.
        replaceFragment(new CategoryList_Fragment(), R.string.t_categories);

        ListView listView = (ListView) findViewById(R.id.lst_menu);
        listView.setAdapter(new DrawerList_Adapter(HomeActivity.this));
    }

    void setClicks(View... vs) {
        for (View v : vs) {
            v.setOnClickListener(this);
        }
    }

    /**
     * Sets the title from a string resource before swapping the fragment.
     */
    void replaceFragment(Fragment newFragment, int idTitle) {
        tv_title_home.setText(idTitle);
        replaceFragment(newFragment);
    }

    public  void  replaceFragment(Fragment newFragment){
        try {
            FragmentManager manager = getSupportFragmentManager();
            // Popping everything inclusively empties the stack, so after the commit the back stack
            // holds exactly this one entry.
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            String fragmentTitle = newFragment.getClass().getName();
            FragmentTransaction ft = manager.beginTransaction();
            ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.fade_out);
            // The class name serves as both tag and back-stack name, and getCurrentFragment
            // depends on that to find the top fragment.
            ft.replace(R.id.frag_container, newFragment, fragmentTitle).addToBackStack(fragmentTitle);
            ft.commit();
            hideKeyBoard();
        } catch (Exception e) {

        }
    }
    public  void  replaceFragmentaa(Fragment newFragment){
        try {
            FragmentManager manager = getSupportFragmentManager();
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            String fragmentTitle = newFragment.getClass().getName();
            FragmentTransaction ft = manager.beginTransaction();
            ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.fade_out);
            ft.replace(R.id.frag_container, newFragment, fragmentTitle).addToBackStack(fragmentTitle);
            ft.commit();
            hideKeyBoard();
        } catch (Exception e) {

        }
    }

    public void replaceFragment2(Fragment fragment){
    }

    /**
     * titleId is not used; the fragment is returned so calls can be chained.
     */
    public Fragment addFragment(Fragment fragment, int titleId){
        addFragment(fragment);
        return fragment;
    }

    public Fragment addFragment(Fragment fragment){
        try {
            FragmentManager manager = getSupportFragmentManager();
            String fragmentTitle = fragment.getClass().getName();
            FragmentTransaction ft = manager.beginTransaction();
            ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.fade_out);

            // add keeps the fragment below alive, and the new back-stack entry pushes the count
            // above one, so back pops this fragment.
            ft.add(R.id.frag_container, fragment, fragmentTitle).addToBackStack(fragmentTitle);
            ft.commit();
            hideKeyBoard();
        } catch (Exception e) {
            // Returns null when the transaction could not be built or committed.
            return null;
        }
        return fragment;
    }


    public void hideKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus may return null when no view has focus, and the resulting exception
            // is swallowed.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    public void showStatusbar() {
        // Below API 16 the fullscreen window flag is cleared; from 16 on, setting system UI
        // visibility to 0 shows the status bar.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = 0;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public void hideStatusbar() {
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyBoard();
        final Handler handler;
        handler = new Handler();
        int count = getSupportFragmentManager().getBackStackEntryCount();

        if (count > 1) {
            super.onBackPressed();

        } else {

            // On the last fragment, a second back press within one second exits
            final Runnable r = new Runnable() {
                public void run() {
                    doublebackpress = false;
                }
            };
            // Each press at the root schedules the reset. With presses at 0 ms and 600 ms, the
            // second press finds the flag still true, cancels its own pending reset and finishes.
            handler.postDelayed(r, 1000);
            if (doublebackpress) {
                handler.removeCallbacks(r);
                finish();
            } else {
                doublebackpress = true;

            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_cart:
                // The cart replaces the current content and becomes the new single root.
                replaceFragment(new CartProduct_Fragment());
                break;
            case R.id.iv_close:
                mDrawerLayout.closeDrawer(Gravity.START);
                open = false;
                break;
            case R.id.iv_menuoption:
                // The open flag, not the drawer's own state, decides the toggle direction.
                if (!open) {
                    mDrawerLayout.openDrawer(Gravity.START);
                    open = true;
                } else {
                    mDrawerLayout.closeDrawer(Gravity.START);
                    open = false;
                }
                break;
        }
    }


    private Fragment getCurrentFragment() {
        try {
            FragmentManager manager = getSupportFragmentManager();
            // On an empty stack the index is -1 and the lookup throws, which the catch turns into
            // null.
            String fragmentTag = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName();
            return manager.findFragmentByTag(fragmentTag);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setTitleHome(String idTitle) {
        tv_title_home.setText(idTitle);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Only hides the second container; any fragment inside it is not removed.
     */
    public void hideFragment() {
        frag_container2.setVisibility(View.GONE);
    }
}
