/*
 * Shows a delivery-time screen that picks a delivery area and a time slot, then hands them to
 * Payment_Fragment. When the view is created it fills the note, any preset address fields and the
 * HomeActivity title, wires the clicks, and posts the current HH:mm time to fetch per-area
 * delivery charges. A successful response is parsed into deliveryChargeDTO, and customSppiner
 * builds a searchable area dialog from it. Picking an area sets deliveryarea, recomputes
 * delilvery_charge and splits the area's comma-separated timing text into slot rows in a
 * two-column grid. Tapping a slot checks the clock against a cutoff matched from the slot text
 * before selecting it. The next button forwards the values from setData together with the chosen
 * area and slot.
 */
package com.sytavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sytavio.CustomSpiner.OnSpinerItemClick;
import com.sytavio.CustomSpiner.SpinnerDialog;
import com.sytavio.Dto.DeliveryChargeDTO;
import com.sytavio.Dto.SloteDTO;
import com.sytavio.HomeActivity;
import com.sytavio.R;
import com.sytavio.Util.Util;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.adapters.Sloteadepter;
import com.sytavio.cus_views.CusDialogProg;
import com.sytavio.helper.SessionManager;
import com.sytavio.helper.WebService;
import com.sytavio.interfac.OnItemClickListener;
import com.sytavio.models.Address;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ChooseDeliveryTime extends Fragment implements View.OnClickListener {
    EditText title;
    RelativeLayout rv_top;
    EditText address1, landmark, city, alternate, number, comment;
    Button next;

    /**
     * address, position and fragmentlist are not assigned anywhere in this class. setAdress runs
     * only when address is non-null, and updateAddress needs both address and fragmentlist to
     * finish its success path.
     */
    Address address;
    int position;
    HomeActivity activity;
    AddressList_Fragment fragmentlist;
    /**
     * Stays null until customSppiner runs after a successful charge request. A tap on ll_sppiner
     * before then throws inside onClick's try, and only the stack trace is printed.
     */
    SpinnerDialog spinnerDialog;
    Spinner spinner;
    RelativeLayout ll_sppiner;
    Sloteadepter adpter;
    RecyclerView recyclerview;
    /**
     * Holds the area names in the same order as deliveryChargeDTO.getResult(), so a position from
     * the dialog indexes both lists directly.
     */
    ArrayList<String> items = new ArrayList<>();
    TextView tvDeliveryArea, tv_note;
    Set result;
    Set result2;
    Set result3;
    DeliveryChargeDTO deliveryChargeDTO;


    /**
     * Starts as the value passed to setData, and an area pick in customSppiner overwrites it;
     * whatever it holds when next is tapped goes to Payment_Fragment.
     */
    float delilvery_charge;
    float totalamount;
    String product_json;
    String delivery_address;
    String picupTYpe = "";
    ArrayList<SloteDTO> sloteList = new ArrayList<>();
    /**
     * An empty string means no choice yet. The next handler needs both deliveryarea and slotetime
     * to be non-empty before it moves on.
     */
    String deliveryarea = "";
    String slotetime = "";

    String currentTime = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent leaves the fragment manager to attach the returned view to
        // the container.
        return inflater.inflate(R.layout.frag_new_address, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(R.color.bg_light_white);
        ll_sppiner = view.findViewById(R.id.ll_sppiner);
        tv_note = view.findViewById(R.id.tv_note);
        // A fresh list means a recreated view starts with no slots until an area is picked again.
        sloteList = new ArrayList<>();
        comment = view.findViewById(R.id.comment);
        tvDeliveryArea = view.findViewById(R.id.spn_quantity);
        recyclerview = view.findViewById(R.id.recyclerview);
        address1 = view.findViewById(R.id.address1);
        landmark = view.findViewById(R.id.landmark);
        city = view.findViewById(R.id.city);
        alternate = view.findViewById(R.id.alternate);
        number = view.findViewById(R.id.number);
        rv_top = view.findViewById(R.id.rv_top);
        next = view.findViewById(R.id.next);
        title = view.findViewById(R.id.title);

        // These fields live on the fragment instance and outlast its view, so clearing them here
        // forces a new area and slot choice every time the view is rebuilt.
        deliveryarea = "";
        slotetime = "";
        // Uses the server's slot message from the session base when the base, the message and its
        // text are all present; otherwise it falls back to the fixed note.
        if (SessionManager.getInstance().getbase() != null && SessionManager.getInstance().getbase().getDeliverySlotMessage() != null && !SessionManager.getInstance().getbase().getDeliverySlotMessage().equals("")) {
            tv_note.setText("Note -> " + SessionManager.getInstance().getbase().getDeliverySlotMessage());
        } else {
            tv_note.setText("Note -> Book your order minimum two hours before your delivery slot");
        }


        tvDeliveryArea.setText("Delivery area");
        if (address != null) {
            setAdress();
        }
        // When the host is not a HomeActivity, activity stays null. Slot taps then do nothing, and
        // the next handler's calls through activity throw inside its try.
        if (getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
            activity.setTitleHome("Choose Delivery Time");
            activity.rlCart.setVisibility(View.GONE);
            rv_top.setVisibility(View.VISIBLE);
        }
        setClicks(view, next, ll_sppiner);


        // Runs on every view creation. The area dialog and slot grid are built only in this
        // request's response.
        getDeliverycharges();
    }

    void setClicks(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Formats the current time as HH:mm and parses it back with the same pattern as endtime, so
     * both dates fall on the same day and only the time of day is compared. Example: at 11:15
     * "11:29" gives true, and at 11:29 itself now equals end, so before is false. A parse failure
     * leaves the result false.
     */
    private boolean isNowBefore(String endtime) {
        boolean isvalid = false;

        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
            String datetime = dateformat.format(c.getTime());

            String pattern = "HH:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Date now, end;
            try {
                now = sdf.parse(datetime);
                end = sdf.parse(endtime);
                if (now.before(end)) {
                    isvalid = true;
                } else {
                    isvalid = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isvalid;
    }

    /**
     * Both bounds are strict, and the end comes first in the argument list. For ("22:45",
     * "11:00"): 11:00 gives false, 11:01 gives true, 22:44 gives true and 22:45 gives false. A
     * parse failure returns false.
     */
    private boolean isNowBetween(String endtime, String startTime) {
        boolean isvalid = false;

        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
            String datetime = dateformat.format(c.getTime());

            String pattern = "HH:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Date now, end, start;
            try {
                now = sdf.parse(datetime);
                end = sdf.parse(endtime);
                start = sdf.parse(startTime);
                if (now.before(end) && start.before(now)) {
                    isvalid = true;
                } else {
                    isvalid = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isvalid;
    }

    /**
     * Returns the 24-hour clock time, such as "09:05", or "" if formatting throws. It is sent as
     * the timing parameter of the charge request.
     */
    private String getCurrentTime() {
        String datetime = "";
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
            datetime = dateformat.format(c.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return datetime;
    }

    /**
     * Copies the address model into the edit fields. Only the title assignment is guarded, and any
     * exception from it is ignored.
     */
    void setAdress() {
        comment.setText(address.comment_for_delivery);
        alternate.setText(address.alternate_contact_number);
        number.setText(address.contact_number);
        city.setText(address.city);
        landmark.setText(address.nearest_landmark);
        address1.setText(address.address);
        try {
            title.setText(address.title);
        } catch (Exception e) {
        }
    }

    /**
     * Hides rv_top again and restores the address-selection title when the view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rv_top.setVisibility(View.GONE);
        if (activity != null)
            activity.setTitleHome(getString(R.string.t_sel_address));
    }

    /**
     * Returns this so it can be chained onto construction. Apart from delilvery_charge, these
     * values go unchanged to Payment_Fragment, and totalamount also feeds the minimum-order check
     * in customSppiner.
     */
    public ChooseDeliveryTime setData(float delilvery_charge, float totalamount, String selectedAddress, String product_json, String picupTYpe) {
        this.delilvery_charge = delilvery_charge;
        this.totalamount = totalamount;
        this.product_json = product_json;
        this.delivery_address = selectedAddress;
        this.picupTYpe = picupTYpe;
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sppiner:
                try {
                    spinnerDialog.showSpinerDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.next:
                try {
                    // The area is checked before the slot, so with neither chosen the user sees
                    // the area message first.
                    if (deliveryarea != null && !deliveryarea.equals("")) {
                        if (slotetime != null && !slotetime.equals("")) {
                            // Creates a new Payment_Fragment, passes all seven values through its
                            // setData and hands it to the host activity.
                            activity.addFragment(new Payment_Fragment().setData(delilvery_charge, totalamount, delivery_address, product_json, picupTYpe, deliveryarea, slotetime));
                        } else {
                            Toast.makeText(activity, "Please Select delivery slot", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Please Select delivery area", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
        }
    }

    /**
     * Checks the fields in a fixed order, shows the message for the first one that fails and
     * returns false; it returns true only when all pass. Both phone numbers must be exactly 10
     * characters after trimming. For example, "12345" fails the length check, while an empty
     * number fails the earlier check with the same message.
     */
    boolean verify() {
        if (title.getText().toString().trim().length() <= 0) {
            toast(R.string.a_title);
        } else if (address1.getText().toString().trim().length() <= 0) {
            toast(R.string.a_address);
        } else if (landmark.getText().toString().trim().length() <= 0) {
            toast(R.string.a_landmark);
        } else if (city.getText().toString().trim().length() <= 0) {
            toast(R.string.a_city);
        } else if (number.getText().toString().trim().length() <= 0) {
            toast(R.string.a_contact);
        } else if (number.getText().toString().trim().length() != 10) {
            toast(R.string.a_contact);
        } else if (alternate.getText().toString().trim().length() <= 0) {
            toast(R.string.a_alternat);
        } else if (alternate.getText().toString().trim().length() != 10) {
            toast(R.string.a_alternat_valid);
        } else if (comment.getText().toString().trim().length() <= 0) {
            toast(R.string.a_comment);
        } else
            return true;
        return false;
    }

    void toast(int i) {
        Toast.makeText(getContext(), i, Toast.LENGTH_LONG).show();
    }

    /**
     * Posts the form fields together with the chosen slot and area under a progress dialog the
     * user cannot dismiss. On success it refreshes fragmentlist when set; otherwise it shows the
     * server's msg.
     */
    void addAddress() {
        CusDialogProg dialog = new CusDialogProg(getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        new VolleyGetPost(getActivity(), getActivity(), WebService.ADDRESS_ADD, false) {
            @Override
            public void onVolleyResponse(String response) {
                Util.e("Cart", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("success")) {
                        if (fragmentlist != null) {
                            fragmentlist.refresh();
                        }
                    } else {
                        toast(getActivity(), object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try, so the dialog closes even when the response is not valid
                // JSON or has no success key.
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
                params.put("comment_for_delivery", "" + comment.getText().toString());
                params.put("slote_time", "" + slotetime);
                params.put("delivery_area", "" + deliveryarea);

                return params;
            }

            @Override
            public Map<String, String> setHeaders(Map<String, String> params) {
                // The bearer token comes from the session user; the same header is built for each
                // request in this class.
                params.put("Authorization", "Bearer " + SessionManager.getInstance().getUser().token);
                return params;
            }
        }.execute();
    }

    /**
     * The id goes both on the URL and in the address_id parameter. On success the edited fields
     * are copied into address, the list row at position is replaced and the screen goes back.
     */
    void updateAddress(final String id) {
        CusDialogProg dialog = new CusDialogProg(getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        new VolleyGetPost(getActivity(), getActivity(), WebService.ADDRESS_UPDATE + id, false) {
            @Override
            public void onVolleyResponse(String response) {
                Util.e("Cart", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("success")) {
                        address.comment_for_delivery = comment.getText().toString();
                        address.address = address1.getText().toString();
                        address.nearest_landmark = landmark.getText().toString();
                        address.city = city.getText().toString();
                        address.contact_number = number.getText().toString();
                        address.alternate_contact_number = alternate.getText().toString();
                        // Throws when fragmentlist is null. The catch below absorbs it, so back
                        // navigation is skipped but the dialog still closes.
                        fragmentlist.updateList(position, address);
                        getActivity().onBackPressed();
                    } else {
                        toast(getActivity(), object.getString("msg"));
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
                params.put("Authorization", "Bearer " + SessionManager.getInstance().getUser().token);
                return params;
            }
        }.execute();
    }

    /**
     * Index 0 of the adapter is a placeholder, so spinner position p maps to getResult().get(p -
     * 1). setSelection(1) preselects the first real area, which fires onItemSelected once the
     * listener is attached.
     */
    private void setSppinner() {
        final List<String> areaNames = new ArrayList<>();
        areaNames.add("Delivery area");
        for (int i = 0; i < deliveryChargeDTO.getResult().size(); i++) {
            areaNames.add("" + deliveryChargeDTO.getResult().get(i).getAreaName());
        }

        ArrayAdapter areaAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_textview_black, areaNames);
        areaAdapter.setDropDownViewResource(R.layout.spinner_textview_black);
        spinner.setAdapter(areaAdapter);
        spinner.setSelection(1);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Picking the placeholder clears both choices and hides the slot grid.
                if (position == 0) {
                    deliveryarea = "";
                    slotetime = "";
                    Toast.makeText(activity, "Please Select Valid delivery area", Toast.LENGTH_SHORT).show();
                    recyclerview.setVisibility(View.GONE);
                } else {
                    recyclerview.setVisibility(View.VISIBLE);
                    result3 = new HashSet();
                    deliveryarea = areaNames.get(position);
                    result3 = new HashSet();
                    // substring(0, length) returns the whole string, so this is a plain comma
                    // split. A timing text "A, B" gives "A" and " B"; SloteDTO names keep the
                    // leading space, while result3 stores the copy with spaces removed.
                    String strAr[] = deliveryChargeDTO.getResult().get(position - 1).getTimingId().substring(0, deliveryChargeDTO.getResult().get(position - 1).getTimingId().length()).split(",");
                    sloteList = new ArrayList<>();
                    for (int i = 0; i < strAr.length; i++) {
                        result3.add(strAr[i].replace(" ", ""));
                        // The first slot here is preselected and becomes slotetime without any
                        // clock check.
                        if (i == 0) {
                            sloteList.add(new SloteDTO(strAr[i], "1"));
                            slotetime = strAr[i];
                        } else {
                            sloteList.add(new SloteDTO(strAr[i], "0"));
                        }
                    }

                    // Each pick builds a new adapter over the new sloteList, so onClickItem's
                    // positions index the same list the grid shows.
                    recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    adpter = new Sloteadepter(sloteList, getContext(), onClickItem);
                    recyclerview.setAdapter(adpter);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

    }

    /**
     * Selects a slot only if the current time passes a cutoff chosen by matching text in the slot
     * name. A name that matches none of the patterns leaves isvalid false, so such a slot can
     * never be chosen.
     */
    private OnItemClickListener.OnItemClickCallback onClickItem = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            try {
                if (activity != null) {
                    boolean isvalid = false;
                    if (sloteList != null && sloteList.size() > 0) {
                        // a slot can only be picked before its cutoff time
                        if (sloteList.get(position).getName().contains("Within")) {
                            isvalid = isNowBetween("22:45", "11:00");
                        } else if (sloteList.get(position).getName().toLowerCase().contains("11.30 am") || sloteList.get(position).getName().contains("11.30 AM")) {
                            // Example: a slot named "11.30 AM - 2 PM" lower-cases to contain
                            // "11.30 am", so at 11:20 it is accepted and at 11:29 it is rejected.
                            isvalid = isNowBefore("11:29");
                        } else if (sloteList.get(position).getName().toLowerCase().contains("2 pm") || sloteList.get(position).getName().contains("2 PM")) {
                            isvalid = isNowBefore("13:59");
                        } else if (sloteList.get(position).getName().toLowerCase().contains("6.30 pm") || sloteList.get(position).getName().contains("6.30 PM")) {
                            isvalid = isNowBefore("18:29");
                        } else if (sloteList.get(position).getName().toLowerCase().contains("9 pm") || sloteList.get(position).getName().contains("9 PM")) {
                            isvalid = isNowBefore("20:59");
                        } else if (sloteList.get(position).getName().toLowerCase().contains("9 am") || sloteList.get(position).getName().contains("9 AM")) {
                            isvalid = isNowBefore("08:59");
                        }


                        // Leaves exactly one slot with status "1" and copies its name, with any
                        // leading space from the split, into slotetime before redrawing the grid.
                        if (isvalid) {
                            for (int i = 0; sloteList.size() > i; i++) {
                                if (i == position) {
                                    sloteList.get(i).setStatus("1");
                                    slotetime = sloteList.get(i).getName();
                                } else {
                                    sloteList.get(i).setStatus("0");
                                }
                            }
                            adpter.notifyDataSetChanged();
                        } else {
                            // A rejected tap keeps the previous selection and slotetime unchanged.
                            Toast.makeText(getActivity(), "Please select valid time slot", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    void getDeliverycharges() {
        // The dialog cannot be cancelled by the user; each of the three callbacks dismisses it.
        CusDialogProg dialog = new CusDialogProg(getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        try {
            // Any exception from show is ignored, so the request is still sent.
            dialog.show();
        } catch (Exception e) {
        }
        new VolleyGetPost(getActivity(), getActivity(), WebService.get_deliverycharges, true) {
            @Override
            public void onVolleyResponse(String response) {
                Util.e("Cart", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("success")) {
                        Gson gson = new Gson();
                        // The whole response is parsed into the DTO. customSppiner runs only on
                        // success, so after a failure or network error spinnerDialog stays null
                        // and the area row does nothing.
                        deliveryChargeDTO = gson.fromJson(response.toString(), DeliveryChargeDTO.class);
                        customSppiner();
                    } else {
                        toast(getActivity(), object.getString("msg"));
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
                // Sends the current HH:mm time under the timing key and logs the parameters.
                params.put("timing", getCurrentTime());
                Util.e("params", params.toString());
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

    /**
     * Rebuilds the area name list in result order and binds a new search dialog. Each pick resets
     * the area and slot, recomputes the charge and rebuilds the slot grid from that area's timing
     * text.
     */
    private void customSppiner() {
        items = new ArrayList<>();
        for (int i = 0; i < deliveryChargeDTO.getResult().size(); i++) {
            items.add("" + deliveryChargeDTO.getResult().get(i).getAreaName());
        }
        spinnerDialog = new SpinnerDialog(getActivity(), items, "Select or Search Delivery area");
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                tvDeliveryArea.setText(items.get(position));
                // Clearing slotetime means the next button stays blocked unless the preselection
                // below sets a slot or the user taps one that passes onClickItem's check.
                deliveryarea = "";
                slotetime = "";
                recyclerview.setVisibility(View.VISIBLE);
                result3 = new HashSet();
                deliveryarea = items.get(position);
                result3 = new HashSet();


                // The delivery charge is chosen in priority order. A positive flat charge always
                // wins. Otherwise, if the minimum order is above totalamount, the below-minimum
                // charge applies. Otherwise the charge is zero. For example, a charge of "0", a
                // minimum of "500" and a total of 300 give the below-minimum charge; an empty or
                // missing below-minimum charge counts as none. Float.parseFloat throws on any other
                // non-numeric value, and nothing in this listener catches it.
                if (deliveryChargeDTO.getResult().get(position).getDeliveryCharge() != null && !deliveryChargeDTO.getResult().get(position).getDeliveryCharge().equals("") && Float.parseFloat(deliveryChargeDTO.getResult().get(position).getDeliveryCharge()) > 0) {
                    delilvery_charge = Float.parseFloat(deliveryChargeDTO.getResult().get(position).getDeliveryCharge());
                } else if (deliveryChargeDTO.getResult().get(position).getMinimumOrder() != null && !deliveryChargeDTO.getResult().get(position).getMinimumOrder().equals("") && Float.parseFloat(deliveryChargeDTO.getResult().get(position).getMinimumOrder()) > totalamount
                        && deliveryChargeDTO.getResult().get(position).getBelowMinimumOrder() != null && !deliveryChargeDTO.getResult().get(position).getBelowMinimumOrder().equals("")) {
                    delilvery_charge = Float.parseFloat(deliveryChargeDTO.getResult().get(position).getBelowMinimumOrder());
                } else {
                    delilvery_charge = Float.parseFloat("0.00");
                }


                // Same comma split as in setSppinner, with the same leading-space behavior.
                String strAr[] = deliveryChargeDTO.getResult().get(position).getTimingId().substring(0, deliveryChargeDTO.getResult().get(position).getTimingId().length()).split(",");
                sloteList = new ArrayList<>();
                for (int i = 0; i < strAr.length; i++) {
                    result3.add(strAr[i].replace(" ", ""));

                    if (i == 0) {
                        // Unlike setSppinner, only a first slot containing "Within" is
                        // preselected, and only while the clock is strictly between 11:00 and
                        // 22:45. Otherwise every slot starts with status "0".
                        if (strAr[i].contains("Within")) {
                            if (isNowBetween("22:45", "11:00")) {
                                sloteList.add(new SloteDTO(strAr[i], "1"));
                                slotetime = strAr[i];
                            } else {
                                sloteList.add(new SloteDTO(strAr[i], "0"));
                            }
                        } else {
                            sloteList.add(new SloteDTO(strAr[i], "0"));
                        }
                    } else {
                        sloteList.add(new SloteDTO(strAr[i], "0"));
                    }
                }
                // The new adapter shares sloteList with onClickItem, so tap positions line up with
                // the rows shown.
                recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 2));
                adpter = new Sloteadepter(sloteList, getContext(), onClickItem);
                recyclerview.setAdapter(adpter);
            }
        });
    }
}
