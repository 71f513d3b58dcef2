package com.tellato.Base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog shown while a request or the live stream is under way.
 */
public class utils {

    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("جاري التحميل...");
        return dialog;
    }

    public static ProgressDialog createProgressDialogAct(Activity activity) {
        return createProgressDialog(activity);
    }
}
