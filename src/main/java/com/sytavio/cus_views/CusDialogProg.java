package com.sytavio.cus_views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.sytavio.R;

/**
 * One shared full-screen progress dialog, counted so that nested show requests are closed only by
 * the last dismisser() call.
 */
public class CusDialogProg extends Dialog {

    Context context;
    static CusDialogProg instance;
    static int count = 0;

    public CusDialogProg(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_progress);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        setColor();
        // The constructor also replaces the shared instance, so constructing one directly replaces
        // the one getInstance returns.
        instance = this;
    }

    // if its instance is not created then create it else get it.
    public static CusDialogProg getInstance(Context context) {
        if (instance == null) {
            instance = new CusDialogProg(context);
        }
        // Every getInstance call must be paired with one dismisser() call, or the count never
        // returns to zero and the dialog stays open.
        count++;
        return instance;
    }

    //set gray background on progress bar.
    public void setColor() {
        getWindow().setBackgroundDrawableResource(R.color.black50p);
    }

    //set any back ground to progress dialog window
    public void setColor(int colorcode) {
        getWindow().setBackgroundDrawableResource(colorcode);
    }

    // dismiss the progress bar dialog.
    public void dismisser() {
        count--;
        // An extra dismisser() call takes count below zero, and the dialog then stays open through
        // the next paired show and dismiss.
        if (count == 0) {
            dismiss();
            instance = null;
        }
    }
}
