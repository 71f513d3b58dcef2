/*
 * Shows schedule entries in a text-only grid, with a title and a time per cell and no image
 * loading. Tapping a cell passes its entry to the listener. With an empty list the count is zero
 * and cells are returned unbound.
 */
package com.tellato.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellato.CallBack.OnScheduleListener;
import com.tellato.R;
import com.tellato.model.ScheduleModel;

import java.util.ArrayList;

public class ScheduleGridAdapter extends BaseAdapter {
    ArrayList<ScheduleModel.DataBean> scheduleList;
    Context context;
    LayoutInflater inflter;
    OnScheduleListener listener;

    public ScheduleGridAdapter(Context applicationContext, ArrayList<ScheduleModel.DataBean> scheduleList, OnScheduleListener listener) {
        this.context = applicationContext;
        this.scheduleList = scheduleList;
        this.listener = listener;
        inflter = (LayoutInflater.from(applicationContext));

    }


    @Override
    public int getCount() {
        // An empty list yields zero cells, which is the same result as its size.
        if (!scheduleList.isEmpty()) {
            return scheduleList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        if (!scheduleList.isEmpty()) {
            return scheduleList.get(i);
        } else {
            // With no entries the boxed Integer 0 is returned, so casting callers must check the
            // count first.
            return 0;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            // The layout is inflated only without a recycled view, and it carries both the title
            // and the time fields.
            view = LayoutInflater.from(context).inflate(R.layout.activity_maktaba_grid_2, viewGroup, false);
        }
        // The guard stops get(i) from running on an empty list.
        if (!scheduleList.isEmpty()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position i is final, so each click reports the entry bound in this call.
                    listener.onItemClick(scheduleList.get(i));
                }
            });

            TextView selectedText = view
                    .findViewById(R.id.maktaba_text);
            TextView maktaba_text_time = view
                    .findViewById(R.id.maktaba_text_time);

            selectedText.setText(scheduleList.get(i).getTitle());
            // Both texts are set on every bind, so a recycled cell does not keep the previous
            // entry's time.
            maktaba_text_time.setText(scheduleList.get(i).getTime());
        }
        return view;
    }
}
