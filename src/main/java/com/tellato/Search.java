/*
 * Lets the user search one of three content kinds and opens a tapped result in the way that kind
 * needs. The spinner's onItemSelected stores the chosen position as choice. The button sends that
 * choice and the typed text to getSearchResult, which shows a progress dialog, runs the Retrofit
 * search and fills the grid. Depending on the choice the search was made with, a tap on a result
 * opens a program fragment, the OccasionDetail screen or, through custom, the media player.
 */
package com.tellato;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.tellato.Adapter.kotob_spinner_adapter;
import com.tellato.Adapter.searchGridAdapter;
import com.tellato.Base.BaseActivity2;
import com.tellato.Base.RestManager;
import com.tellato.Base.utils;
import com.tellato.CallBack.OnSearchListener;
import com.tellato.advancedcustomexoplayer.CustomTrackSelectorPlayerActivity;
import com.tellato.advancedcustomexoplayer.IntentUtil;
import com.tellato.model.SearchModel;
import com.tellato.model.kotobModel;
import com.tellato.ui.progType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Search extends BaseActivity2 implements AdapterView.OnItemSelectedListener {
    EditText search_main_title;
    Button btn_search;
    GridView main_search_grid;
    Spinner search_main_spinner;
    String choice, value;
    ArrayList<SearchModel.DataBean> searchLibraryList;
    ArrayList<kotobModel.AllcatsBean> catList;
    kotob_spinner_adapter maktaba_adapter;
    searchGridAdapter gridAdapter;
    /**
     * A new dialog is created for each search, and all three callback paths (success, error
     * status, failure) dismiss it.
     */
    private ProgressDialog mDialogLower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutInflater().inflate(R.layout.activity_search, frameLayout);
        btn_search = findViewById(R.id.btn_search);
        // Each of the four entries has an id equal to its position, so the position sent as choice
        // is also the entry's id. Entry 0 is the hint, and entries 1 to 3 match the choices "1" to
        // "3" that the result click listener handles.
        catList = new ArrayList<>(4);
        kotobModel.AllcatsBean cat0 = new kotobModel.AllcatsBean();
        cat0.setId(0);
        cat0.setName("اختر التصنيف");
        catList.add(0, cat0);

        kotobModel.AllcatsBean cat1 = new kotobModel.AllcatsBean();
        cat1.setId(1);
        cat1.setName("البرامج");
        catList.add(1, cat1);

        kotobModel.AllcatsBean cat2 = new kotobModel.AllcatsBean();
        cat2.setId(2);
        cat2.setName("النصوص");
        catList.add(2, cat2);


        kotobModel.AllcatsBean cat3 = new kotobModel.AllcatsBean();
        cat3.setId(3);
        cat3.setName("المكتبة الإذاعية");
        catList.add(3, cat3);


        main_search_grid = findViewById(R.id.main_search_grid);
        search_main_spinner = findViewById(R.id.search_main_spinner);
        search_main_title = findViewById(R.id.search_main_title);
        search_main_spinner.setOnItemSelectedListener(this);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the field choice as it stands now: the kind the spinner shows.
                getSearchResult(choice, search_main_title.getText().toString());
            }
        });

        setSpinner(getApplicationContext(), catList);

    }

    private void setSpinner(Context context, ArrayList<kotobModel.AllcatsBean> audioList) {
        maktaba_adapter = new kotob_spinner_adapter(context, audioList) {
            @Override
            public boolean isEnabled(int position) {
                // A disabled item cannot be picked from the drop-down, so the hint can be selected
                // only as the spinner's initial position.
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                // These casts need each drop-down row to be a LinearLayout whose first child is a
                // TextView; any other row layout throws ClassCastException here.
                LinearLayout row = (LinearLayout) view;

                TextView label = (TextView) row.getChildAt(0);

                // Both branches set a color because drop-down rows are recycled through
                // convertView, so a row that once showed the white hint must be reset to black.
                if (position == 0) {
                    // Set the hint text color white
                    label.setTextColor(Color.WHITE);
                } else {
                    label.setTextColor(Color.BLACK);
                }
                return view;

            }
        };
        search_main_spinner.setAdapter(maktaba_adapter);
        maktaba_adapter.notifyDataSetChanged();
    }

    private void getSearchResult(String choice,String name) {
        mDialogLower = utils.createProgressDialog(Search.this);
        mDialogLower.setCanceledOnTouchOutside(false);
        mDialogLower.show();
        // A fresh list for each search, so results from an earlier search never mix with the new
        // ones.
        searchLibraryList = new ArrayList<>();
        RestManager mManager = new RestManager();
        // The text comes from the button untrimmed, so any leading or trailing spaces are sent to
        // the search as well.
        Call<SearchModel> listCall = mManager.getNewsService(Search.this, getString(R.string.url_main)).search(choice,name);
        listCall.enqueue(new Callback<SearchModel>() {
            @Override
            public void onResponse(Call<SearchModel> call, Response<SearchModel> response) {
                if (response.isSuccessful()) {
                    Log.e("searchResultLabelfilter", "" + response.raw().request().url());
                    // A null body, a null data list and an empty list each show the same
                    // no-results toast; only a non-empty list is copied.
                    if (response.body() != null) {
                        if (response.body().getData() != null) {
                            if(response.body() != null && !response.body().getData().isEmpty()) {
                                searchLibraryList.addAll(response.body().getData());
                            }else{
                                Toast.makeText(getApplicationContext(),"لا يوجد نتائج بحث",Toast.LENGTH_SHORT).show();
                            }
                        }
else{
    Toast.makeText(getApplicationContext(),"لا يوجد نتائج بحث",Toast.LENGTH_SHORT).show();
                }
                    }else{
                        Toast.makeText(getApplicationContext(),"لا يوجد نتائج بحث",Toast.LENGTH_SHORT).show();
                    }

                    // The adapter is rebuilt even when nothing was copied, so a search with no
                    // results replaces the previous grid with an empty one. The choice read in the
                    // listener is this method's parameter, so taps follow the kind that was
                    // searched even if the spinner has changed since.
                    gridAdapter = new searchGridAdapter(getApplicationContext(), choice, searchLibraryList, new OnSearchListener() {
                        @Override
                        public void onItemClick(SearchModel.DataBean item) {
                            if (choice.equals("1")) {
                                // Only "albumid" and "program" open the program fragment; any
                                // other link_to value reaches default, and the tap does nothing.
                                switch (item.getLink_to()) {
                                    case "albumid":
                                    case "program":
                                        Bundle bundleprog = new Bundle();
                                        bundleprog.putString("cat_id_fragment", item.getId() + "");
                                        bundleprog.putSerializable("scheduleprogobject", item);
                                        bundleprog.putString("frag_name", "search");
                                        bundleprog.putSerializable("type", "program");
                                        Fragment fragmentprog = new progType();
                                        FragmentManager fragmentManagerprog = getSupportFragmentManager();
                                        FragmentTransaction fragmentTransactionprog = fragmentManagerprog.beginTransaction();
                                        // The fragment replaces whatever frame_container holds,
                                        // and addToBackStack(null) lets Back undo the replacement.
                                        fragmentTransactionprog.replace(R.id.frame_container, fragmentprog);
                                        fragmentTransactionprog.addToBackStack(null);
                                        fragmentprog.setArguments(bundleprog);
                                        fragmentTransactionprog.commit();
                                        break;

                                    default:
                                        break;

                                }

                            } else if (choice.equals("2")) {
                                // Uses the same three extra keys as MainOccasions, filled here
                                // from the result's title, content and image.
                                Intent i = new Intent(getApplicationContext(), OccasionDetail.class);
                                i.putExtra("occasion_title", item.getTitle());
                                i.putExtra("occasion_content", item.getContent());
                                i.putExtra("occasion_image", item.getImage());
                                startActivity(i);

                            } else if (choice.equals("3")) {
                                // Choice "3" plays the result's link. Choice "0" and any other
                                // value match no branch, so such taps do nothing.
                                custom(getApplicationContext(), item.getLink(),item.getName());

                            }
                        }
                    });
                    main_search_grid.setAdapter(gridAdapter);
                    if (mDialogLower.isShowing()) {
                        mDialogLower.dismiss();
                    }
                } else {
                    Log.e("bodyresponce", "onResponse4: " + response);
                    if (mDialogLower.isShowing()) {
                        mDialogLower.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchModel> call, Throwable t) {
                Log.e("bodyresponce", "onResponse15: " + t.getMessage());
                if (mDialogLower.isShowing()) {
                    mDialogLower.dismiss();
                }
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Log.e("searchselected", "onItemSelected: " + position);
        // The choice code follows the spinner; for example, position 2 gives "2". With an empty
        // box a toast asks for the text as well.
        choice = position + "";
        // value changes only when the box has text, so an empty box keeps the value from an
        // earlier selection.
        if (search_main_title != null && search_main_title.getText() != null && !search_main_title.getText().toString().isEmpty()) {
            value = search_main_title.getText().toString().trim();
        } else {
            Toast.makeText(getApplicationContext(), "املأ خانة البحث", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    /**
     * Immutable pair of a title and a non-empty media list. Assertions.checkArgument throws
     * IllegalArgumentException for an empty list, and the list is copied before it is wrapped, so
     * later changes to the caller's list do not show through.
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
     * Builds a one-item playlist for url and starts CustomTrackSelectorPlayerActivity with it.
     * titleofcat goes in the "title" extra, while the media metadata and the holder both carry the
     * fixed title "Test".
     */
    private void custom(Context context, String url,String titleofcat) {
        Intent intent = null;
        PlaylistHolder playlistHolder = null;
        String titleofTest = "Test";

        MediaItem.Builder mediaItem = new MediaItem.Builder();

        mediaItem.setUri(url);
        mediaItem.setMediaId(url);
        // Util.inferContentType classes the URI as DASH, HLS, SmoothStreaming or other.
        // getAdaptiveMimeTypeForContentType maps the first three to their MIME types and returns
        // null for other, so progressive files carry no MIME type.
        String mimeTypetext = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(url), ""));

        // The clip stays at its defaults: start at 0 ms, not relative to the live window or the
        // default position, no forced key-frame start and no end set, so the whole stream plays.
        mediaItem.setClipRelativeToLiveWindow(false)
                .setClipRelativeToDefaultPosition(false)
                .setClipStartPositionMs(0L)
                .setClipStartPositionMs(0L).setClipStartsAtKeyFrame(false)
                .setMimeType(mimeTypetext).setMediaMetadata(new MediaMetadata.Builder().setTitle(titleofTest).build());


        playlistHolder = new Search.PlaylistHolder(titleofTest, Collections.singletonList(mediaItem.build()));


        intent = new Intent(context, CustomTrackSelectorPlayerActivity.class);
        intent.putExtra("title",titleofcat);
        // The media items reach the intent through IntentUtil.addToIntent, and the holder's title
        // is not added.
        IntentUtil.addToIntent(playlistHolder.mediaItems, intent);
        startActivity(intent);
    }



}
