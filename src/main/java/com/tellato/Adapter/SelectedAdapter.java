/*
 * Supplies RecyclerView cards for selected items, using the same card layout as ProgsTodayAdapter.
 * Each card shows a title, an optional time and an image. A time equal to "0" hides the time view.
 * A tap hands the item and the tapped view to the listener. Binding only updates content on
 * holders whose views were found at creation.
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

import com.tellato.CallBack.SelectedClickListener;
import com.tellato.R;
import com.tellato.model.FirstModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.SelectedViewHolder> {

    Context c;
    final SelectedClickListener listener;
    private ArrayList<FirstModel.SelectedBean> SelectedArrayList;


    /**
     * The parameter order is listener, list, context, as in ProgsTodayAdapter.
     */
    public SelectedAdapter(SelectedClickListener listener, ArrayList<FirstModel.SelectedBean> SelectedList, Context c) {
        this.c = c;
        SelectedArrayList = SelectedList;
        this.listener = listener;

    }


    @Override
    public SelectedViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Reuses the today card layout, so the holder looks up the same ids.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.prog_today_card_view, viewGroup, false);
        return new SelectedViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SelectedViewHolder holder, int i) {
        // Kept final so the click reports the item bound here.
        final FirstModel.SelectedBean currentItem = SelectedArrayList.get(i);

        holder.prog_today_card_title.setText(currentItem.getTitle());

        // The exact string "0" hides the time, while any other value, for example "20:00", is
        // shown. equals is called on getTime(), so a null time throws NullPointerException.
        if (currentItem.getTime().equals("0")) {
            // GONE removes the time view from the layout, so it takes no space.
            holder.prog_today_card_time.setVisibility(View.GONE);
        } else {
            // recycled holders may have hidden the time view
            holder.prog_today_card_time.setVisibility(View.VISIBLE);
            holder.prog_today_card_time.setText(currentItem.getTime());
        }


        // The default image shows while loading and on failure, and fit() scales to the card's
        // image view.
        Picasso.with(c).load(currentItem.getImage())
                .placeholder(R.drawable.default_image).fit()
                .error(R.drawable.default_image).into(holder.prog_today_card_image);


        // The listener receives both the item and the tapped card.
        holder.prog_today_main_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickItem(currentItem, view);
            }
        });

    }


    @Override
    public int getItemCount() {
        return SelectedArrayList.size();
    }


    public static class SelectedViewHolder extends RecyclerView.ViewHolder {

        public CardView prog_today_main_card_view;
        public ImageView prog_today_card_image;

        public TextView prog_today_card_title;
        public TextView prog_today_card_time;

        public SelectedViewHolder(View itemView) {
            super(itemView);
            prog_today_main_card_view = itemView.findViewById(R.id.prog_today_main_card_view);
            prog_today_card_image = itemView.findViewById(R.id.prog_today_card_image);

            prog_today_card_title = itemView.findViewById(R.id.prog_today_card_title);
            prog_today_card_time = itemView.findViewById(R.id.prog_today_card_time);

        }
    }


}
