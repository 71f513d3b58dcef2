/*
 * A fragment that shows a grid of items from one server category, with a spinner of categories for
 * switching between them. onCreateView binds the views, registers itself as the spinner's listener
 * and calls GetInfo with the category id from its arguments, or an empty id. GetInfo enqueues a
 * Retrofit request and, when the response arrives, refills both lists, optionally rebuilds the
 * spinner, and installs a new grid adapter whose clicks open OccasionDetail. Spinner selections
 * call GetInfo again with isSetSpinner false. custom and PlaylistHolder build a one-item playlist
 * intent for the player activity.
 */
package com.tellato.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.tellato.Adapter.kotobGridAdapter;
import com.tellato.Adapter.kotob_spinner_adapter;
import com.tellato.Base.RestManager;
import com.tellato.Base.utils;
import com.tellato.CallBack.OnKotobListener;
import com.tellato.OccasionDetail;
import com.tellato.R;
import com.tellato.advancedcustomexoplayer.CustomTrackSelectorPlayerActivity;
import com.tellato.advancedcustomexoplayer.IntentUtil;
import com.tellato.model.kotobModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class kotoblink extends Fragment implements AdapterView.OnItemSelectedListener {


    public kotoblink() {
        // Required empty public constructor
    }

    /**
     * audioLibraryList feeds the grid and audioList feeds the spinner; GetInfo replaces both with
     * fresh lists and fills them only when a response with a body arrives.
     */
    ArrayList<kotobModel.DataBean> audioLibraryList;
    ArrayList<kotobModel.AllcatsBean> audioList;
    kotobGridAdapter gridAdapter;
    GridView main_maktaba_grid;
    TextView text_title;
    /**
     * type holds the type string of the latest response, which is handed to the grid adapter.
     */
    String type, typeSchedule, frag_name;
    /**
     * Each GetInfo call puts a new dialog in this field, and the callbacks dismiss whichever
     * dialog the field holds when they run.
     */
    private ProgressDialog mDialogLower;
    kotob_spinner_adapter maktaba_adapter;
    Spinner maktaba_spinner;
    /**
     * Keeps the inflated root so that onNothingSelected can check it before reloading.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.maktaba_fragment, container, false);
        main_maktaba_grid = view.findViewById(R.id.main_maktaba_grid);
        maktaba_spinner = view.findViewById(R.id.maktaba_spinner);
        text_title = view.findViewById(R.id.text_title);
        // This is registered before any adapter exists; once setSpinner installs one, the
        // spinner's initial selection reaches onItemSelected, which loads the first category with
        // isSetSpinner false.
        maktaba_spinner.setOnItemSelectedListener(this);
        Log.e("progtype", "onCreateView: kotoblink here");

        if (view != null) {
            final Bundle args = getArguments();
            if (args != null) {
                // Bundle.getString returns null when the key is absent, and that null is passed on
                // to the request unchanged.
                String catid = args.getString("cat_id_fragment");
                String title_fragment = args.getString("title_fragment");
                String thumbnail = args.getString("thumbnail_fragment");
                String thumbnail_title = args.getString("thumbnail_title_fragment");
                String frag_name = args.getString("frag_name");
                text_title.setText(title_fragment);
                Log.e("searchResultLabel00", 34 + "");
                // The first load passes true so the spinner is built from this response's category
                // list.
                GetInfo(view, catid, true);
            } else {
                Log.e("searchResultLabel00", 12 + "");
                // Without arguments the request is made with an empty category id.
                GetInfo(view, "", true);
            }
        }


        return view;
    }

    /**
     * Loads one category and rebuilds the grid. With isSetSpinner true the spinner is rebuilt too.
     * Pass false when the call comes from a spinner selection, so the spinner keeps its list and
     * current choice instead of resetting and firing again.
     */
    private void GetInfo(View view, String Cat_id, boolean isSetSpinner) {
        // Tapping outside cannot dismiss the dialog while the request runs; only the response or
        // failure callbacks close it.
        mDialogLower = utils.createProgressDialog(view.getContext());
        mDialogLower.setCanceledOnTouchOutside(false);
        mDialogLower.show();

        // The lists are emptied before the request so items from the previously shown category are
        // not merged into the new ones.
        audioList = new ArrayList<>();
        audioLibraryList = new ArrayList<>();
        RestManager mManager = new RestManager();
        // The base URL comes from the url_main string resource, and the category id is sent
        // exactly as given, including an empty string.
        Call<kotobModel> listCall = mManager.getNewsService(view.getContext().getApplicationContext(), getString(R.string.url_main))
                .get_categories_and_articles_list(Cat_id);
        listCall.enqueue(new Callback<kotobModel>() {
            @Override
            public void onResponse(Call<kotobModel> call, Response<kotobModel> response) {
                // With a null body only the dialog is dismissed, so the grid and spinner keep what
                // they showed before.
                if ((response.body()) != null) {
                    Log.e("searchResultLabel1111", "" + response.raw().request().url());

                    type = response.body().getType();
                    // An empty data list leaves the grid empty, while the category list is added
                    // whatever its size.
                    if (!response.body().getData().isEmpty()) {
                        audioLibraryList.addAll(response.body().getData());
                    }
                    audioList.addAll(response.body().getAllcats());

                    if (isSetSpinner) {
                        setSpinner(view.getContext(), audioList);
                    }


                    // A new adapter is built for every response around the just-filled list; its
                    // click handler reads only the clicked item's fields.
                    gridAdapter = new kotobGridAdapter(view.getContext(), type, audioLibraryList, new OnKotobListener() {
                        @Override
                        public void onItemClick(kotobModel.DataBean item) {

                            Log.e("audioLibraryList", "GetInfo: " + item.getName());

                            // The detail screen gets the title, content and image as extras; the
                            // item name is only logged.
                            Intent i = new Intent(getContext(), OccasionDetail.class);
                            i.putExtra("occasion_title", item.getTitle());
                            i.putExtra("occasion_content", item.getContent());
                            i.putExtra("occasion_image", item.getImage());
                            startActivity(i);

                        }
                    });

                    // Setting the adapter replaces the grid's previous contents in one step.
                    main_maktaba_grid.setAdapter(gridAdapter);
                    gridAdapter.notifyDataSetChanged();


                    if (mDialogLower.isShowing())
                        mDialogLower.dismiss();

                } else if (mDialogLower.isShowing())
                    mDialogLower.dismiss();


            }

            @Override
            public void onFailure(Call<kotobModel> call, Throwable t) {
                // On failure the dialog is dismissed, the fresh lists stay empty and the grid
                // keeps its old adapter.
                if (mDialogLower.isShowing())
                    mDialogLower.dismiss();
            }
        });
    }

    /**
     * Builds one media item from the URL and opens the player. The MIME type is inferred from the
     * URI: a URL ending in .m3u8 is recognised as HLS and gets the HLS MIME type. The metadata
     * title is the fixed text Test, while titleofcat travels as the title extra.
     */
    private void custom(Context context, String url, String titleofcat) {
        String title = "Test";

        Uri uri = Uri.parse(url);

        MediaItem.Builder mediaItem = new MediaItem.Builder();
        String adaptiveMimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri, ""));
        mediaItem
                .setUri(url)
                .setMediaId(url)
                .setClipRelativeToLiveWindow(false)
                .setClipRelativeToDefaultPosition(false)
                .setClipStartPositionMs(0)
                .setClipStartPositionMs(0)
                .setClipStartsAtKeyFrame(false)
                .setMimeType(adaptiveMimeType)
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(title).build());
        // singletonList supplies exactly one item, so the holder's non-empty check passes.
        PlaylistHolder playlistHolder = new PlaylistHolder(title, Collections.singletonList(mediaItem.build()));

        Intent intent = new Intent(context, CustomTrackSelectorPlayerActivity.class);

        intent.putExtra("title", titleofcat);
        // IntentUtil writes the media items into intent extras for the player activity to read.
        IntentUtil.addToIntent(playlistHolder.mediaItems, intent);
        startActivity(intent);
    }

    /**
     * Pairs a title with a read-only list of media items. Assertions.checkArgument throws
     * IllegalArgumentException for an empty list, and the list is copied first, so later changes
     * to the caller's list do not reach the holder.
     */
    private static final class PlaylistHolder {

        public final String title;
        public final List<MediaItem> mediaItems;

        private PlaylistHolder(String title, List<MediaItem> mediaItems) {
            Assertions.checkArgument(!mediaItems.isEmpty());
            this.title = title;
            this.mediaItems = Collections.unmodifiableList(new ArrayList<>(mediaItems));
        }

    }


    /**
     * Each call creates a new adapter over the given list; installing it resets the spinner's
     * selection.
     */
    private void setSpinner(Context context, ArrayList<kotobModel.AllcatsBean> audioList) {
        maktaba_adapter = new kotob_spinner_adapter(context, audioList);
        maktaba_spinner.setAdapter(maktaba_adapter);
        maktaba_adapter.notifyDataSetChanged();
    }

    /**
     * Position i indexes the spinner's own list, which a reload without setSpinner leaves as it
     * is. view is the selected row and may be null, in which case nothing loads.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (view != null) {
            Log.e("adapterViewSelected", "onItemSelected: " + maktaba_adapter.getItem(i).getName());
            // The selected row view is passed only for its context; the category id comes from the
            // spinner adapter at the same position.
            GetInfo(view, maktaba_adapter.getItem(i).getId() + "", false);

        }
    }

    /**
     * When the selection is cleared, the fragment reloads with an empty id and keeps the spinner
     * as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        if (view != null)
            GetInfo(view, "", false);
    }
}
