/*
 * Shows a list of ProgramsModel.DataBean entries in grid cells, using the same cell layout as the
 * maktaba grid. Each cell shows the title and an image, with a progress view until Picasso
 * finishes. A tap passes the entry to the listener. With an empty list the count is zero, and
 * getView returns the cell without binding it.
 */
package com.tellato.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellato.CallBack.OnProgramListener;
import com.tellato.R;
import com.tellato.model.ProgramsModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProgramGridAdapter extends BaseAdapter {
    ArrayList<ProgramsModel.DataBean> scheduleList;
    Context context;
    LayoutInflater inflter;
    OnProgramListener listener;

    public ProgramGridAdapter(Context applicationContext, ArrayList<ProgramsModel.DataBean> scheduleList, OnProgramListener listener) {
        this.context = applicationContext;
        this.scheduleList = scheduleList;
        this.listener = listener;
        inflter = (LayoutInflater.from(applicationContext));

    }


    @Override
    public int getCount() {
        // The size is returned only for a non-empty list; otherwise zero, which is the same value.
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
            // With no entries the boxed Integer 0 is returned, not a DataBean, so a cast by the
            // caller needs a non-empty list.
            return 0;
        }
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids follow list order.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            // The layout is inflated only when the grid has no recycled cell to offer.
            view = LayoutInflater.from(context).inflate(R.layout.activity_maktaba_gridview, viewGroup, false);
        }
        // Binding is skipped for an empty list so that get(i) is never reached.
        if (!scheduleList.isEmpty()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Captured final position i, so the click reports the entry this bind shows.
                    listener.onItemClick(scheduleList.get(i));
                }
            });

            TextView selectedText = view
                    .findViewById(R.id.maktaba_text);

            // The cell text comes from getTitle, whereas the maktaba grid uses getName with the
            // same layout.
            selectedText.setText(scheduleList.get(i).getTitle());

            final ImageView icon = view
                    .findViewById(R.id.maktaba_image);

            final ProgressBar progressBar = view.findViewById(R.id.progress);


            // The image comes from getImage, and fit() defers the load until the ImageView has a
            // size.
            Picasso.with(view.getContext()).load(scheduleList.get(i).getImage()).
                    placeholder(R.drawable.default_image_grid)
                    .error(R.drawable.default_image_grid).fit().into(icon, new Callback() {
                // Both callbacks set both views because a recycled cell keeps the last load's
                // visibility. On error the icon shows the error drawable.
                @Override
                public void onSuccess() {
                    icon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError() {
                    icon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        }

        return view;
    }
}
