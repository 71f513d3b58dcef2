/*
 * Shows the program schedule in a grid, with a spinner of time entries that filters it.
 * onCreateView calls GetInfo with an empty time. GetInfo shows a progress dialog, enqueues
 * get_program_schedule, fills fresh lists and, on the first load, builds the spinner from the
 * response's ddl entries placed after a fixed prompt entry. Choosing a spinner entry reloads the
 * grid with the part after "|". Tapping a grid item opens progType or progCatType in
 * frame_container, depending on the item's link_to value.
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

import com.tellato.Adapter.ScheduleGridAdapter;
import com.tellato.Adapter.schedule_spinner_adapter;
import com.tellato.Base.RestManager;
import com.tellato.Base.utils;
import com.tellato.CallBack.OnScheduleListener;
import com.tellato.R;
import com.tellato.model.ScheduleModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class schedulePrograms extends Fragment  implements AdapterView.OnItemSelectedListener{

    GridView main_schedule_grid;
    schedule_spinner_adapter schedule_adapter;
    ScheduleGridAdapter gridAdapter;
    private ProgressDialog mDialogLower;
    Spinner schedule_spinner;
    /**
     * The fixed prompt is always at index 0, followed by the response's ddl entries, which
     * onItemSelected expects in "label|value" form.
     */
    List<String> timeList;
    View view;
    ArrayList<ScheduleModel.DataBean> audioLibraryList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.schedule_fragment, container, false);

        main_schedule_grid = view.findViewById(R.id.main_schedule_grid);
        schedule_spinner = view.findViewById(R.id.schedule_spinner);
        schedule_spinner.setOnItemSelectedListener(this);
        if (view != null) {
            Log.e("TAG", "onCreateView: 11" );
            // Empty time on the first load; true makes the response's ddl entries fill the
            // spinner.
            GetInfo(view, "" , true);
        }
        return view;
    }

    /**
     * Loads the schedule for time into the grid. isSetSpinner is false for reloads started from
     * the spinner, so the spinner keeps its list and selection.
     */
    private void GetInfo(final View view, String time, boolean isSetSpinner) {

        mDialogLower = utils.createProgressDialog(view.getContext());
        mDialogLower.setCanceledOnTouchOutside(false);
        mDialogLower.show();



        timeList = new ArrayList<>();
        audioLibraryList = new ArrayList<>();


        RestManager mManager = new RestManager();

        final Call<ScheduleModel> listCall = mManager.getNewsService(view.getContext().getApplicationContext(), getString(R.string.url_main))
                .get_program_schedule(time);

        listCall.enqueue(new Callback<ScheduleModel>() {
            @Override
            public void onResponse(Call<ScheduleModel> call, final Response<ScheduleModel> response) {
                if (response.body() != null) {
                    Log.e("searchResultLabelfilter", response.raw().request().url() + "");
                    if (!response.body().getData().isEmpty()) {
                        audioLibraryList.addAll(response.body().getData());
                    }
                    // Added at index 0 on every response; onItemSelected matches on this exact
                    // text to tell the prompt apart from real entries.
                    timeList.add("اختر التصنيف");
                    timeList.addAll(response.body().getDdl());
                    if (isSetSpinner) {
                        setSpinner(view.getContext(), timeList);
                    }
                    gridAdapter = new ScheduleGridAdapter(view.getContext(), audioLibraryList, new OnScheduleListener() {
                        @Override
                        public void onItemClick(ScheduleModel.DataBean item) {

                            Bundle mBundle = null;
                            Fragment mFragment = null;
                            // "program" and "albumid" both open progType, and "cat" opens
                            // progCatType; any other link_to value does nothing.
                            switch (item.getLink_to()) {

                                case "program":
                                case "albumid":
                                    mBundle = new Bundle();
                                    mBundle.putString("cat_id_fragment", item.getId() + "");
                                    mBundle.putSerializable("scheduleprogobject", item);
                                    // Tells the opened fragment to cast "scheduleprogobject" back
                                    // to ScheduleModel.DataBean, as progCatType does for
                                    // "schedulePrograms".
                                    mBundle.putString("frag_name" ,   "schedulePrograms");
                                    // Stored with putSerializable, but the value is a String, so
                                    // the opened fragment's getString("type") reads it back as
                                    // "program".
                                    mBundle.putSerializable("type" ,   "program");
                                    mFragment = new progType();
                                    FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                                    mFragmentTransaction.replace(R.id.frame_container, mFragment);
                                    mFragmentTransaction.addToBackStack(null);
                                    mFragment.setArguments(mBundle);
                                    mFragmentTransaction.commit();
                                    break;
                                case "cat":
                                    mBundle = new Bundle();
                                    mBundle.putString("cat_id_fragment", item.getId() + "");
                                    mBundle.putSerializable("scheduleprogobject", item);
                                    mBundle.putString("frag_name" ,   "schedulePrograms");
                                    // progCatType reads this with getString("type") and gets
                                    // "cat", which makes its grid taps navigate.
                                    mBundle.putSerializable("type" ,   "cat");


                                    mFragment = new progCatType();
                                    FragmentManager mFragmentManagercat = getActivity().getSupportFragmentManager();
                                    FragmentTransaction mFragmentTransactioncat = mFragmentManagercat.beginTransaction();
                                    mFragmentTransactioncat.replace(R.id.frame_container, mFragment);
                                    mFragmentTransactioncat.addToBackStack(null);
                                    mFragment.setArguments(mBundle);
                                    mFragmentTransactioncat.commit();
                                    break;
                            }
                        }
                    });

                    main_schedule_grid.setAdapter(gridAdapter);
                    gridAdapter.notifyDataSetChanged();

                    if (mDialogLower.isShowing())
                        mDialogLower.dismiss();

                } else if (mDialogLower.isShowing())
                    mDialogLower.dismiss();

            }

            @Override
            public void onFailure(Call<ScheduleModel> call, Throwable t) {
                if (mDialogLower.isShowing())
                    mDialogLower.dismiss();
            }
        });
    }

    /**
     * Replaces the spinner adapter; it is kept in a field because onItemSelected reads entries
     * through it.
     */
    private void setSpinner(Context context, List<String> audioList) {
        schedule_adapter = new schedule_spinner_adapter(context, audioList );
        schedule_spinner.setAdapter(schedule_adapter);
        schedule_adapter.notifyDataSetChanged();

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            // Selecting the prompt sends no request. split takes a regex, so the "|" is escaped to
            // match it literally. For example, "label | 5" splits into "label " and " 5", and the
            // trimmed "5" becomes the time passed to GetInfo.
            if (!schedule_adapter.getItem(position).equals("اختر التصنيف")) {
                String[] separated  = schedule_adapter.getItem(position).split("\\|");
                Log.e("adapterViewSelected", "onItemSelected: " + separated[1].trim() );
                GetInfo(view, ""+ separated[1].trim(), false);
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

        // Reloads with an empty time, the same as the first load, but keeps the spinner as it is.
        if (view != null) {
            GetInfo(view, "", false);
        }

    }
}
