/*
 * Browses a radio-library category. onCreateView shows the title argument and loads the category
 * from cat_id_fragment. GetInfo fetches it with get_audioLibraryCats and fills the grid, and the
 * spinner lets the user jump to a sibling category. catid and type hold the category last
 * requested and the reply's kind, which decide whether a grid tap opens a sub-category or starts
 * playback through play.
 */
package com.tellato.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.tellato.Adapter.MaktabaGridAdapter;
import com.tellato.Adapter.maktaba_spinner_adapter;
import com.tellato.Base.RestManager;
import com.tellato.Base.utils;
import com.tellato.CallBack.OnMaktabaListener;
import com.tellato.R;
import com.tellato.advancedcustomexoplayer.CustomTrackSelectorPlayerActivity;
import com.tellato.advancedcustomexoplayer.IntentUtil;
import com.tellato.model.AllcatsBean;
import com.tellato.model.DataBeanX;
import com.tellato.model.MaktabaModel;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The audio items of one radio-library category, kotoblink's sibling for audio: the title from
 * thumbnail_title_fragment, a grid of items that play in the player and a spinner of the sibling
 * categories, whose first entry is the category shown.
 */
public class maktabalink extends Fragment implements AdapterView.OnItemSelectedListener {

    View view;
    TextView text_title;
    GridView main_maktaba_grid;
    Spinner maktaba_spinner;
    /**
     * Entries of the spinner, indexed like its positions; replaced only when GetInfo runs with
     * setSpinner true.
     */
    ArrayList<AllcatsBean> audioList = new ArrayList<>();
    /**
     * catid is the id last requested, set before the reply arrives; type is the last reply's type,
     * read when a grid item is tapped.
     */
    String catid, type;
    /**
     * A new dialog on each GetInfo call; the field holds the latest one.
     */
    private ProgressDialog mDialogLower;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.maktaba_fragment, container, false);
        text_title = view.findViewById(R.id.text_title);
        main_maktaba_grid = view.findViewById(R.id.main_maktaba_grid);
        maktaba_spinner = view.findViewById(R.id.maktaba_spinner);
        maktaba_spinner.setOnItemSelectedListener(this);
        text_title.setText(getArguments().getString("thumbnail_title_fragment"));
        // true: the first load also fills the spinner with the sibling categories.
        GetInfo(getArguments().getString("cat_id_fragment"), true);
        return view;
    }

    /**
     * With setSpinner true the spinner is refilled from allcats; spinner selections pass false so
     * the list being chosen from stays.
     */
    private void GetInfo(String Cat_id, final boolean setSpinner) {
        catid = Cat_id;
        mDialogLower = utils.createProgressDialog(view.getContext());
        // The dialog stays up until the reply or failure arrives; a tap outside does not close it.
        mDialogLower.setCanceledOnTouchOutside(false);
        mDialogLower.show();
        Call<MaktabaModel> listCall = new RestManager().getNewsService(view.getContext().getApplicationContext(), getString(R.string.url_main))
                .get_audioLibraryCats(Cat_id);
        listCall.enqueue(new Callback<MaktabaModel>() {
            @Override
            public void onResponse(Call<MaktabaModel> call, Response<MaktabaModel> response) {
                if (response.body() != null) {
                    type = response.body().getType();
                    if (setSpinner) {
                        // Copied into a new list that both the adapter and onItemSelected index.
                        audioList = new ArrayList<>(response.body().getAllcats());
                        maktaba_spinner.setAdapter(new maktaba_spinner_adapter(view.getContext(), audioList));
                    }
                    main_maktaba_grid.setAdapter(new MaktabaGridAdapter(view.getContext(), new ArrayList<>(response.body().getData()), new OnMaktabaListener() {
                        @Override
                        public void onItemClick(DataBeanX item) {
                            // A sub-category opens in place; an audio item plays.
                            if (type.equals("category")) {
                                // A sub-category reloads the spinner as well, from the new reply's
                                // allcats; e.g. tapping id 12 requests "12" and catid becomes
                                // "12".
                                GetInfo(item.getId() + "", true);
                            } else {
                                play(maktabalink.this, item.getLink(), item.getName());
                            }
                        }
                    }));
                }
                // Dismissed whether or not a body came back.
                mDialogLower.dismiss();
            }

            @Override
            public void onFailure(Call<MaktabaModel> call, Throwable t) {
                mDialogLower.dismiss();
            }
        });
    }

    /**
     * Opens the player with one item, as Search.custom does: the item through IntentUtil and the
     * name to show in the "title" extra.
     */
    static void play(Fragment fragment, String url, String title) {
        // The url serves as both uri and media id, one item per call.
        MediaItem mediaItem = new MediaItem.Builder().setUri(url).setMediaId(url)
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(title).build()).build();
        Intent intent = new Intent(fragment.getContext(), CustomTrackSelectorPlayerActivity.class);
        intent.putExtra("title", title);
        // Writes the single item into numbered extras that CustomTrackSelectorPlayerActivity
        // decodes in onStart.
        IntentUtil.addToIntent(Collections.singletonList(mediaItem), intent);
        fragment.startActivity(intent);
    }

    /**
     * The spinner reports its first entry, the category shown, when it is filled: only another
     * category loads.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Ids are compared as strings, matching how catid is stored; e.g. entry id 5 gives "5".
        String id = audioList.get(i).getId() + "";
        if (!id.equals(catid)) {
            // false keeps the current spinner entries and selection.
            GetInfo(id, false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
