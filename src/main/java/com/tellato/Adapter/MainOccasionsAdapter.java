/*
 * Adapts a list of occasion models to a grid, where each cell shows the item's name and a
 * Picasso-loaded image. Tapping a cell hands the model at that position to the listener. The list
 * is kept by reference, so views are built from whatever it holds when the grid asks for them.
 */
package com.tellato.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellato.CallBack.OnOccasionListener;
import com.tellato.R;
import com.tellato.model.OccasionModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MainOccasionsAdapter extends BaseAdapter {
    ArrayList<OccasionModel> occasionList;
    Context context;
    LayoutInflater inflter;
    OnOccasionListener listener;

    public MainOccasionsAdapter(Context applicationContext, ArrayList<OccasionModel> occasionList, OnOccasionListener listener) {
        this.context = applicationContext;
        this.occasionList = occasionList;
        this.listener = listener;
        inflter = (LayoutInflater.from(applicationContext));

    }


    @Override
    public int getCount() {
        return occasionList.size();
    }

    @Override
    public Object getItem(int i) {
        return occasionList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so an id matches the same model only while the list
        // order is unchanged.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            // Inflation runs only when no recycled cell is passed in; a reused cell keeps its old
            // content until the lines below overwrite it.
            view = LayoutInflater.from(context).inflate(R.layout.activity_occation_gridview, viewGroup, false);
        }
        // The click handler is replaced on every bind, so a recycled cell reports the model at its
        // current position and not its first one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(occasionList.get(i));
            }
        });

        TextView selectedText = view
                .findViewById(R.id.selectedText);

        selectedText.setText(occasionList.get(i).getName());

        ImageView icon = view
                .findViewById(R.id.selectedImage);

        // The grid placeholder shows while loading and again if the load fails.
        Picasso.with(view.getContext()).load(occasionList.get(i).getImage()).
                placeholder(R.drawable.default_image_grid)
                .error(R.drawable.default_image_grid).into(icon);

        return view;
    }
}
