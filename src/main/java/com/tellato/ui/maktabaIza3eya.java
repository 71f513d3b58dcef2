/*
 * A fragment that shows library categories in a grid, with a spinner for jumping to a category.
 * GetInfo requests the given category and puts a placeholder entry with id -1 ahead of the
 * returned categories. It then builds a grid adapter whose clicks either reload this fragment one
 * level down or replace it with maktabalink. The response's type string and each item's contain
 * value choose between these two paths. Spinner selections reload the grid without rebuilding the
 * spinner, and the placeholder position loads nothing.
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

import com.tellato.Adapter.MaktabaGridAdapter;
import com.tellato.Adapter.maktaba_spinner_adapter;
import com.tellato.Base.RestManager;
import com.tellato.Base.utils;
import com.tellato.CallBack.OnMaktabaListener;
import com.tellato.R;
import com.tellato.model.AllcatsBean;
import com.tellato.model.DataBeanX;
import com.tellato.model.MaktabaModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class maktabaIza3eya extends Fragment  implements AdapterView.OnItemSelectedListener{

    public maktabaIza3eya() {
        // Required empty public constructor
    }


    GridView main_maktaba_grid;
    /**
     * Both lists are replaced at the start of every GetInfo call and filled only from a response
     * that has a body.
     */
    ArrayList<DataBeanX> audioLibraryList;
    ArrayList<AllcatsBean> audioList;
    MaktabaGridAdapter gridAdapter;
    /**
     * Each GetInfo call puts a new dialog in this field, and the callbacks dismiss whichever
     * dialog the field holds when they run.
     */
    private ProgressDialog mDialogLower;
    Spinner maktaba_spinner;
    maktaba_spinner_adapter maktaba_adapter;
    /**
     * The click handler reads type at click time, so it always reflects the most recent response,
     * not the one that built the adapter.
     */
    String type;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.maktaba_fragment, container, false);
        main_maktaba_grid = view.findViewById(R.id.main_maktaba_grid);
        maktaba_spinner = view.findViewById(R.id.maktaba_spinner);
        // When setSpinner later installs an adapter, the initial selection is position 0, the
        // placeholder with id -1, so onItemSelected triggers no extra load.
        maktaba_spinner.setOnItemSelectedListener(this);
        if (view != null) {
            final Bundle args = getArguments();
            if (args != null) {
                String catid = args.getString("cat_id_fragment");
                // catid is null if the key is missing, and it is sent to the request as is.
                GetInfo(view,catid,true);
            } else {
                GetInfo(view,"",true);
            }
        }

        return view;
    }


    /**
     * Loads a category into the grid. With isSetSpinner true the spinner is rebuilt and goes back
     * to the placeholder. With false the spinner is left as it is, which a call coming from a spinner
     * selection needs.
     */
    private void GetInfo(View view, String Cat_id, boolean isSetSpinner) {
        // The dialog cannot be dismissed by tapping outside; only the response or failure
        // callbacks close it.
        mDialogLower = utils.createProgressDialog(view.getContext());
        mDialogLower.setCanceledOnTouchOutside(false);
        mDialogLower.show();

        // Fresh lists keep results from a previous level out of the new grid and spinner.
        audioList = new ArrayList<>();
        audioLibraryList = new ArrayList<>();
        RestManager mManager = new RestManager();
        // The category id goes into the request unchanged, so an empty id asks the service for its
        // default level.
        Call<MaktabaModel> listCall = mManager.getNewsService(view.getContext().getApplicationContext(), getString(R.string.url_main))
                .get_audioLibraryCats(Cat_id);
        listCall.enqueue(new Callback<MaktabaModel>() {
            @Override
            public void onResponse(Call<MaktabaModel> call, Response<MaktabaModel> response) {
                // With a null body only the dialog is closed, leaving the previous grid and
                // spinner in place.
                if ((response.body()) != null) {
                    Log.e("searchResultLabelfilter", "" + response.raw().request().url());

                    type = response.body().getType();
                    if (!response.body().getData().isEmpty()) {
                        audioLibraryList.addAll(response.body().getData());
                    }
                    // Placeholder first entry so that no category is selected initially
                    AllcatsBean allcatsBean = new AllcatsBean();
                    allcatsBean.setName("اختر التصنيف");
                    // -1 is the sentinel that onItemSelected tests to ignore the placeholder.
                    allcatsBean.setId(-1);
                    audioList.add(allcatsBean);
                    // Server categories follow the placeholder, so spinner position n holds server
                    // category n-1; picking position 1, for example, loads the first returned
                    // category.
                    audioList.addAll(response.body().getAllcats());

                    if (isSetSpinner) {
                        setSpinner(view.getContext(), audioList);
                    }

                    // A new adapter is built for every response; its handler sends each click down
                    // one of two paths.
                    gridAdapter = new MaktabaGridAdapter(view.getContext(), audioLibraryList, new OnMaktabaListener() {
                        @Override
                        public void onItemClick(DataBeanX item) {
                            if (type.equals("category")) {
                                if (item.getContain().equals("categories")) {
                                    // Drills down in place with isSetSpinner true, so the
                                    // spinner shows the new level's categories and returns to
                                    // the placeholder.
                                    GetInfo(view,item.getId()+"",true);
                                }
                                else {
                                    // maktabalink receives the item's id, thumbnail and name, plus
                                    // an empty frag_name. String concatenation turns a null
                                    // thumbnail or name into the text null.
                                    Fragment fragment = new maktabalink();
                                    Bundle newBundle = new Bundle();
                                    newBundle.putString("cat_id_fragment", "" + item.getId());
                                    newBundle.putString("thumbnail_fragment", "" + item.getThumbnail());
                                    newBundle.putString("thumbnail_title_fragment", "" + item.getName());
                                    newBundle.putString("frag_name", "");
                                    Log.e("maktabalink", "onItemClick: go to maktabalink");
                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    // The fragment replaces whatever is in frame_container and is
                                    // pushed onto the back stack, so Back returns here; the
                                    // arguments are set before the commit runs.
                                    fragmentTransaction.replace(R.id.frame_container, fragment);
                                    fragmentTransaction.addToBackStack(null);
                                    fragment.setArguments(newBundle);
                                    fragmentTransaction.commit();
                                }




                            }else {

                                // For any response type other than category, every item opens
                                // maktabalink with the same bundle as the branch above.
                                Log.e("maktabalink", "onItemClick1: go to maktabalink");

                                Fragment fragment = new maktabalink();
                                Bundle newBundle = new Bundle();
                                newBundle.putString("cat_id_fragment", "" + item.getId());
                                newBundle.putString("thumbnail_fragment", "" + item.getThumbnail());
                                newBundle.putString("thumbnail_title_fragment", "" + item.getName());
                                newBundle.putString("frag_name", "");
                                Log.e("maktabalink", "onItemClick: go to maktabalink");
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.frame_container, fragment);
                                fragmentTransaction.addToBackStack(null);
                                fragment.setArguments(newBundle);
                                fragmentTransaction.commit();
                            }
                        }
                    });

                    // Setting the adapter replaces the grid's previous contents.
                    main_maktaba_grid.setAdapter(gridAdapter);
                    gridAdapter.notifyDataSetChanged();


                    if (mDialogLower.isShowing())
                        mDialogLower.dismiss();

                } else if (mDialogLower.isShowing())
                    mDialogLower.dismiss();


            }

            @Override
            public void onFailure(Call<MaktabaModel> call, Throwable t) {
                // On failure only the dialog is closed; the lists stay empty and the grid keeps
                // its old adapter.
                if (mDialogLower.isShowing())
                    mDialogLower.dismiss();
            }
        });
    }






    /**
     * Installing a new adapter resets the spinner's selection to position 0, the placeholder.
     */
    private void setSpinner(Context context, ArrayList<AllcatsBean> audioList) {
        maktaba_adapter = new maktaba_spinner_adapter(context, audioList);
        maktaba_spinner.setAdapter(maktaba_adapter);
        maktaba_adapter.notifyDataSetChanged();
    }

    /**
     * A null row view skips loading, because GetInfo needs the view for its context.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (view != null) {
            Log.e("adapterViewSelected", "onItemSelected: "+maktaba_adapter.getItem(i).getId());
            // i indexes the spinner's own list, placeholder first, which a reload without
            // setSpinner leaves as it is. Picking the placeholder loads nothing.
            if (maktaba_adapter.getItem(i).getId()!=-1)
            GetInfo(view, maktaba_adapter.getItem(i).getId()+"", false);

        }
    }

    /**
     * A cleared selection reloads the default level with an empty id and keeps the spinner's list.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        if (view != null)
            GetInfo(view, "", false);
    }




}
