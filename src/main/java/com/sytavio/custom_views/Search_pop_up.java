/*
 * A dialog that searches products as the user types and pages through the results on scroll. Each
 * text change resets to page 1 and requests GETPRODUCT_LIST with the URL-encoded text. Scrolling
 * to the last fully visible item requests the next page when the list size shows the previous page
 * came back full. The reply callback in getProductlist drops any answer whose page or text no
 * longer matches pageNo and strSearch, replaces the list and adapter on page 1, and appends
 * otherwise. The loading flag is cleared before a page request and set again by a current reply,
 * an error or a network failure, which keeps scrolling from requesting the same page twice.
 */
package com.sytavio.custom_views;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sytavio.R;
import com.sytavio.Util.Util;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.adapters.Seach_Product_adapter;
import com.sytavio.helper.TypeTokens;
import com.sytavio.helper.WebService;
import com.sytavio.models.Products;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class Search_pop_up extends Dialog {


    /**
     * This is the list the adapter renders: page 1 replaces it with a new list, and later pages
     * append to it.
     */
    ArrayList<Products> productlist = new ArrayList<>();


    Seach_Product_adapter product_adapter;


    /**
     * strSearch and pageNo describe the most recent request, and replies are compared against them
     * to find stale ones.
     */
    String strSearch = "";

    private int pageNo = 1, productposition = 0;

    EditText searchet;

    RecyclerView recyclerview;
    LinearLayoutManager linearlayoutManager;

    ProgressBar progress;
    /**
     * A page counts as full when the list size is a multiple of this value.
     */
    private int pageItemCount = 12;
    private int iVisibleItemCount;
    private int iTotalItemCount;
    private int iFirstVisibleItem;
    private int iLastVisibleItem;


    Activity activity;

    public Search_pop_up(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_search_product);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        searchet = (EditText) findViewById(R.id.searchet);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        // A one-column GridLayoutManager extends LinearLayoutManager, so the find-visible-position
        // calls in the scroll listener work on it.
        linearlayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerview.setLayoutManager(linearlayoutManager);
        progress = (ProgressBar) findViewById(R.id.progress);

        try {
            recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // These counts are refreshed on every scroll event, but only iLastVisibleItem
                    // and iTotalItemCount feed the condition below.
                    iVisibleItemCount = recyclerView.getChildCount();
                    iTotalItemCount = linearlayoutManager.getItemCount();
                    iFirstVisibleItem = linearlayoutManager.findFirstVisibleItemPosition();
                    iLastVisibleItem = linearlayoutManager.findLastCompletelyVisibleItemPosition();
                    Log.i("dsds", "dsfsdf>>" + iLastVisibleItem + ">>" + iTotalItemCount);
                    Log.i("dsds", "dsfsdf>>" + iLastVisibleItem + ">>" + pageNo);
                    // The next page is asked for only when the last item is fully visible, more
                    // than 9 items are loaded, and the count is a multiple of 12, meaning the last
                    // page was full. For example, 24 items request page 3 and 30 items request
                    // nothing. loading stays false until the reply, so scrolling does not repeat
                    // the request.
                    if ((iLastVisibleItem == iTotalItemCount - 1) && loading && (productlist.size() % pageItemCount == 0) && (productlist.size() > 9)) {

                        loading = false;
                        // pageNo advances before the request is sent, so the reply is checked
                        // against the new page number.
                        pageNo = pageNo + 1;
                        getProductlist(pageNo, strSearch);

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        searchet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This fires on every keystroke, so each character starts a new page-1 request,
                // and replies to earlier text are discarded in onVolleyResponse.
                strSearch = charSequence.toString();
                pageNo = 1;
                getProductlist(pageNo, strSearch);
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });


    }

    /**
     * Field initializers run before the constructor body, so this is already true when the scroll
     * listener is attached.
     */
    boolean loading = true;

    void getProductlist(int pageno, String search) {
        // The progress bar is hidden on a success, a failure reply, a parse exception or a Volley
        // error.
        progress.setVisibility(View.VISIBLE);
        // the search text goes into the query string, so it is URL-encoded
        String query = search;
        try {
            // If encoding throws, the unencoded text is sent as it is.
            query = URLEncoder.encode(search, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The page number is appended directly after the GETPRODUCT_LIST constant, and the search
        // text follows as the search parameter.
        new VolleyGetPost(activity, getContext(), WebService.GETPRODUCT_LIST + pageno + "&search=" + query, true) {
            @Override
            public void onVolleyResponse(String result) {
                Util.e(activity.getClass().getSimpleName(), result);
                // A late reply to an earlier text or page is dropped; the current one follows.
                if (pageno != pageNo || !search.equals(strSearch)) return;
                // Only a reply that matches the current page and text re-enables paging.
                loading = true;

                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getBoolean("success")) {
                        Gson gson = new Gson();

                        // The "result" array is converted into Products with Gson, using the
                        // TypeTokens.productList type.
                        ArrayList<Products> productlist1 = gson.fromJson(obj.getJSONArray(
                                "result").toString(), TypeTokens.productList);

                        // Page 1 builds a fresh list and a new adapter, so rows from the previous
                        // text disappear; typing "pa" after "p", for example, replaces the rows
                        // instead of adding to them.
                        if (pageNo == 1) {
                            productlist = new ArrayList<>();
                            productlist.addAll(productlist1);
                            product_adapter = new Seach_Product_adapter(productlist, getContext(), activity);
                            recyclerview.setAdapter(product_adapter);

                        } else {
                            // Later pages are added to the same list the adapter already holds, so
                            // notifyDataSetChanged is enough to show them.
                            productlist.addAll(productlist1);
                            product_adapter.notifyDataSetChanged();
                        }
                        progress.setVisibility(View.GONE);


                    } else {
                        // The server's message is shown only for page 1, so a failure on a later
                        // page stays silent.
                        if (pageNo == 1) {
                            toast(activity, obj.getString("msg"));
                        }
                        progress.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                }

            }


            @Override
            public void onVolleyError(VolleyError error) {
                Util.e("error", error.toString());
                // An error re-enables paging and hides the progress bar, the same way a current
                // reply does.
                loading = true;
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onNetError() {
                // A network failure only re-enables paging.
                loading = true;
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


}
