/*
 * Binds a list of DataBeanX items into grid cells that show a name, a thumbnail and a progress
 * view; tapping a cell passes its item to the listener. Cells are reused, so each bind reassigns
 * the click handler, the text and the image. Picasso's callback settles icon and progress
 * visibility when the load finishes. With an empty list the count is zero, and getView returns the
 * view without binding anything.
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

import com.tellato.CallBack.OnMaktabaListener;
import com.tellato.R;
import com.tellato.model.DataBeanX;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MaktabaGridAdapter extends BaseAdapter {
    ArrayList<DataBeanX> audioList;
    Context context;
    LayoutInflater inflter;
    OnMaktabaListener listener;

    public MaktabaGridAdapter(Context applicationContext, ArrayList<DataBeanX> audioList, OnMaktabaListener listener) {
        this.context = applicationContext;
        this.audioList = audioList;
        this.listener = listener;
        inflter = (LayoutInflater.from(applicationContext));

    }


    @Override
    public int getCount() {
        // Both branches yield the list size, so an empty list gives zero cells.
        if (!audioList.isEmpty()) {
            return audioList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        if (!audioList.isEmpty()) {
            // On an empty list the boxed Integer 0 comes back instead of a DataBeanX, so callers
            // that cast the result should check the count first.
            return audioList.get(i);
        } else {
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
            view = LayoutInflater.from(context).inflate(R.layout.activity_maktaba_gridview, viewGroup, false);
        }
        // The guard keeps getView from indexing into an empty list; the cell is returned unbound.
        if (!audioList.isEmpty()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position i is captured as final, so the click reports the item bound here.
                    listener.onItemClick(audioList.get(i));
                }
            });

            TextView selectedText = view
                    .findViewById(R.id.maktaba_text);

            selectedText.setText(audioList.get(i).getName());

            final ImageView icon = view
                    .findViewById(R.id.maktaba_image);


            final ProgressBar progressBar = view.findViewById(R.id.progress);

            // fit() scales the image to the ImageView's laid-out size, so the request waits until
            // the view has been measured.
            Picasso.with(view.getContext()).load(audioList.get(i).getThumbnail()).
                    placeholder(R.drawable.default_image_grid)
                    .error(R.drawable.default_image_grid).fit().into(icon, new Callback() {
                @Override
                public void onSuccess() {
                    // INVISIBLE hides the progress view but keeps its layout space, so the cell
                    // does not change size.
                    icon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError() {
                    // On failure the icon shows the error drawable and the progress view hides.
                    icon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        }

        return view;
    }
}
