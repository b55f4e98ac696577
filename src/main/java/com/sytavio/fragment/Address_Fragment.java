/*
 * A form fragment that either adds a new delivery address or edits an existing one; which mode it
 * is in depends on whether setData supplied an Address before the view is built. onViewCreated
 * binds seven text fields, fills them from the address when there is one, and sets the button text
 * and the host title to match the mode. Pressing the button runs verify, then posts the raw field
 * text with a bearer token to the add or update endpoint, behind a blocking progress dialog. After
 * a successful add, the list fragment is refreshed. After a successful update, the shared Address
 * object is patched, passed back into the list at the stored position, and the screen is closed.
 */
package com.sytavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.sytavio.models.Address;

import java.util.Map;

import org.json.JSONObject;

public class Address_Fragment extends Fragment implements View.OnClickListener{
    Button next;
    HomeActivity activity;
    /**
     * Null means add mode and non-null means edit mode. In edit mode this same object is changed
     * in place after the server accepts the update.
     */
    Address address;
    EditText title, address1, landmark, city,number,alternate,comment;
    RelativeLayout rv_top;
    /**
     * The list fragment that is told to refresh after an add, or to replace the entry at position
     * after an update.
     */
    AddressList_Fragment fragmentlist;
    /**
     * The index of the edited address in the list fragment, passed back to updateList.
     */
    int position;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root view does not take layout params from container.
        return inflater.inflate(R.layout.frag_new_addressnew, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(R.color.bg_light_white);

        comment = (EditText) view.findViewById(R.id.comment);
        address1 = (EditText) view.findViewById(R.id.address1);
        landmark = (EditText) view.findViewById(R.id.landmark);
        city = (EditText) view.findViewById(R.id.city);
        alternate = (EditText) view.findViewById(R.id.alternate);
        number = (EditText) view.findViewById(R.id.number);
        rv_top = (RelativeLayout) view.findViewById(R.id.rv_top);
        next = (Button) view.findViewById(R.id.next);
        title = (EditText) view.findViewById(R.id.title);
        // The button text is chosen here, so setData must have run before the view is created or
        // the form always shows as add.
        next.setText(address == null ? getString(R.string.add_address) : getString(R.string.updateaddress));
       if (address != null){
           setAdress();
       }
        // Title, cart icon and top bar are only changed under HomeActivity. Otherwise activity
        // stays null, and onDestroyView checks for that.
        if (getActivity() instanceof HomeActivity){
            activity = (HomeActivity) getActivity();
            activity.setTitleHome(address == null ? getString(R.string.t_new_address) : getString(R.string.t_update_address));
            activity.rlCart.setVisibility(View.GONE);
            rv_top.setVisibility(View.VISIBLE);
        }

        // Only the submit button is registered, so onClick only handles R.id.next.
        setClicks(view,next);
    }

    void setClicks(View ...views){
        for (View v : views){
            v.setOnClickListener(this);
        }
    }
    /**
     * Copies each Address field into its matching EditText. It is only called when address is
     * non-null. Any exception from setting the title is swallowed.
     */
    void setAdress(){

        comment.setText(address.comment_for_delivery);
        alternate.setText(address.alternate_contact_number);
        number.setText(address.contact_number);
        city.setText(address.city);
        landmark.setText(address.nearest_landmark);
        address1.setText(address.address);
        try {
            title.setText(address.title);

        }catch (Exception e){
          }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the top bar again and puts back the address-selection title when the form goes
        // away, including after the update path calls onBackPressed.
        rv_top.setVisibility(View.GONE);
        if (activity != null){
            activity.setTitleHome(getString(R.string.t_sel_address));
        }
    }

