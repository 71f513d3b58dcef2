/*
 * Fills grid cells from kotobModel.DataBean items, with the type string choosing which fields to
 * show. For "articles" a cell shows the title and the image; for any other type it shows the name
 * and the thumbnail. Both paths share the maktaba cell layout and the progress view, which
 * Picasso's callback hides once the load ends. A tap passes the item to the listener. With an
 * empty list the count is zero and cells are returned unbound.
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

import com.tellato.CallBack.OnKotobListener;
import com.tellato.R;
import com.tellato.model.kotobModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class kotobGridAdapter extends BaseAdapter {
    ArrayList<kotobModel.DataBean> audioList;
    Context context;
    LayoutInflater inflter;
    OnKotobListener listener;
    /**
     * Compared with "articles" on every bind; type.equals is called on it, so a null type throws
     * NullPointerException.
     */
    String type;

    /**
     * The type is fixed at construction, so all cells of one adapter use the same field choice.
     */
    public kotobGridAdapter(Context applicationContext, String type, ArrayList<kotobModel.DataBean> audioList, OnKotobListener listener) {
        this.context = applicationContext;
        this.audioList = audioList;
        this.listener = listener;
        inflter = (LayoutInflater.from(applicationContext));
        this.type = type;
    }


    @Override
    public int getCount() {
        // Zero for an empty list, otherwise the size.
        if (!audioList.isEmpty()) {
            return audioList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        if (!audioList.isEmpty()) {
            return audioList.get(i);
        } else {
            // With no items the boxed Integer 0 is returned, so callers must check the count
            // before casting to DataBean.
            return 0;
        }
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids track list order.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            // Inflated only when no recycled cell is offered; the layout is shared with the
            // maktaba and program grids.
            view = LayoutInflater.from(context).inflate(R.layout.activity_maktaba_gridview, viewGroup, false);
        }
        // Skips binding for an empty list, so get(i) is not called.
        if (!audioList.isEmpty()) {

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Captured final position i, so a tap reports this bind's item.
                    listener.onItemClick(audioList.get(i));
                }
            });

            TextView selectedText = view
                    .findViewById(R.id.maktaba_text);

            // Only the exact string "articles" selects getTitle; every other type, such as
            // "books", uses getName.
            if (type.equals("articles")) {
                selectedText.setText(audioList.get(i).getTitle());
            } else {
                selectedText.setText(audioList.get(i).getName());
            }

            final ImageView icon = view
                    .findViewById(R.id.maktaba_image);
            final ProgressBar progressBar = view.findViewById(R.id.progress);

            // The same type test picks the image source, so the text and image always come from
            // matching fields.
            if (type.equals("articles")) {
                Picasso.with(view.getContext()).load(audioList.get(i).getImage()).
                        placeholder(R.drawable.default_image_grid)
                        .error(R.drawable.default_image_grid).fit().into(icon, new Callback() {
                    // Both callbacks set both views because recycled cells keep the last load's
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
            } else {
                // Non-article items load their thumbnail with the same placeholder, error drawable
                // and fit() sizing as articles.
                Picasso.with(view.getContext()).load(audioList.get(i).getThumbnail()).
                        placeholder(R.drawable.default_image_grid)
                        .error(R.drawable.default_image_grid).fit().into(icon, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Both callbacks on this path also show the icon and hide the progress
                        // view.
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
        }

        return view;
    }
}
