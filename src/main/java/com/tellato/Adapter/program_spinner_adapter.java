package com.tellato.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.tellato.R;
import com.tellato.model.ProgramsModel;

import java.util.ArrayList;

/**
 * Spinner of the programme categories. Each row, drop-down rows too, is a LinearLayout whose
 * first child is the TextView with the entry's name.
 */
public class program_spinner_adapter extends ArrayAdapter<ProgramsModel.AllcatsBean> {

    public program_spinner_adapter(Context context, ArrayList<ProgramsModel.AllcatsBean> list) {
        super(context, R.layout.spinner_item, R.id.spinner_text, list);
    }
}
