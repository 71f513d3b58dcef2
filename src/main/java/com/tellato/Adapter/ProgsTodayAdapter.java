/*
 * Supplies RecyclerView cards for today's programs, each showing a title, a time and an image. A
 * tap on a card hands the item and the tapped view to the listener. Holders cache their child
 * views when created, and binding only refreshes text, image and click handler for the position.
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

import com.tellato.CallBack.ProgsTodayClickListener;
import com.tellato.R;
import com.tellato.model.FirstModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProgsTodayAdapter extends RecyclerView.Adapter<ProgsTodayAdapter.ProgsTodayViewHolder> {

    Context c;
    final ProgsTodayClickListener listener;
    private ArrayList<FirstModel.ProgsTodayBean> ProgsTodayArrayList;


    /**
     * The parameter order is listener, list, context, which differs from MaktabaRecyclerAdapter's
     * context, list, listener.
     */
    public ProgsTodayAdapter(ProgsTodayClickListener listener, ArrayList<FirstModel.ProgsTodayBean> ProgsTodayList, Context c) {
        this.c = c;
        ProgsTodayArrayList = ProgsTodayList;
        this.listener = listener;

    }


    @Override
    public ProgsTodayViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without attaching, so RecyclerView adds the card and the parent supplies its
        // layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.prog_today_card_view, viewGroup, false);
        return new ProgsTodayViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ProgsTodayViewHolder holder, int i) {
        // Kept final so the click handler below reports this bind's item.
        final FirstModel.ProgsTodayBean currentItem = ProgsTodayArrayList.get(i);

        holder.prog_today_card_title.setText(currentItem.getTitle());
        holder.prog_today_card_time.setText(currentItem.getTime());


        // Picasso uses the constructor context, scales to the view with fit(), and shows the
        // default image while loading or on failure.
        Picasso.with(c).load(currentItem.getImage())
                .placeholder(R.drawable.default_image).fit()
                .error(R.drawable.default_image).into(holder.prog_today_card_image);

        holder.prog_today_main_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped card view is passed along with the item.
                listener.onClickItem(currentItem, view);
            }
        });

    }


    @Override
    public int getItemCount() {
        return ProgsTodayArrayList.size();
    }


    /**
     * Caches the card, image, title and time views once per inflated card.
     */
    public static class ProgsTodayViewHolder extends RecyclerView.ViewHolder {

        public CardView prog_today_main_card_view;
        public ImageView prog_today_card_image;

        public TextView prog_today_card_title;
        public TextView prog_today_card_time;

        public ProgsTodayViewHolder(View itemView) {
            super(itemView);
            prog_today_main_card_view = itemView.findViewById(R.id.prog_today_main_card_view);
            prog_today_card_image = itemView.findViewById(R.id.prog_today_card_image);

            prog_today_card_title = itemView.findViewById(R.id.prog_today_card_title);
            prog_today_card_time = itemView.findViewById(R.id.prog_today_card_time);

        }
    }


}
