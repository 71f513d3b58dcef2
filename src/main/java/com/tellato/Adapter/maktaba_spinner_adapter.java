package com.tellato.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.tellato.R;
import com.tellato.model.AllcatsBean;

import java.util.ArrayList;

/**
 * Spinner of the categories of the radio library. Each row, drop-down rows too, is a LinearLayout
 * whose first child is the TextView with the entry's name.
 */
public class maktaba_spinner_adapter extends ArrayAdapter<AllcatsBean> {

    public maktaba_spinner_adapter(Context context, ArrayList<AllcatsBean> list) {
        super(context, R.layout.spinner_item, R.id.spinner_text, list);
    }
}
