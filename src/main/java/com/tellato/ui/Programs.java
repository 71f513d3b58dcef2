/*
 * Fragment that lists programs in a grid with a category spinner above it, both filled from one
 * REST call, get_programs, that takes a category id. onCreateView loads everything with an empty
 * id and builds the spinner. Picking a category reloads only the grid with that id, so the spinner
 * keeps its first category list. Each load shows a progress dialog, which every response and
 * failure path dismisses, and replaces the grid adapter. Tapping a grid item opens another
 * fragment in frame_container, chosen by the item's link_to value.
 */
package com.tellato.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tellato.Adapter.ProgramGridAdapter;
import com.tellato.Adapter.program_spinner_adapter;
import com.tellato.Base.RestManager;
import com.tellato.Base.utils;
import com.tellato.CallBack.OnProgramListener;
import com.tellato.R;
import com.tellato.model.ProgramsModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Programs extends Fragment implements AdapterView.OnItemSelectedListener {
    View view;
    GridView main_program_grid;
    // Progress Dialog
    private ProgressDialog mDialogLower;
    ProgramGridAdapter gridAdapter;
    program_spinner_adapter program_adapter;

    Spinner program_spinner;
    /**
     * Spinner categories: the -1 placeholder followed by the response's categories, rebuilt on
     * every load.
     */
    ArrayList<ProgramsModel.AllcatsBean> programList;

    public Programs() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.program_fragment, container, false);
        main_program_grid = view.findViewById(R.id.main_program_grid);
        program_spinner = view.findViewById(R.id.program_spinner);
        program_spinner.setOnItemSelectedListener(this);
        if (view != null) {
            GetInfo(view,"",true);
        }
        return view;
    }
    /**
     * Grid items of the latest load, reset to empty at the start of each GetInfo and filled in its
     * callback.
     */
    ArrayList<ProgramsModel.DataBean> programsLibraryList;
    private void GetInfo(final View view, String cid, final boolean showSpinner){
        mDialogLower = utils.createProgressDialog(view.getContext());
        mDialogLower.setCanceledOnTouchOutside(false);
        mDialogLower.show();
        // The placeholder entry has id -1, and onItemSelected skips id -1, so selecting it,
        // including the spinner's initial selection at position 0, starts no load.
        final ProgramsModel.AllcatsBean first= new ProgramsModel.AllcatsBean();
        first.setId(-1);
        first.setName("اختر التصنيف");
        programList = new ArrayList<>();
        programsLibraryList=new ArrayList<>();

        RestManager mManager = new RestManager();
        // An empty cid is used for the unfiltered loads. A category with id 7 arrives from
        // onItemSelected as the string "7".
        Call<ProgramsModel> listCall = mManager.getNewsService(view.getContext().getApplicationContext(), getString(R.string.url_main)).get_programs(cid);
        listCall.enqueue(new Callback<ProgramsModel>() {
            @Override
            public void onResponse(Call<ProgramsModel> call, Response<ProgramsModel> response) {
                // A null body, as Retrofit gives for a non-2xx response, skips rendering and only
                // closes the dialog.
                if (response.body() != null) {
                    Log.e("searchResultLabelfilter", "" + response.raw().request().url());
                    // Data items are added only when present, while the placeholder and categories
                    // are added on every response.
                    if (!response.body().getData().isEmpty())
                        programsLibraryList.addAll(response.body().getData());
                    // programList is rebuilt from each response, while the spinner keeps the list
                    // from the first one, so a selection is read from the spinner's own adapter.
                    programList.add(first);
                    programList.addAll(response.body().getAllcats());
                    // Only the first load passes showSpinner true, so later loads leave the
                    // spinner's adapter and selection untouched.
                    if (showSpinner)
                        setSpinner(view.getContext(),programList);

                    gridAdapter = new ProgramGridAdapter(view.getContext(), programsLibraryList, new OnProgramListener() {
                        @Override
                        public void onItemClick(ProgramsModel.DataBean item) {
                            // The branch is chosen by link_to. Both program and albumid open
                            // progType, cat opens progCatType, and any other value makes the tap
                            // do nothing. Both bundles carry the item id as text, the item itself
                            // and the name Programs.
                            switch (item.getLink_to()) {
                                case "program":
                                case "albumid":
                                    Bundle b = new Bundle();
                                    b.putString("cat_id_fragment", "" + item.getId());
                                    b.putSerializable("scheduleprogobject", item);
                                    b.putString("frag_name", "Programs");
                                    b.putSerializable("type", "program");
                                    Fragment frag = new progType();
                                    FragmentManager fManager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction fTransaction = fManager.beginTransaction();
                                    fTransaction.replace(R.id.frame_container, frag);
                                    // The back stack entry lets Back return to this grid.
                                    // Arguments are attached before commit, which runs the
                                    // transaction later, so the new fragment sees them when it is
                                    // created.
                                    fTransaction.addToBackStack(null);
                                    frag.setArguments(b);
                                    fTransaction.commit();
                                    break;
                                case "cat":
                                    Bundle b2 = new Bundle();
                                    b2.putString("cat_id_fragment", "" + item.getId());
                                    b2.putString("frag_name", "Programs");
                                    b2.putSerializable("scheduleprogobject", item);
                                    b2.putSerializable("type", "cat");
                                    Fragment frag2 = new progCatType();
                                    FragmentManager fManager2 = getActivity().getSupportFragmentManager();
                                    FragmentTransaction fTransaction2 = fManager2.beginTransaction();
                                    fTransaction2.replace(R.id.frame_container, frag2);
                                    fTransaction2.addToBackStack(null);
                                    frag2.setArguments(b2);
                                    fTransaction2.commit();
                                    break;
                                default:
                                    break;
                            }

                        }
                    });

                    // A fresh adapter is set on each response, so the grid shows only the items of
                    // the latest load.
                    main_program_grid.setAdapter(gridAdapter);
                    gridAdapter.notifyDataSetChanged();
                    if (mDialogLower.isShowing()) {
                        mDialogLower.dismiss();
                    }
                } else if (mDialogLower.isShowing()) {
                    mDialogLower.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ProgramsModel> call, Throwable t) {
                if (mDialogLower.isShowing()) {
                    mDialogLower.dismiss();
                }
            }
        });

    }

    private void setSpinner(Context c, ArrayList<ProgramsModel.AllcatsBean> results) {
        program_adapter = new program_spinner_adapter(c,results);
        program_spinner.setAdapter(program_adapter);
        program_adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            if (program_adapter.getItem(position).getId()!=-1) {
                Log.e("adapterViewSelected", "onItemSelected: "+program_adapter.getItem(position).getId());
                GetInfo(view, "" + program_adapter.getItem(position).getId(),false);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Uses the fragment root kept from onCreateView and reloads the unfiltered list without
        // rebuilding the spinner.
        if (view != null) {
            GetInfo(view,"",false);
        }
    }
}
