package com.tellato.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.tellato.R;
import com.tellato.model.kotobModel;

import java.util.ArrayList;

/**
 * Spinner of the categories of texts. Each row, drop-down rows too, is a LinearLayout whose first
 * child is the TextView with the entry's name.
 */
public class kotob_spinner_adapter extends ArrayAdapter<kotobModel.AllcatsBean> {

    public kotob_spinner_adapter(Context context, ArrayList<kotobModel.AllcatsBean> list) {
        super(context, R.layout.spinner_item, R.id.spinner_text, list);
    }
}
