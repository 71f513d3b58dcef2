package com.tellato.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.tellato.R;

import java.util.List;

/**
 * Spinner of the days of the schedule. Each row, drop-down rows too, is a LinearLayout whose
 * first child is the TextView with the entry's name.
 */
public class schedule_spinner_adapter extends ArrayAdapter<String> {

    public schedule_spinner_adapter(Context context, List<String> list) {
        super(context, R.layout.spinner_item, R.id.spinner_text, list);
    }
}
