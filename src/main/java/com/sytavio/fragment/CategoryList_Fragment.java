/*
 * Shows the product categories as a vertical list and opens a category's products when a row is
 * tapped. Once the view exists, onViewCreated wires the search button, sets the host
 * HomeActivity's title and hides its cart, then calls getCatlist. The request callback in
 * getCatlist parses the reply and installs the adapter. The adapter reports taps back through
 * onItemClick, which adds Product_List_Fragment over this one with a shared-element image
 * transition, while the search button opens Search_pop_up.
 */
package com.sytavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sytavio.HomeActivity;
import com.sytavio.R;
import com.sytavio.Util.Util;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.adapters.CateroryList_adapter;
import com.sytavio.cus_views.CusDialogProg;
import com.sytavio.custom_views.Search_pop_up;
import com.sytavio.helper.TypeTokens;
import com.sytavio.helper.WebService;
import com.sytavio.interfac.RecyclerItemClickListner;
import com.sytavio.models.Category;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class CategoryList_Fragment extends Fragment implements RecyclerItemClickListner,View.OnClickListener{

    HomeActivity activity;
    RecyclerView recyclerview;
ImageView seach_option;
    /**
     * Used as the back-stack entry name when onItemClick adds the product list, so popping that
     * entry returns to this list.
     */
    public static final String TAG = CategoryList_Fragment.class.getSimpleName();

    public static CategoryList_Fragment newInstance() {
        return new CategoryList_Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerview = view.findViewById(R.id.recyclerview);
        seach_option=view.findViewById(R.id.seach_option);
        seach_option.setOnClickListener(this);

        // Title and cart changes happen only under HomeActivity; with any other host, activity
        // stays null.
        if (getActivity() instanceof HomeActivity) {
            activity = ((HomeActivity) getActivity());
            activity.setTitleHome("Home");
            activity.rlCart.setVisibility(View.GONE);
        }
        getCatlist();
    }

    /**
     * The progress dialog cannot be cancelled, so it stays up until the response, error or
     * network-error callback dismisses it; each of the three paths calls dismiss, including when
     * parsing throws. The layout manager and adapter are set only after a successful reply, so the
     * list stays empty on any failure.
     */
    void getCatlist() {
        final CusDialogProg dialog = new CusDialogProg(getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        new VolleyGetPost(getActivity(), getActivity(), WebService.CATEGORY_LIST, true) {
            @Override
            public void onVolleyResponse(String response) {
                Util.e(getActivity().getClass().getSimpleName(), response);
                try {
                    JSONObject object = new JSONObject(response);
                    // A reply with success false shows its msg text instead; a missing key or
                    // malformed JSON throws into the catch below.
                    if (object.getBoolean("success")) {
                        ArrayList<Category> catlist = new Gson().fromJson(object.getJSONArray("result").toString(), TypeTokens.catList);
                        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
                        // Passing this fragment as the listener is what routes row taps to
                        // onItemClick.
                        recyclerview.setAdapter(new CateroryList_adapter(getContext(), catlist, CategoryList_Fragment.this));
                        Util.e("List", catlist.toString());
                    } else {
                        toast(getActivity(), object.getString("msg"));
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onVolleyError(VolleyError error) {
                Util.e("error", error.toString());
                dialog.dismiss();
            }

            @Override
            public void onNetError() {
                dialog.dismiss();
            }

            @Override
            public Map<String, String> setParams(Map<String, String> params) {
                return params;
            }

            @Override
            public Map<String, String> setHeaders(Map<String, String> params) {
                return params;
            }
        }.execute();
    }

    @Override
    public void onItemClick(int pos, Category category, ImageView shareImageView) {
        // The same transition name goes to the new fragment so its target view can carry the
        // matching name, which the shared-element transition needs to pair the two images.
        Fragment fragment = Product_List_Fragment.newInstance(category, ViewCompat.getTransitionName(shareImageView));
        // add rather than replace keeps this list under the new fragment, and addToBackStack(TAG)
        // lets Back remove the product list and show this one again.
        getActivity().getSupportFragmentManager().beginTransaction()
                .addSharedElement(shareImageView, ViewCompat.getTransitionName(shareImageView))
                .addToBackStack(TAG)
                .add(R.id.frag_container, fragment).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.seach_option:
                Search_pop_up search=new Search_pop_up(getActivity());
                search.show();
                break;
            default:
                break;
        }
    }
}