    /**
     * Stores the edit target, its list index and the owning list, and returns this so it can be
     * chained straight after the constructor. Passing a null address gives an empty add form.
     */
    Address_Fragment setData(int position, Address address, AddressList_Fragment fragmentlist) {
        this.position = position;
        this.address = address;
        this.fragmentlist = fragmentlist;
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.next:
                if (verify()){
                    if (address == null) {
                        addAddress();
                    }else {
                        // The numeric id becomes a string, which is appended to the update URL and
                        // also sent in the body as address_id.
                        updateAddress(address.id + "");
                    }
                }
                break;
        }
    }

    /**
     * Checks the fields in a fixed order, shows a toast for the first failure only, and returns
     * false. The delivery comment is never checked, so it may be empty. Both phone fields must be
     * exactly 10 characters after trimming. For example, " 9876543210 " passes, while "987654321"
     * fails with the a_contact message. An empty main number gets the same message as a wrong
     * length; the alternate number gets separate messages for each case.
     */
    boolean verify(){

        boolean isSuccess = false;
        if (title.getText().toString().trim().length() <= 0){
            toast(R.string.a_title);
        }else if (address1.getText().toString().trim().length() <= 0){
            toast(R.string.a_address);
        }else if (landmark.getText().toString().trim().length() <= 0){
            toast(R.string.a_landmark);
        }else if (city.getText().toString().trim().length() <= 0){
            toast(R.string.a_city);
        }else if (number.getText().toString().trim().length() <= 0){
            toast(R.string.a_contact);
        }else if (number.getText().toString().trim().length() != 10){
            toast(R.string.a_contact);
        }else if (alternate.getText().toString().trim().length() <= 0){
            toast(R.string.a_alternat);
        }
        else if (alternate.getText().toString().trim().length() != 10){
            toast(R.string.a_alternat_valid);
        }else {
            isSuccess = true;
        }


        return isSuccess;

    }

    void toast(int res){
        Toast.makeText(getContext(), res, Toast.LENGTH_LONG).show();
    }

    void addAddress(){
        // The dialog cannot be cancelled, so input stays blocked until one of the three callbacks
        // dismisses it.
        final CusDialogProg dialog = new CusDialogProg(getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        new VolleyGetPost(getActivity(), getActivity(), WebService.ADDRESS_ADD, false) {
            @Override
            public void onVolleyResponse(String result) {
                Util.e("Cart", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing success key or malformed JSON throws. The exception is logged by
                    // the catch, and the dialog is still dismissed after it.
                    if (jsonObject.getBoolean("success")) {
                        // After an add the form stays open, and only the list is reloaded when one
                        // was supplied.
                        if (fragmentlist != null){
                            fragmentlist.refresh();
                        }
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
                Util.e("Cart error", error.toString());
                dialog.dismiss();
            }

            @Override
            public void onNetError() {
                dialog.dismiss();
            }
            @Override
            public Map<String, String> setParams(Map<String, String> params) {
                params.put("title",title.getText().toString());
                params.put("address",address1.getText().toString());
                params.put("nearest_landmark",landmark.getText().toString());
                params.put("city",city.getText().toString());
                params.put("contact_number",number.getText().toString());
                params.put("alternate_contact_number",alternate.getText().toString());
                params.put("comment_for_delivery",comment.getText().toString());
                return params;
            }

            @Override
            public Map<String, String> setHeaders(Map<String, String> params) {
                // Each request reads the token from the current session user when the headers are
                // built.
                String token = SessionManager.getInstance().getUser().token;
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        }.execute();
    }
    void updateAddress(final String id){
        final CusDialogProg dialog = new CusDialogProg(getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        new VolleyGetPost(getActivity(), getActivity(), WebService.ADDRESS_UPDATE + id, false) {
            @Override
            public void onVolleyResponse(String result) {
                Util.e("Cart", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        // The local Address is changed only after the server confirms, so the list
                        // never shows unsaved values.
                        address.title = title.getText().toString();
                        address.comment_for_delivery = comment.getText().toString();
                        address.address = address1.getText().toString();
                        address.nearest_landmark = landmark.getText().toString();
                        address.city = city.getText().toString();
                        address.contact_number = number.getText().toString();
                        address.alternate_contact_number = alternate.getText().toString();
                        // The updated entry is pushed into the list before the fragment is popped,
                        // so the list is current when it shows again.
                        fragmentlist.updateList(position, address);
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
                Util.e("Cart error", error.toString());
                dialog.dismiss();
            }

            @Override
            public void onNetError() {
                dialog.dismiss();
            }
            @Override
            public Map<String, String> setParams(Map<String, String> params) {
                params.put("title", title.getText().toString());
                params.put("address", address1.getText().toString());
                params.put("nearest_landmark", landmark.getText().toString());
                params.put("city", city.getText().toString());
                params.put("contact_number", number.getText().toString());
                params.put("alternate_contact_number", alternate.getText().toString());
                params.put("comment_for_delivery", comment.getText().toString());
                params.put("address_id", id);

                return params;
            }

            @Override
            public Map<String, String> setHeaders(Map<String, String> params) {
                String token = SessionManager.getInstance().getUser().token;
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        }.execute();
    }

}
