/*
 * Shows one programme and its playable editions. onCreateView reads the programme card from the
 * scheduleprogobject argument for the header, then getEditions asks get_program_editions for
 * cat_id_fragment and lists each edition in a RecyclerView. Tapping an edition hands its link and
 * name to maktabalink.play, which opens the player.
 */
package com.tellato.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.tellato.Adapter.MaktabaRecyclerAdapter;
import com.tellato.Base.RestManager;
import com.tellato.CallBack.OnMaktabaListener;
import com.tellato.R;
import com.tellato.model.DataBeanX;
import com.tellato.model.MaktabaModel;
import com.tellato.model.ProgramsModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One programme: its title and image from the bean its caller put in "scheduleprogobject", and
 * its editions from get_program_editions, each of which plays.
 */
public class progType extends Fragment {

    View view;
    TextView progtype_title;
    ImageView progtype_image;
    RecyclerView progtype_editions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.progtype_fragment, container, false);
        progtype_title = view.findViewById(R.id.progtype_title);
        progtype_image = view.findViewById(R.id.progtype_image);
        progtype_editions = view.findViewById(R.id.progtype_editions);
        // A vertical list; a RecyclerView shows nothing without a layout manager.
        progtype_editions.setLayoutManager(new LinearLayoutManager(getContext()));
        // Whichever caller frag_name names, its bean is a programme card.
        ProgramsModel.DataBean programme = (ProgramsModel.DataBean) getArguments().getSerializable("scheduleprogobject");
        // Title and image come from the argument at once; only the editions wait on the network.
        progtype_title.setText(programme.getTitle());
        // default_image stands in while loading and on failure.
        Picasso.with(getContext()).load(programme.getImage()).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(progtype_image);
        // The editions request uses cat_id_fragment, not the bean's id.
        getEditions(getArguments().getString("cat_id_fragment"));
        return view;
    }

    /**
     * pid is sent as given; only the reply's data fills the list, and its type and allcats are not
     * read here.
     */
    private void getEditions(String pid) {
        Call<MaktabaModel> listCall = new RestManager().getNewsService(view.getContext().getApplicationContext(), getString(R.string.url_main))
                .get_program_editions(pid);
        listCall.enqueue(new Callback<MaktabaModel>() {
            @Override
            public void onResponse(Call<MaktabaModel> call, Response<MaktabaModel> response) {
                if (response.body() != null) {
                    // A new adapter on each reply; a reply without a body leaves the list as it
                    // was.
                    progtype_editions.setAdapter(new MaktabaRecyclerAdapter(getContext(), new ArrayList<>(response.body().getData()), new OnMaktabaListener() {
                        @Override
                        public void onItemClick(DataBeanX item) {
                            // Every edition plays, whatever the reply's type.
                            maktabalink.play(progType.this, item.getLink(), item.getName());
                        }
                    }));
                }
            }

            // A failure leaves the list empty with no message.
            @Override
            public void onFailure(Call<MaktabaModel> call, Throwable t) {
            }
        });
    }
}
