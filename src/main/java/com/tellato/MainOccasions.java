/*
 * Lists occasions from the server in a grid and opens a detail screen for a tapped one. onCreate
 * inflates the layout and calls getOnlineData. Its Retrofit callback fills occasionList, builds
 * the adapter with a click listener and attaches it to the grid. OccasionDetail receives the
 * tapped item's name, description and image as Intent extras.
 */
package com.tellato;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;

import com.tellato.Adapter.MainOccasionsAdapter;
import com.tellato.Base.BaseActivity2;
import com.tellato.Base.RestManager;
import com.tellato.CallBack.OnOccasionListener;
import com.tellato.model.OccasionModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainOccasions extends BaseActivity2 {
    MainOccasionsAdapter customAdapter;
    GridView main_categories_grid;
    /**
     * Holds the fetched occasions for the adapter; getOnlineData replaces it with a new list on
     * each call.
     */
    ArrayList<OccasionModel> occasionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_main_categories, frameLayout);
        main_categories_grid = findViewById(R.id.main_categories_grid);
        getOnlineData();
    }

    private void getOnlineData() {
        occasionList = new ArrayList<>();
        RestManager mManager = new RestManager();
        // Retrofit runs the request in the background and on Android calls back on the main
        // thread, so the callbacks may update views directly.
        Call<List<OccasionModel>> listCall = mManager.getNewsService(MainOccasions.this, getString(R.string.url_main)).get_occasions();
        listCall.enqueue(new Callback<List<OccasionModel>>() {

            @Override
            public void onResponse(Call<List<OccasionModel>> call, Response<List<OccasionModel>> response) {
                if (response.isSuccessful()) {
                    // A successful response with no body leaves the grid without an adapter, so
                    // nothing is shown.
                    if (response.body() != null) {
                        occasionList.addAll(response.body());
                        customAdapter = new MainOccasionsAdapter(getApplicationContext(), occasionList, new OnOccasionListener() {
                            @Override
                            public void onItemClick(OccasionModel item) {
                                // Logs the URL of the request that produced the list, not anything
                                // about the tapped item.
                                Log.e("bodyresponce", "onResponse15: " + response.raw().request().url());
                                Intent i = new Intent(getApplicationContext(), OccasionDetail.class);
                                // Search writes the same three keys when a text result is tapped.
                                i.putExtra("occasion_title", item.getName());
                                i.putExtra("occasion_content", item.getDescription());
                                i.putExtra("occasion_image", item.getImage());
                                startActivity(i);

                            }
                        });
                        main_categories_grid.setAdapter(customAdapter);

                    }

                } else {
                    Log.e("bodyresponce", "onResponse4: " + response);
                }
            }

            @Override
            public void onFailure(Call<List<OccasionModel>> call, Throwable t) {
                Log.e("bodyresponce", "onResponse15: " + t.getMessage());
            }
        });
    }
}
