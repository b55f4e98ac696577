/*
 * Feeds the navigation drawer list with six rows, each pairing an icon with the string at the same
 * index in R.array.drawer_menu. Tapping row i makes HomeActivity replace its fragment with
 * profile, categories, orders, cart or settings, or else logs out through SessionManager. The
 * drawer closes after any of these. The row count comes from the icon array, so the string array
 * needs at least six entries in the same order as the icons and the click cases.
 */
package com.sytavio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavio.Granny;
import com.sytavio.HomeActivity;
import com.sytavio.R;
import com.sytavio.Util.Util;
import com.sytavio.fragment.CartProduct_Fragment;
import com.sytavio.fragment.CategoryList_Fragment;
import com.sytavio.fragment.My_Orders_Fragment;
import com.sytavio.fragment.Profile_Fragment;
import com.sytavio.fragment.Setting_Fragment;
import com.sytavio.helper.SessionManager;

public class DrawerList_Adapter extends BaseAdapter {
    int []icons;
    String []text;
    HomeActivity activity;
    /**
     * Resources and inflation come from the context held in Granny.instance, not from the activity
     * passed in.
     */
    Context _context= Granny.instance;
    public DrawerList_Adapter(HomeActivity activity){
        this.activity=activity;

        // The order here must match the string order and the cases in click, because all three are
        // matched by index.
        icons=new int[]{
                R.drawable.ic_user_last,
                R.drawable.ic_home,
                R.drawable.ic_meal,
                R.drawable.ic_shopping_cart,
                R.drawable.ic_settings,
                R.drawable.ic_logout_drw

        };
        text=_context.getResources().getStringArray(R.array.drawer_menu);



    }
    @Override
    public int getCount() {
        // The row count comes from the icons, and getItem returns the drawable id for that row.
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View v, ViewGroup parent) {
        // A new row gets a Holder stored in its tag and the Raleway light typeface. A recycled row
        // reuses the holder, keeps that typeface and only gets its icon and text replaced.
        if(v==null){
            v= LayoutInflater.from(_context).inflate(R.layout.base_drawer_list,null);
            Holder holder=new Holder();
            holder.iv_menu=(ImageView)v.findViewById(R.id.iv_menu);
            holder.tv_menu=(TextView)v.findViewById(R.id.tv_menu);

            holder.iv_menu.setImageResource(icons[i]);
            holder.tv_menu.setText(text[i]);
            holder.tv_menu.setTypeface(Util.getTypeface(_context, R.font.raleway_light));

            v.setTag(holder);
        }else{

            Holder holder=(Holder)v.getTag();
            holder.iv_menu.setImageResource(icons[i]);
            holder.tv_menu.setText(text[i]);

        }

        // The listener is set again on every call, so a recycled row reports its current index and
        // not the one it was first built for.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    click(i);
            }
        });

        return v;
    }
    /**
     * Maps index 0 to 5 to profile, categories, orders, cart, settings and logout. Any other index
     * does nothing, but the drawer still closes, including after a logout.
     */
    void click(int i){
        switch (i){
            case 0:activity.replaceFragment(new Profile_Fragment());break;
            case 1:
                activity.replaceFragment(new CategoryList_Fragment());
                break;
            case 2:
                activity.replaceFragment(new My_Orders_Fragment());
                break;
            case 3:
                activity.replaceFragment(new CartProduct_Fragment());
                break;
            case 4:
                activity.replaceFragment(new Setting_Fragment());
                break;
            case 5:
                SessionManager.getInstance().logout(activity);
                break;
        }
        activity.closeDrawer();
    }

    class Holder{
        TextView tv_menu;
        ImageView iv_menu;
    }
}
