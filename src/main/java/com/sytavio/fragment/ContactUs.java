/*
 * Sends a help request, made of a title and a query, to the contact_us endpoint. onViewCreated
 * finds the fields and registers this fragment as click listener. A tap on next runs verify, and
 * only when both fields hold non-blank text does getOrdrs post them with the session's bearer
 * token. A successful reply shows the server message and leaves the screen through onBackPressed.
 * onDestroyView hides the top bar and sets the host title back to the settings string.
 */
package com.sytavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytavio.HomeActivity;
import com.sytavio.R;
import com.sytavio.Util.Util;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.cus_views.CusDialogProg;
import com.sytavio.helper.SessionManager;
import com.sytavio.helper.WebService;

import java.util.Map;

import org.json.JSONObject;

public class ContactUs extends Fragment implements View.OnClickListener {
    EditText editTextTitle,etQuery;
    CardView cardView;
    HomeActivity activity;
    RelativeLayout rv_top;

    String status="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contact_us, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

// The card is registered with this listener too, but onClick has no case for its id, so tapping it
// does nothing.
cardView=(CardView)view.findViewById(R.id.card_view);
        cardView.setOnClickListener(this);

        rv_top = (RelativeLayout) view.findViewById(R.id.rv_top);
        etQuery=(EditText)view.findViewById(R.id.query);
        editTextTitle=(EditText)view.findViewById(R.id.title);
        view.findViewById(R.id.next).setOnClickListener(this);

        // Title, top bar and cart changes apply only inside HomeActivity; with any other host,
        // activity stays null and onDestroyView skips the title reset.
        if (getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
            activity.setTitleHome("Help");
            rv_top.setVisibility(View.VISIBLE);
            activity.rlCart.setVisibility(View.GONE);
            activity.setCartCount();


        }



    }
    void toast(int id) {
        Toast.makeText(getContext(), id, Toast.LENGTH_LONG).show();
    }
    /**
     * Checks the title before the query and stops at the first blank one, so only that one message
     * is toasted; a value of spaces such as "   " trims to length 0 and fails.
     */
    boolean verify() {
        boolean verify = false;
        if (editTextTitle.getText().toString().trim().length()<=0) {
            toast(R.string.a_title);
        } else if (etQuery.getText().toString().trim().length()<=0) {
            toast(R.string.a_query);
        } else {
            verify = true;
        }

        return verify;
    }
void getOrdrs() {
    final CusDialogProg dialog = new CusDialogProg(getContext());
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();

    // The dialog is dismissed on every callback below. In the response path the dismiss comes
    // after the try block, so a malformed reply that throws still closes it.
    new VolleyGetPost(getActivity(), getActivity(), WebService.contact_us, false) {
        @Override
        public void onVolleyResponse(String response) {
            Util.e("Orders", response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing success or msg key throws JSONException, which is caught below; the
                // screen stays open unless success is true.
                if (jsonObject.getBoolean("success")) {
                    toast(getActivity(), jsonObject.getString("msg"));
                    getActivity().onBackPressed();
                } else {
                    toast(getActivity(), jsonObject.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        }

        @Override
        public void onVolleyError(VolleyError error) {
            Util.e("Order error", error.toString());
            dialog.dismiss();
        }

        @Override
        public void onNetError() {
            dialog.dismiss();
        }

        @Override
        public Map<String, String> setParams(Map<String, String> params) {
            // Values are sent as typed, untrimmed; verify trimmed them only for its emptiness
            // check.
            params.put("title",editTextTitle.getText().toString());
            params.put("query",etQuery.getText().toString());
            Log.i("params>>>  ", params.toString());
            return params;
        }

        @Override
        public Map<String, String> setHeaders(Map<String, String> params) {
            params.put("Authorization", "Bearer " + SessionManager.getInstance().getUser().token);

            return params;
        }
    }.execute();
}
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rv_top.setVisibility(View.GONE);
        if (activity != null)
            activity.setTitleHome(getString(R.string.t_settings));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {



            case R.id.next:
                // An exception from verify or from setting up the request is printed and
                // swallowed, so the tap then has no visible effect.
                try {
                    if (verify()) {
                        getOrdrs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


        }
    }
}
