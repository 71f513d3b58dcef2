/*
 * Shows six time values fetched from the server in one request. onCreate inflates the layout into
 * the inherited frameLayout, looks up one TextView per value and then calls getTimes. Its Retrofit
 * callback copies each value from the SalatModel body into its view. An error response or a
 * network failure is only logged and leaves the views as the layout defines them.
 */
package com.tellato;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.tellato.Base.BaseActivity2;
import com.tellato.Base.RestManager;
import com.tellato.model.SalatModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Salat extends BaseActivity2 {

    TextView imsek_time, fajr_time, shorouk_time, dohor_time, megreb_time, lel_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_salat, frameLayout);
        imsek_time = findViewById(R.id.imsek_time);
        fajr_time = findViewById(R.id.fajr_time);
        shorouk_time = findViewById(R.id.shorouk_time);
        dohor_time = findViewById(R.id.dohor_time);
        megreb_time = findViewById(R.id.megreb_time);
        lel_time = findViewById(R.id.lel_time);
        getTimes();

    }

    private void getTimes() {
        RestManager mManager = new RestManager();
        Call<SalatModel> listCall = mManager.getNewsService(Salat.this, getString(R.string.url_main)).get_salat();
        listCall.enqueue(new Callback<SalatModel>() {
            @Override
            public void onResponse(Call<SalatModel> call, Response<SalatModel> response) {
                // isSuccessful means an HTTP status from 200 to 299, and other statuses go to the
                // else branch; onFailure handles network and conversion errors instead.
                if (response.isSuccessful()) {

                    // Each view takes one getter of the same body, paired as written: shorouk_time
                    // from getSunrise_time, megreb_time from getMaghrib_time and lel_time from
                    // getMidnight_time.
                    imsek_time.setText(response.body().getImsek_time());
                    fajr_time.setText(response.body().getFajer_time());
                    shorouk_time.setText(response.body().getSunrise_time());
                    dohor_time.setText(response.body().getDhuhr_time());
                    megreb_time.setText(response.body().getMaghrib_time());
                    lel_time.setText(response.body().getMidnight_time());
                } else {
                    Log.e("bodyresponce", "onResponse4: " + response);
                }
            }

            @Override
            public void onFailure(Call<SalatModel> call, Throwable t) {
                Log.e("bodyresponce", "onResponse15: " + t.getMessage());
            }
        });
    }
}
