/*
 * Supplies RecyclerView cards for a list of DataBeanX items, each showing the item's name and
 * thumbnail. A tap on the card forwards the item to the listener. onCreateViewHolder inflates a
 * card and its holder caches the child views. onBindViewHolder then only changes content for the
 * bound position.
 */
package com.tellato.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tellato.CallBack.OnMaktabaListener;
import com.tellato.R;
import com.tellato.model.DataBeanX;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MaktabaRecyclerAdapter extends RecyclerView.Adapter<MaktabaRecyclerAdapter.MaktabaViewHolder> {

    Context c;
    final OnMaktabaListener listener;
    private ArrayList<DataBeanX> maktabaList;


    public MaktabaRecyclerAdapter(Context c, ArrayList<DataBeanX> maktabaList, OnMaktabaListener listener) {
        this.c = c;
        this.maktabaList = maktabaList;
        this.listener = listener;

    }


    @Override
    public MaktabaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false, so the parent supplies layout params while RecyclerView does the
        // attaching itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recy_today_card_view, viewGroup, false);
        return new MaktabaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MaktabaViewHolder holder, int i) {
        // The item is captured as final, so the click reports the item bound to this holder even
        // after later scrolling.
        final DataBeanX currentItem = maktabaList.get(i);

        holder.recy_today_card_title.setText(currentItem.getName());


        // The load uses the constructor's context; the default image covers both loading and
        // failure, and fit() scales to the image view.
        Picasso.with(c).load(currentItem.getThumbnail())
                .placeholder(R.drawable.default_image).fit()
                .error(R.drawable.default_image).into(holder.recy_today_card_image);


        // The listener sits on the whole card, so a tap anywhere on it counts.
        holder.recy_today_main_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(currentItem);
            }
        });

    }


    @Override
    public int getItemCount() {
        return maktabaList.size();
    }


    /**
     * Holds the card's child views, looked up once when the layout is inflated so that binding
     * does no view searches.
     */
    public static class MaktabaViewHolder extends RecyclerView.ViewHolder {

        public CardView recy_today_main_card_view;
        public ImageView recy_today_card_image;

        public TextView recy_today_card_title;
        public TextView recy_today_card_time;

        public MaktabaViewHolder(View itemView) {
            super(itemView);
            recy_today_main_card_view = itemView.findViewById(R.id.recy_today_main_card_view);
            recy_today_card_image = itemView.findViewById(R.id.recy_today_card_image);

            recy_today_card_title = itemView.findViewById(R.id.recy_today_card_title);
            recy_today_card_time = itemView.findViewById(R.id.recy_today_card_time);

        }
    }


}
