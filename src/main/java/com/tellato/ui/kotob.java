/*
 * Shows one level of a category tree: a spinner of categories and a grid of entries, both filled
 * from a single request keyed by a category id. GetInfo shows a progress dialog, requests the
 * level, puts a placeholder with id -1 at the top of the spinner's list and installs a new grid
 * adapter. The reply's type field decides what a grid tap does. When it is "categories", an entry
 * that itself contains categories loads the next level here, and any other entry opens kotoblink;
 * for any other type the entry opens OccasionDetail.
 */
package com.tellato.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tellato.Adapter.kotobGridAdapter;
import com.tellato.Adapter.kotob_spinner_adapter;
import com.tellato.Base.RestManager;
import com.tellato.Base.utils;
import com.tellato.CallBack.OnKotobListener;
import com.tellato.OccasionDetail;
import com.tellato.R;
import com.tellato.model.kotobModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class kotob extends Fragment implements AdapterView.OnItemSelectedListener {
    View view;
    Spinner maktaba_spinner;
    GridView main_maktaba_grid;
    TextView text_title;
    ArrayList<kotobModel.DataBean> audioLibraryList;
    ArrayList<kotobModel.AllcatsBean> audioList;
    private ProgressDialog mDialogLower;
    kotobGridAdapter gridAdapter;
    kotob_spinner_adapter maktaba_adapter;
    /**
     * Set from each reply and read when a grid item is tapped, so a tap follows the type of the
     * level loaded most recently.
     */
    String type;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.maktaba_fragment, container, false);
        text_title = view.findViewById(R.id.text_title);
        text_title.setText(" الكتاب و العترة ");
        main_maktaba_grid = view.findViewById(R.id.main_maktaba_grid);
        maktaba_spinner = view.findViewById(R.id.maktaba_spinner);
        maktaba_spinner.setOnItemSelectedListener(this);
        if (view != null) {
            // With arguments, the id comes from "cat_id_fragment"; without them, an empty id is
            // sent.
            Bundle args = getArguments();
            if (args != null) {
                String catid = args.getString("cat_id_fragment");
                GetInfo(view, catid, true);
            } else {
                GetInfo(view, "", true);
            }
        }
        return view;
    }


    /**
     * Loads one category level, and Cat_id may be empty. When isSetSpinner is true the spinner is
     * also rebuilt from this response. Spinner-triggered reloads pass false so the spinner keeps its
     * list and selection.
     */
    private void GetInfo(final View view, String Cat_id, final boolean isSetSpinner) {
        mDialogLower = utils.createProgressDialog(view.getContext());
        // This dialog blocks the screen and touches outside it do not cancel it. It is dismissed
        // when the reply, or the failure, arrives.
        mDialogLower.setCanceledOnTouchOutside(false);
        mDialogLower.show();
        // New lists on each call, so entries from the previous level are dropped; the callback
        // appends to whatever lists these fields hold when it runs.
        audioList = new ArrayList<>();
        audioLibraryList = new ArrayList<>();


        RestManager mManager = new RestManager();
        Call<kotobModel> listCall = mManager.getNewsService(view.getContext().getApplicationContext(), getString(R.string.url_main)).get_categories_and_articles_list(Cat_id);
        listCall.enqueue(new Callback<kotobModel>() {
            public void onResponse(Call<kotobModel> call, Response<kotobModel> response) {

                // Only the body is checked. Retrofit leaves it null for non-2xx statuses, so those
                // replies just close the dialog.
                if (response.body() != null) {

                    Log.e("searchResultLabelfilter", response.raw().request().url() + "");

                    type = response.body().getType();
                    // The placeholder sits at position 0 with id -1; onItemSelected skips id -1,
                    // so showing or choosing it loads nothing.
                    kotobModel.AllcatsBean first = new kotobModel.AllcatsBean();
                    first.setName("اختر التصنيف");
                    first.setId(-1);
                    audioList.add(first);
                    if (!response.body().getData().isEmpty())
                        audioLibraryList.addAll(response.body().getData());
                    audioList.addAll(response.body().getAllcats());

                    // For example, a drill-down tap passes true and the spinner is replaced by the
                    // child level's categories, while a spinner choice passes false and keeps the
                    // list the user picked from.
                    if (isSetSpinner)
                        setSpinner(view.getContext(),audioList);

                    gridAdapter = new kotobGridAdapter(view.getContext(), type,audioLibraryList, new OnKotobListener() {
                        @Override
                        public void onItemClick(kotobModel.DataBean item) {

                            if (type.equals("categories")) {

                                if (item.getContain().equals("categories")) {
                                    // Passing true rebuilds the spinner from the child level's
                                    // categories.
                                    GetInfo(view, item.getId() + "",true);
                                }
                                else {
                                    Bundle args = new Bundle();
                                    args.putString("cat_id_fragment", item.getId() + "");
                                    args.putString("thumbnail_fragment", item.getThumbnail() + "");
                                    args.putString("thumbnail_title_fragment", item.getName() + "");
                                    args.putString("title_fragment", "الكتاب والعترة" + "");
                                    args.putString("frag_name", "kotob_categories");

                                    Log.e("maktabalink", "onItemClick: go to maktabalink");
                                    Fragment fragment = new kotoblink();
                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.replace(R.id.frame_container, fragment);
                                    fragmentTransaction.addToBackStack(null);
                                    // The arguments are attached before commit, and the
                                    // transaction runs only once it is committed.
                                    fragment.setArguments(args);
                                    fragmentTransaction.commit();
                                }

                            }
                            else {
                                // OccasionDetail is an activity, so this opens a new screen
                                // instead of swapping the fragment, and nothing is added to the
                                // fragment back stack.
                                Intent i = new Intent(getContext(), OccasionDetail.class);
                                i.putExtra("occasion_title", item.getTitle());
                                i.putExtra("occasion_content", item.getContent());
                                i.putExtra("occasion_image", item.getImage());
                                startActivity(i);
                            }
                        }
                    });

                    main_maktaba_grid.setAdapter(gridAdapter);
                    gridAdapter.notifyDataSetChanged();
                    // The isShowing guard covers a dialog that is already closed.
                    if (mDialogLower.isShowing()) {
                        mDialogLower.dismiss();
                    }

                } else if (mDialogLower.isShowing()) {
                    mDialogLower.dismiss();
                }


            }

            @Override
            public void onFailure(Call<kotobModel> call, Throwable t) {
                // On a network or parsing failure only the dialog is closed; the grid and spinner
                // keep their previous content.
                if (mDialogLower.isShowing()) {
                    mDialogLower.dismiss();
                }
            }
        });

    }


    private void setSpinner(Context context,ArrayList<kotobModel.AllcatsBean> audioList) {
        maktaba_adapter = new kotob_spinner_adapter(context, audioList);
        maktaba_spinner.setAdapter(maktaba_adapter);
        maktaba_adapter.notifyDataSetChanged();

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Here view is the selected row, not the fragment root. It can be null, and then nothing
        // loads; otherwise its context is used for the progress dialog.
        if (view != null) {
            Log.e("adapterViewSelected", "onItemSelected: " + maktaba_adapter.getItem(i).getName());

            // For example, choosing an entry with id 12 calls GetInfo with "12" and false, while
            // the placeholder's -1 is skipped.
            if (maktaba_adapter.getItem(i).getId() != -1)
                GetInfo(view, maktaba_adapter.getItem(i).getId() + "", false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

        if (view != null) {
            // With nothing selected, the grid reloads with an empty id and the spinner is kept;
            // the fragment root supplies the context because no row view exists.
            GetInfo(view, "", false);
        }
    }
}
