/*
 * showSpinerDialog builds the dialog and wires the search box and the row taps, and filter is the
 * single place that fills both the adapter and the shown index list. Because filter fills the two
 * in step, row i of the list always comes from items at shown.get(i), and the tap handler relies
 * on that pairing to map a row back to the full list. bindOnSpinerListener must be called before
 * any row is tapped, since the handler calls the listener directly.
 */
package com.sytavio.CustomSpiner;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavio.R;

import java.util.ArrayList;

/**
 * A searchable pick list. Typing keeps the items that contain the text, ignoring case; a tap
 * reports the item with its position in the full list and closes the dialog.
 */
public class SpinnerDialog {
    /**
     * Read but never changed by this class, so the indexes reported to the listener refer to this
     * list as the caller passed it.
     */
    ArrayList<String> items;
    Activity activity;
    String title;
    OnSpinerItemClick onSpinerItemClick;
    /**
     * Positions in items of the rows shown, in the order shown.
     */
    ArrayList<Integer> shown = new ArrayList<>();

    public SpinnerDialog(Activity activity, ArrayList<String> items, String title) {
        this.activity = activity;
        this.items = items;
        this.title = title;
    }

    public void bindOnSpinerListener(OnSpinerItemClick onSpinerItemClick) {
        this.onSpinerItemClick = onSpinerItemClick;
    }

    public void showSpinerDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_spinner);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        // Starts empty; the filter call with an empty query then adds every item, in order.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_textview_black, new ArrayList<String>());
        filter(adapter, "");
        ListView list = (ListView) dialog.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the visible row back through shown. For example, with items [Apple, Banana,
                // Cherry] and the query "an", shown is [1], so tapping row 0 reports Banana with
                // index 1.
                int original = shown.get(position);
                onSpinerItemClick.onClick(items.get(original), original);
                dialog.dismiss();
            }
        });
        ((EditText) dialog.findViewById(R.id.searchet)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters on every change to the query, so clearing the box shows all items
                // again.
                filter(adapter, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
    }

    void filter(ArrayAdapter<String> adapter, String text) {
        // Both are cleared and refilled together, so the adapter and shown keep the same length
        // and order.
        shown.clear();
        adapter.clear();
        for (int i = 0; i < items.size(); i++) {
            // Matches substrings without regard to case, lowercasing both sides in the default
            // locale.
            if (items.get(i).toLowerCase().contains(text.toLowerCase())) {
                shown.add(i);
                adapter.add(items.get(i));
            }
        }
    }
}
