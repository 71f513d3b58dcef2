/*
 * Shows one category's editions in a grid, fetched from the server, with a spinner of categories
 * to switch between. onCreateView reads the launch bundle and calls GetInfo. GetInfo shows a
 * progress dialog, enqueues get_program_editions and, on the response, fills fresh lists, builds
 * the spinner when asked and builds a new grid adapter. Spinner selections and grid taps either
 * call GetInfo again or open a maktabalink fragment that receives the launch bundle's
 * "scheduleprogobject". The fields type, typeSchedule and frag_name hold values from the latest
 * response and from the launch bundle, and they decide what a grid tap does.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tellato.Adapter.MaktabaGridAdapter;
import com.tellato.Adapter.maktaba_spinner_adapter;
import com.tellato.Base.RestManager;
import com.tellato.Base.utils;
import com.tellato.CallBack.OnMaktabaListener;
import com.tellato.R;
import com.tellato.model.AllcatsBean;
import com.tellato.model.DataBeanX;
import com.tellato.model.FirstModel;
import com.tellato.model.MaktabaModel;
import com.tellato.model.ProgramsModel;
import com.tellato.model.ScheduleModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class progCatType extends Fragment implements AdapterView.OnItemSelectedListener {

    GridView main_maktaba_grid;
    maktaba_spinner_adapter maktaba_adapter;
    MaktabaGridAdapter gridAdapter;
    private ProgressDialog mDialogLower;
    Spinner maktaba_spinner;
    View view;
    /**
     * Categories from the response's allcats, used only to fill the spinner; replaced by a new
     * list on every GetInfo call.
     */
    ArrayList<AllcatsBean> audioList;
    /**
     * Grid items from the response's data; replaced by a new list on every GetInfo call, so the
     * grid shows only the latest response.
     */
    ArrayList<DataBeanX> audioLibraryList;
    /**
     * type is set from each response and compared with "category" when a grid item is tapped;
     * frag_name comes from the launch bundle and selects which class "scheduleprogobject" is cast
     * to.
     */
    String type, frag_name;
    /**
     * Overwritten with the bundle's "type" value in onCreateView; with "program" a grid tap does
     * nothing, and with "cat" it navigates.
     */
    String typeSchedule = "";

    /**
     * Reads the launching bundle. "cat_id_fragment" is the category to load, "type" decides what a
     * grid click does, and "frag_name" decides which model class "scheduleprogobject" is cast to.
     * Without arguments the request goes out with an empty id, and grid taps do nothing.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.maktaba_fragment, container, false);

        main_maktaba_grid = view.findViewById(R.id.main_maktaba_grid);
        maktaba_spinner = view.findViewById(R.id.maktaba_spinner);
        // Once setSpinner gives the spinner an adapter, the spinner reports its initial selection
        // through onItemSelected, which can start another request.
        maktaba_spinner.setOnItemSelectedListener(this);
        if (view != null) {
            Bundle mBundle = this.getArguments();
            if (mBundle != null) {
                String catid = mBundle.getString("cat_id_fragment");
                FirstModel.SelectedBean selectedBeans = null;
                FirstModel.ProgsTodayBean progsTodayBeans = null;
                ProgramsModel.DataBean dataBeans = null;
                ScheduleModel.DataBean scheduleBeans = null;
                typeSchedule = mBundle.getString("type");
                frag_name = mBundle.getString("frag_name");
                if (frag_name.equals("homeFragment")) {
                    progsTodayBeans = (FirstModel.ProgsTodayBean) mBundle.getSerializable("scheduleprogobject");
                } else if (frag_name.equals("homeFragment2")) {
                    selectedBeans = (FirstModel.SelectedBean) mBundle.getSerializable("scheduleprogobject");
                } else if (frag_name.equals("Programs")) {
                    dataBeans = (ProgramsModel.DataBean) mBundle.getSerializable("scheduleprogobject");
                } else if (frag_name.equals("schedulePrograms")) {
                    scheduleBeans = (ScheduleModel.DataBean) mBundle.getSerializable("scheduleprogobject");
                }

                // Passing true makes the response's category list become the spinner's contents.
                GetInfo(view, catid, true);

            } else {

                GetInfo(view, "", true);

            }

        }
        return view;
    }

    /**
     * Loads the editions for catid into the grid. isSetSpinner is true on the first load and when
     * drilling into a subcategory, and false for reloads started by the spinner, so those reloads
     * keep the spinner's current list and selection.
     */
    private void GetInfo(final View view, String catid, boolean isSetSpinner) {

        // A new dialog on each call; the field is reassigned here and read by the callbacks below.
        mDialogLower = utils.createProgressDialog(view.getContext());
        mDialogLower.setCanceledOnTouchOutside(false);
        // An outside touch does not cancel the dialog; it is dismissed once the response, or the
        // failure, arrives.
        mDialogLower.show();


        // Fresh lists on each call keep a previous response's items from piling up in the
        // adapters.
        audioList = new ArrayList<>();
        audioLibraryList = new ArrayList<>();


        RestManager mManager = new RestManager();

        // The base URL comes from the url_main string resource; catid is sent as given, which is
        // an empty string when no category is chosen.
        final Call<MaktabaModel> listCall = mManager.getNewsService(view.getContext().getApplicationContext(), getString(R.string.url_main))
                .get_program_editions(catid);

        // enqueue runs the request in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so they can touch views directly.
        listCall.enqueue(new Callback<MaktabaModel>() {
            @Override
            public void onResponse(Call<MaktabaModel> call, final Response<MaktabaModel> response) {
                // With no body, only the dialog is dismissed, and the grid keeps whatever adapter
                // it already had.
                if (response.body() != null) {
                    Log.e("searchResultLabelfilter", response.raw().request().url() + "");

                    // Kept in a field because the tap listener below reads it later.
                    type = response.body().getType();
                    if (!response.body().getData().isEmpty()) {
                        audioLibraryList.addAll(response.body().getData());
                    }
                    // The spinner gets the category list; the grid gets the data list.
                    audioList.addAll(response.body().getAllcats());
                    if (isSetSpinner) {
                        setSpinner(view.getContext(), audioList);
                    }
                    // The listener captures view, and drilling into a subcategory uses it to call
                    // GetInfo again.
                    gridAdapter = new MaktabaGridAdapter(view.getContext(), audioLibraryList, new OnMaktabaListener() {
                        @Override
                        public void onItemClick(DataBeanX dataBeanX) {

                            switch (typeSchedule) {

                                case "program":
                                    break;
                                case "cat":
                                    // When the response type is "category", items that themselves
                                    // contain categories reload this fragment in place, and any
                                    // other item opens maktabalink. With any other response type,
                                    // every tap opens maktabalink.
                                    if (type.equals("category")) {
                                        if (dataBeanX.getContain().equals("categories")) {
                                            // Reloads in place without a back stack entry, so Back
                                            // leaves this fragment and does not return to the
                                            // parent category.
                                            GetInfo(view , dataBeanX.getId()+"" ,  true);
                                        } else {

                                            Bundle mBundle = new Bundle();
                                            mBundle.putString("cat_id_fragment", dataBeanX.getId() + "");
                                            mBundle.putString("thumbnail_fragment", dataBeanX.getThumbnail() + "");
                                            mBundle.putString("thumbnail_title_fragment", dataBeanX.getName() + "");
                                            // This branch hands maktabalink an empty frag_name,
                                            // while the branch below forwards the current one.
                                            mBundle.putString("frag_name", "");

                                            // Copies the launch bundle's "scheduleprogobject"
                                            // under the same key, cast to the class that matches
                                            // frag_name; for any other frag_name no object is put.
                                            if (frag_name.equals("homeFragment")) {
                                                FirstModel.ProgsTodayBean progsTodayBeans = (FirstModel.ProgsTodayBean) getArguments().getSerializable("scheduleprogobject");
                                                mBundle.putSerializable("scheduleprogobject", progsTodayBeans);
                                            } else if (frag_name.equals("homeFragment2")) {
                                                FirstModel.SelectedBean selectedBeans = (FirstModel.SelectedBean) getArguments().getSerializable("scheduleprogobject");
                                                mBundle.putSerializable("scheduleprogobject", selectedBeans);
                                            } else if (frag_name.equals("Programs")) {
                                                ProgramsModel.DataBean dataBeans = (ProgramsModel.DataBean) getArguments().getSerializable("scheduleprogobject");
                                                mBundle.putSerializable("scheduleprogobject", dataBeans);
                                            } else if (frag_name.equals("schedulePrograms")) {
                                                ScheduleModel.DataBean scheduleBeans = (ScheduleModel.DataBean) getArguments().getSerializable("scheduleprogobject");
                                                mBundle.putSerializable("scheduleprogobject", scheduleBeans);
                                            }

                                            Log.e("maktabalink", "onItemClick: go to maktabalink");
                                            maktabalink mFragment = new maktabalink();
                                            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                                            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                                            // The transaction runs after commit, so setting the
                                            // arguments after replace still gives them to the
                                            // fragment before it is created. addToBackStack lets
                                            // Back return here.
                                            mFragmentTransaction.replace(R.id.frame_container, mFragment);
                                            mFragmentTransaction.addToBackStack(null);
                                            mFragment.setArguments(mBundle);
                                            mFragmentTransaction.commit();
                                        }
                                    } else {

                                        Log.e("maktabalink", "onItemClick1: go to cat");
                                        Bundle mBundle = new Bundle();
                                        mBundle.putString("cat_id_fragment", dataBeanX.getId() + "");
                                        mBundle.putString("thumbnail_fragment", dataBeanX.getThumbnail() + "");
                                        mBundle.putString("thumbnail_title_fragment", dataBeanX.getName() + "");
                                        // Forwards this fragment's frag_name so maktabalink can
                                        // cast "scheduleprogobject" the same way.
                                        mBundle.putString("frag_name",frag_name);

                                        if (frag_name.equals("homeFragment")) {
                                            FirstModel.ProgsTodayBean progsTodayBeans = (FirstModel.ProgsTodayBean) getArguments().getSerializable("scheduleprogobject");
                                            mBundle.putSerializable("scheduleprogobject", progsTodayBeans);
                                        } else if (frag_name.equals("homeFragment2")) {
                                            FirstModel.SelectedBean selectedBeans = (FirstModel.SelectedBean) getArguments().getSerializable("scheduleprogobject");
                                            mBundle.putSerializable("scheduleprogobject", selectedBeans);
                                        } else if (frag_name.equals("Programs")) {
                                            ProgramsModel.DataBean dataBeans = (ProgramsModel.DataBean) getArguments().getSerializable("scheduleprogobject");
                                            mBundle.putSerializable("scheduleprogobject", dataBeans);
                                        } else if (frag_name.equals("schedulePrograms")) {
                                            ScheduleModel.DataBean scheduleBeans = (ScheduleModel.DataBean) getArguments().getSerializable("scheduleprogobject");
                                            mBundle.putSerializable("scheduleprogobject", scheduleBeans);
                                        }

                                        Log.e("maktabalink", "onItemClick: go to maktabalink");
                                        maktabalink mFragment = new maktabalink();
                                        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                                        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                                        mFragmentTransaction.replace(R.id.frame_container, mFragment);
                                        mFragmentTransaction.addToBackStack(null);
                                        mFragment.setArguments(mBundle);
                                        mFragmentTransaction.commit();
                                    }
                                    break;
                            }

                        }
                    });

                    // A new adapter is set on each response, replacing the grid's previous
                    // contents.
                    main_maktaba_grid.setAdapter(gridAdapter);
                    gridAdapter.notifyDataSetChanged();

                    if (mDialogLower.isShowing())
                        mDialogLower.dismiss();

                } else if (mDialogLower.isShowing())
                    mDialogLower.dismiss();

            }

            @Override
            public void onFailure(Call<MaktabaModel> call, Throwable t) {
                if (mDialogLower.isShowing())
                    mDialogLower.dismiss();
            }
        });
    }

    /**
     * Rebuilds the spinner adapter from the given categories; the adapter object is kept in a
     * field because onItemSelected reads entries through it.
     */
    private void setSpinner(Context context, ArrayList<AllcatsBean> audioList) {
        maktaba_adapter = new maktaba_spinner_adapter(context, audioList);
        maktaba_spinner.setAdapter(maktaba_adapter);
        maktaba_adapter.notifyDataSetChanged();

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {

            Log.e("adapterViewSelected", "onItemSelected: " + maktaba_adapter.getItem(position).getName());
            if (maktaba_adapter.getItem(position).getId() != -1) {
                GetInfo(view, maktaba_adapter.getItem(position).getId() + "", false);
            }

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

        // Uses the fragment's root view and reloads with an empty id, again leaving the spinner
        // unchanged.
        if (view != null) {
            GetInfo(view, "", false);
        }

    }
}
