/*
 * Shows the products of one category in a two-column grid below a header image that is the target
 * of a shared-element transition, fetching them page by page from a web service. onCreate
 * postpones the enter transition, and onViewCreated resumes it once Picasso has loaded or failed
 * to load the header image. The first page is requested one second after the view is built, and
 * the scroll listener asks for later pages. The loading flag and the pageNo field are shared by
 * the scroll listener and the response callbacks, which use pageNo to choose between replacing and
 * appending. While the view exists the host's title is hidden and its cart shown, and collapsing
 * the app bar toggles a second search bar.
 */
package com.sytavio.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sytavio.HomeActivity;
import com.sytavio.ProductDetail_Activity;
import com.sytavio.R;
import com.sytavio.Util.Util;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.adapters.Product_Adapter;
import com.sytavio.helper.TypeTokens;
import com.sytavio.helper.WebService;
import com.sytavio.interfac.ProductItemClickListner;
import com.sytavio.models.Category;
import com.sytavio.models.Products;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class Product_List_Fragment extends Fragment implements ProductItemClickListner, AppBarLayout.OnOffsetChangedListener {

    RecyclerView recyclerview;
    Product_Adapter product_adapter;

    TextView cat_name;
    private int iVisibleItemCount;
    private int iTotalItemCount;
    private int iFirstVisibleItem;
    private int iLastVisibleItem;
    LinearLayoutManager linearlayoutManager;
    private float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;
    private float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;

    private float ALPHA_ANIMATIONS_DURATION = 200;
    /**
     * Page most recently requested, counting from 1; a value of 1 makes a response rebuild the
     * list and adapter instead of appending.
     */
    private int pageNo = 1;
    private int productposition = 0;
    /**
     * Size of a full page; a list whose size is a multiple of it is taken to have more pages
     * behind it.
     */
    private int pageItemCount = 12;
    CardView search_bar2;
    AppBarLayout appbar;
    /**
     * True when no paged request from the scroll listener is pending; cleared before such a
     * request and set again by every response and error callback.
     */
    boolean loading = true;
    String imageTransitionName;
    /**
     * Backing list handed to Product_Adapter; it is replaced with a new list on page 1, which is
     * why the adapter is replaced too.
     */
    ArrayList<Products> productlist = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_category_details, container, false);
    }

    /**
     * Concatenating with an empty string turns a null transitionName into the text "null", so the
     * stored argument is never null.
     */
    public static Fragment newInstance(Category category, String transitionName) {
        Fragment fragment = new Product_List_Fragment();
        Bundle args = new Bundle();
        args.putParcelable("CAT_ITEMS", category);
        args.putString("IMAGE_TRANSITION", "" + transitionName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the shared-element enter transition until the header image is ready; both Picasso
        // callbacks start it again, so a failed load does not leave it waiting.
        postponeEnterTransition();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((HomeActivity) getActivity()).tv_title_home.setVisibility(View.GONE);
        ((HomeActivity) getActivity()).rlCart.setVisibility(View.VISIBLE);
        ((HomeActivity) getActivity()).setCartCount();
        // Relies on newInstance having set the arguments; the category supplies the header image
        // path, the name and the id used in every request.
        Category category = getArguments().getParcelable("CAT_ITEMS");
        // Read from the arguments only while null, so the name survives a rebuilt view within the
        // same instance.
        if (imageTransitionName == null)
            imageTransitionName = getArguments().getString("IMAGE_TRANSITION");

        ImageView imageView = (ImageView) view.findViewById(R.id.animal_detail_image_view);
        String imageUrl = WebService.CATEGORYIMAGE + category.category_Image;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setTransitionName(imageTransitionName);
        }
        cat_name = (TextView) view.findViewById(R.id.cat_name);
        Picasso.with(getContext())
                .load(imageUrl)
                .fit()
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        startPostponedEnterTransition();
                        cat_name.setText(category.category_name);
                    }

                    @Override
                    public void onError() {
                        startPostponedEnterTransition();
                        cat_name.setText(category.category_name);
                    }
                });
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        // GridLayoutManager extends LinearLayoutManager, so it fits this field; 2 is the column
        // count.
        linearlayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerview.setLayoutManager(linearlayoutManager);
        // Resets the list and the page on every view creation so a rebuilt view does not show
        // items left over from the last load.
        productlist = new ArrayList<>();
        pageNo = 1;
        // The first page is requested after 1000 ms; any exception from starting the request is
        // printed and the list stays empty.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                try {
                    getProductlist(pageNo, category.id);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 1000);


        search_bar2 = (CardView) view.findViewById(R.id.search_bar2);
        appbar = (AppBarLayout) view.findViewById(R.id.appbar);
        appbar.addOnOffsetChangedListener(this);
        try {

            recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    iVisibleItemCount = recyclerView.getChildCount();
                    iTotalItemCount = linearlayoutManager.getItemCount();
                    iFirstVisibleItem = linearlayoutManager.findFirstVisibleItemPosition();
                    // The last completely visible position is used, so the next page is asked for
                    // only once the final item is fully on screen.
                    iLastVisibleItem = linearlayoutManager.findLastCompletelyVisibleItemPosition();

                    Log.i("dsds", "dsfsdf" + "productlist.size()>>" + iLastVisibleItem + ">>" + productlist.size());
                    Log.i("dsds", "dsfsdf" + ">>" + iLastVisibleItem + ">>" + pageNo);
                    // Paging starts only when that position is the adapter's final item and no
                    // paged request is pending.
                    if (iLastVisibleItem == (iTotalItemCount - 1) && loading == true) {
                        // A multiple of 12 means every page so far came back full: 24 items asks
                        // for page 3, while 30 items stops paging. The > 11 test keeps an empty
                        // list, where 0 % 12 is also 0, from triggering a request.
                        if (productlist.size() % pageItemCount == 0 && productlist.size() > 11) {

                            // pageNo is moved on before the request. The response handler compares
                            // the field, not the argument, to decide between replacing the list
                            // and appending to it. loading stays false until the reply, so further
                            // scrolling does not ask again.
                            loading = false;
                            pageNo++;
                            getProductlist(pageNo, category.id);
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarlayout, int verticalOffset) {
        float maxScroll = appBarlayout.getTotalScrollRange();

        // Fraction collapsed, from 0 expanded to 1 fully collapsed: a range of 300 with an offset
        // of -270 gives 0.9 and shows the bar. A range and offset of 0 give NaN, which fails the
        // test and hides it.
        float percentage = Math.abs(verticalOffset) / maxScroll;


        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
            search_bar2.setVisibility(View.VISIBLE);
        } else {
            search_bar2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Reverses the host header changes made in onViewCreated: the cart is hidden and the title
        // shown again.
        super.onDestroyView();
        ((HomeActivity) getActivity()).rlCart.setVisibility(View.GONE);
        ((HomeActivity) getActivity()).tv_title_home.setVisibility(View.VISIBLE);
    }

    /**
     * The parameter pageNo shadows the field and only builds the URL, with the category id
     * appended as category_id; the callbacks read the field instead.
     */
    void getProductlist(int pageNo, final int catid) {
        VolleyGetPost volleyGetPost = new VolleyGetPost(getActivity(), getContext(), WebService.GETPRODUCT_LIST + pageNo + "&category_id=" + catid, true) {
            @Override
            public void onVolleyResponse(String response) {
                Util.e(Product_List_Fragment.this.getClass().getSimpleName(), response);
                // Reset before parsing so that a malformed response still lets the next scroll
                // request a page.
                loading = true;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {

                        // Page 1 builds a fresh list and a new adapter bound to it; later pages
                        // append to the list the current adapter holds, so that adapter must exist
                        // from an earlier page 1 response.
                        if (Product_List_Fragment.this.pageNo == 1) {
                            productlist = new ArrayList<>();
                            ArrayList<Products> products = new Gson().fromJson(jsonObject.getJSONArray("result").toString(),
                                    TypeTokens.productList);
                            productlist.addAll(products);
                            product_adapter = new Product_Adapter(productlist, Product_List_Fragment.this.getContext(), Product_List_Fragment.this);
                            recyclerview.setAdapter(product_adapter);
                        } else {
                            ArrayList<Products> products = new Gson().fromJson(jsonObject.getJSONArray("result").toString(),
                                    TypeTokens.productList);
                            productlist.addAll(products);
                            product_adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A failure reply is shown as a toast only for the first page; failures on
                        // later pages leave the list as it is.
                        if (Product_List_Fragment.this.pageNo == 1)
                            toast(Product_List_Fragment.this.getActivity(), jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVolleyError(VolleyError error) {
                // Error callbacks reset loading only; the list and the already advanced pageNo are
                // left unchanged.
                Util.e("error", error.toString());
                loading = true;
            }

            @Override
            public void onNetError() {
                loading = true;
            }

            @Override
            public Map<String, String> setParams(Map<String, String> params) {
                return params;
            }

            @Override
            public Map<String, String> setHeaders(Map<String, String> header) {
                return header;
            }

        };
        volleyGetPost.execute();
    }

    @Override
    public void onItemClick(int pos, Products item) {
        // Opens the detail screen with the tapped product under the PRODUCT_ITEMS extra; the
        // position is not used.
        Intent i = new Intent(getContext(), ProductDetail_Activity.class);
        i.putExtra("PRODUCT_ITEMS", item);
        startActivity(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
