/*
 * Builds the home screen: after inflating the layout and finding its views, it sends one
 * asynchronous request for the home payload and fills the whole screen from that single reply. A
 * successful reply with a body sets the date, the live-stream title and image, the optional
 * occasion panel, the advert slider and two horizontal lists. A null body hides the slider, while
 * an unsuccessful status or a network failure leaves the views as inflated. Taps in either list
 * replace the content of R.id.frame_container with a detail fragment chosen by the item's link
 * type and add that change to the back stack.
 */
package com.tellato.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.tellato.Adapter.ProgsTodayAdapter;
import com.tellato.Adapter.SelectedAdapter;
import com.tellato.Base.RestManager;
import com.tellato.CallBack.ProgsTodayClickListener;
import com.tellato.CallBack.SelectedClickListener;
import com.tellato.R;
import com.tellato.model.FirstModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class homeFragment extends Fragment {

    private ProgressDialog mDialogLower;
    RecyclerView home_Selected_recycler;
    ArrayList<FirstModel.SelectedBean> SelectedList;
    RecyclerView home_progsToday_recycler;
    ArrayList<FirstModel.ProgsTodayBean> ProgsTodayList;
    /**
     * Advert slider; it is made visible before the request is sent and hidden again only when a
     * successful reply has no body.
     */
    SliderLayout includeActivityMainSlider;
    /**
     * Adverts from the reply; SetSlider makes a new list on each call, so nothing carries over
     * from an earlier view.
     */
    ArrayList<FirstModel.AdversBean> slider_list;
    TextView home_liveStream_title, home_todayOccasion_text, home_time_title;
    View view;
    ImageView home_liveStream_image, home_todayOccasion_image;
    RelativeLayout home_todayOccasion_linear;
    MediaPlayer mediaPlayer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.home_fragment, container, false);
        home_Selected_recycler = view.findViewById(R.id.home_Selected_recycler);
        home_progsToday_recycler = view.findViewById(R.id.home_progsToday_recycler);
        includeActivityMainSlider = view.findViewById(R.id.include_activity_main_slider);
        home_liveStream_title = view.findViewById(R.id.home_liveStream_title);
        home_todayOccasion_text = view.findViewById(R.id.home_todayOccasion_text);
        home_time_title = view.findViewById(R.id.home_time_title);
        home_liveStream_image = view.findViewById(R.id.home_liveStream_image);
        home_todayOccasion_image = view.findViewById(R.id.home_todayOccasion_image);
        home_todayOccasion_linear = view.findViewById(R.id.home_todayOccasion_linear);
        // The slider field must already be set here, since SetSlider shows it at once; the other
        // views are written later, from the reply's callback.
        SetSlider(view);
        return view;
    }



    /**
     * Loads the whole home payload, not just the slider: it resets the three lists, enqueues the
     * request against the URL in R.string.url_main, and fills the screen when the reply arrives. v
     * is used only for its Context.
     */
    private void SetSlider(View v) {
        includeActivityMainSlider.setVisibility(View.VISIBLE);
        slider_list = new ArrayList<>();
        ProgsTodayList = new ArrayList<>();
        SelectedList = new ArrayList<>();
        RestManager mManager = new RestManager();
        // get_first takes no arguments, so the same payload is asked for every time the view is
        // created.
        Call<FirstModel> listCall = mManager.getNewsService(v.getContext(), getString(R.string.url_main)).get_first();
        // enqueue returns at once; Retrofit on Android delivers onResponse and onFailure on the
        // main thread, so the callback can touch views directly.
        listCall.enqueue(new Callback<FirstModel>() {
            public void onResponse(Call<FirstModel> call, Response<FirstModel> response) {
                // A non-2xx status falls through this check and changes nothing on screen.
                if (response.isSuccessful()) {
                    Log.e("searchResultLabelfilter", response.raw().request().url() + "");
                    if (response.body() != null) {
                        home_time_title.setText(response.body().getTheDate());
                        // The live-stream title and image are set on every reply that has a body.
                        home_liveStream_title.setText(response.body().getLiveStream().getName());
                        // The occasion panel shows only when the occasion has a name; otherwise
                        // the whole panel is set to GONE, so it takes no space in the layout.
                        if (response.body().getTodayOccasion().getName() != null) {
                            home_todayOccasion_text.setText(response.body().getTodayOccasion().getName());
                            // The default image is shown while the picture loads and stays there
                            // if the load fails.
                            Picasso.with(v.getContext()).load(response.body().getTodayOccasion().getImage()).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(home_todayOccasion_image);
                            home_todayOccasion_linear.setVisibility(View.VISIBLE);
                        } else {
                            home_todayOccasion_linear.setVisibility(View.GONE);
                        }
                        Picasso.with(v.getContext()).load(response.body().getLiveStream().getImage()).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(home_liveStream_image);
                        // addAll appends to the lists just made in SetSlider, and each view sends
                        // one request, so no entry is added twice.
                        slider_list.addAll(response.body().getAdvers());
                        ProgsTodayList.addAll(response.body().getProgsToday());
                        SelectedList.addAll(response.body().getSelected());
                        // Slides are built only after the adverts are in slider_list, since slider
                        // reads the list once and does not watch it.
                        slider(v.getContext(), slider_list);
                        ProgsTodayAdapter progsTodayAdapter = new ProgsTodayAdapter(new ProgsTodayClickListener() {
                            @Override
                            public void onClickItem(FirstModel.ProgsTodayBean item, View v) {
                                // Only the link types "program", "albumid" and "cat" navigate; any
                                // other value matches no case and the tap does nothing. "program"
                                // and "albumid" share one branch and both open progType.
                                switch (item.getLink_to()) {
                                    case "program":
                                    case "albumid":

                                        Bundle args1 = new Bundle();
                                        args1.putString("cat_id_fragment", item.getId() + "");
                                        // This is the only argument that differs from the selected
                                        // list's handler, which sends "homeFragment2" under the
                                        // same keys.
                                        args1.putString("frag_name", "homeFragment");
                                        args1.putSerializable("scheduleprogobject", item);
                                        args1.putSerializable("type", "program");
                                        Fragment fragment1 = new progType();
                                        FragmentManager fragmentManager1 = getActivity().getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                                        fragmentTransaction1.replace(R.id.frame_container, fragment1);
                                        fragmentTransaction1.addToBackStack(null);
                                        // The arguments are set after replace but before commit,
                                        // and that still works because the transaction runs only
                                        // once it is committed.
                                        fragment1.setArguments(args1);
                                        fragmentTransaction1.commit();
                                        break;

                                    // "cat" opens progCatType with the same bundle keys, but with
                                    // "type" set to "cat".
                                    case "cat":

                                        Bundle args3 = new Bundle();
                                        args3.putString("cat_id_fragment", item.getId() + "");
                                        args3.putString("frag_name", "homeFragment");
                                        args3.putSerializable("scheduleprogobject", item);
                                        args3.putSerializable("type", "cat");

                                        Fragment fragment3 = new progCatType();
                                        FragmentManager fragmentManager3 = getActivity().getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction3 = fragmentManager3.beginTransaction();
                                        fragmentTransaction3.replace(R.id.frame_container, fragment3);
                                        fragmentTransaction3.addToBackStack(null);

                                        fragment3.setArguments(args3);
                                        fragmentTransaction3.commit();

                                        break;
                                }

                            }
                        }, ProgsTodayList, getContext());

                        // reverseLayout is true, so the row fills from its end: item 0 sits at the
                        // right edge when the layout direction is left to right.
                        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
                        home_progsToday_recycler.setLayoutManager(HorizontalLayout);
                        // The adapter is created and attached only when a reply has a body, so
                        // until then, or after a failure, the row shows nothing.
                        home_progsToday_recycler.setAdapter(progsTodayAdapter);


                        // Handles taps in the same way as the today list, with SelectedBean items
                        // stored under "scheduleprogobject".
                        SelectedAdapter selectedAdapter = new SelectedAdapter(new SelectedClickListener() {
                            @Override
                            public void onClickItem(FirstModel.SelectedBean item, View v) {
                                switch (item.getLink_to()) {
                                    case "program":
                                    case "albumid": {
                                        Bundle args1 = new Bundle();
                                        args1.putString("cat_id_fragment", item.getId() + "");
                                        args1.putString("frag_name", "homeFragment2");
                                        args1.putSerializable("scheduleprogobject", item);
                                        args1.putSerializable("type", "program");

                                        Fragment fragment1 = new progType();
                                        FragmentManager fragmentManager1 = getActivity().getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                                        fragmentTransaction1.replace(R.id.frame_container, fragment1);
                                        fragmentTransaction1.addToBackStack(null);

                                        fragment1.setArguments(args1);
                                        fragmentTransaction1.commit();
                                        break;
                                    }
                                    case "cat": {
                                        Bundle args3 = new Bundle();
                                        args3.putString("cat_id_fragment", item.getId() + "");
                                        args3.putString("frag_name", "homeFragment2");
                                        args3.putSerializable("scheduleprogobject", item);
                                        args3.putSerializable("type", "cat");


                                        Fragment fragment3 = new progCatType();
                                        FragmentManager fragmentManager3 = getActivity().getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction3 = fragmentManager3.beginTransaction();
                                        fragmentTransaction3.replace(R.id.frame_container, fragment3);
                                        fragmentTransaction3.addToBackStack(null);
                                        fragment3.setArguments(args3);
                                        fragmentTransaction3.commit();
                                        break;
                                    }



                                    }


                            }
                        }, SelectedList, getContext());

                        LinearLayoutManager HorizontalLayout2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
                        home_Selected_recycler.setLayoutManager(HorizontalLayout2);
                        home_Selected_recycler.setAdapter(selectedAdapter);
                    } else {
                        // A successful status with no body hides the slider; the other views keep
                        // the content they were inflated with.
                        includeActivityMainSlider.setVisibility(View.GONE);
                    }
                }

            }

            // A network or conversion failure is ignored: no message is shown, nothing is retried,
            // and the slider stays visible and empty.
            @Override
            public void onFailure(Call<FirstModel> call, Throwable t) {
            }
        });


    }


    /**
     * Adds one image slide per advert, in list order. With an empty list no slides are added, but
     * the transformer, indicator and timing are still set.
     */
    private void slider(Context c, ArrayList<FirstModel.AdversBean> sliderList) {
        for (int j = 0; j < sliderList.size(); j++) {
            TextSliderView textSliderView = new TextSliderView(c);
            textSliderView.image(sliderList.get(j).getImage()).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                public void onSliderClick(BaseSliderView slider) {
                }
            });
            includeActivityMainSlider.addSlider(textSliderView);
        }

        includeActivityMainSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        includeActivityMainSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // 10_000 ms, so each slide stays for ten seconds before the auto cycle moves on.
        includeActivityMainSlider.setDuration(10_000);
    }

    @Override
    public void onDestroyView() {
        // The slider's cycle timer runs until stopped; the next view's slider starts its own.
        includeActivityMainSlider.stopAutoCycle();
        super.onDestroyView();
    }

}
