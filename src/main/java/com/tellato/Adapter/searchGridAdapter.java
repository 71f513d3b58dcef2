/*
 * Shows search results in a grid, one SearchModel.DataBean per cell. The type string picks what
 * each cell shows: the title and image, or the name and thumbnail. A tap on a cell hands that bean
 * to the OnSearchListener. The adapter keeps the caller's list itself, not a copy, so changes the
 * caller makes to that list are what later getView calls read.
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

import com.tellato.CallBack.OnSearchListener;
import com.tellato.R;
import com.tellato.model.SearchModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class searchGridAdapter extends BaseAdapter {
    OnSearchListener listener;
    Context context;
    LayoutInflater inflter;
    /**
     * Only "1" and "2" select title and image, and every other value selects name and thumbnail.
     * It must not be null, because getView calls equals on it for each cell.
     */
    String type;
    ArrayList<SearchModel.DataBean> audioList;

    public searchGridAdapter(Context applicationContext,
                             String type,
                             ArrayList<SearchModel.DataBean> audioList,
                             OnSearchListener listener) {
        this.context = applicationContext;
        this.audioList = audioList;
        this.listener = listener;
        this.inflter = (LayoutInflater.from(applicationContext));
        this.type = type;
    }

    @Override
    public int getCount() {
        // An empty list gives 0, the same as size() would, so the list must be non-null but may be
        // empty.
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
            return 0;
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a slot in the list, not a particular
        // bean.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A recycled cell is reused as is. When a new one is inflated, the parent is passed only
        // for layout parameters, and attachToRoot is false so the grid adds the view itself.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_maktaba_gridview, viewGroup, false);
        }
        if (!audioList.isEmpty()) {
            // The listener is set again on every bind, so a recycled cell reports the bean at its
            // current position i, not the one it was first built for.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(audioList.get(i));
                }
            });
            TextView selectedText = view.findViewById(R.id.maktaba_text);
            if (type.equals("1") || type.equals("2")) {
                selectedText.setText(audioList.get(i).getTitle());
            } else {
                selectedText.setText(audioList.get(i).getName());
            }

            final ImageView icon = view.findViewById(R.id.maktaba_image);
            final ProgressBar progressBar = view.findViewById(R.id.progress);
            // fit() waits until the icon has a measured size and scales the picture to it. The
            // same drawable serves as placeholder and as error image. Both callbacks do the same
            // thing: whether the load works or fails, the icon shows and the spinner hides.
            if (type.equals("1") || type.equals("2")) {
                Picasso.with(view.getContext())
                        .load(audioList.get(i).getImage())
                        .placeholder(R.drawable.default_image_grid)
                        .error(R.drawable.default_image_grid)
                        .fit()
                        .into(icon, new Callback() {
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
                Picasso.with(view.getContext())
                        .load(audioList.get(i).getThumbnail())
                        .placeholder(R.drawable.default_image_grid)
                        .error(R.drawable.default_image_grid)
                        .fit()
                        .into(icon, new Callback() {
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
        }

        return view;
    }
}
