/*
 * Shows one HTML text fetched from the server in a single TextView. onCreate inflates the screen,
 * finds the view and starts an asynchronous Retrofit request. The callback recolors the HTML and
 * renders it, while an error status or a failure is only logged and leaves the view empty.
 */
package com.tellato;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.tellato.Base.BaseActivity2;
import com.tellato.Base.RestManager;
import com.tellato.model.FrequenciesModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Frequencies extends BaseActivity2 {
    TextView frequencies_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into the frameLayout container inherited from BaseActivity2. This must
        // come before findViewById below, which finds nothing until the views exist.
        getLayoutInflater().inflate(R.layout.activity_frequencies, frameLayout);
        frequencies_text = findViewById(R.id.frequencies_text);
        getFrequencies();

    }
    private void getFrequencies() {
        RestManager mManager = new RestManager();
        Call<FrequenciesModel> listCall = mManager.getNewsService(Frequencies.this, getString(R.string.url_main)).get_frequencies();
        listCall.enqueue(new Callback<FrequenciesModel>() {
            @Override
            public void onResponse(Call<FrequenciesModel> call, Response<FrequenciesModel> response) {
                if (response.isSuccessful()) {
                    // An exact, case-sensitive text match: only the lowercase form
                    // "color:#ffffff;" in inline styles becomes black, and other spellings of
                    // white stay unchanged.
                    String htmlString = response.body().getContent().replaceAll("color:#ffffff;", "color:#000000;");
                    // The two-argument fromHtml exists from API 24 on; older devices use the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        frequencies_text.setText(Html.fromHtml(htmlString, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        frequencies_text.setText(Html.fromHtml(htmlString));
                    }
                } else {
                    Log.e("bodyresponce", "onResponse4: " + response);
                }
            }

            @Override
            public void onFailure(Call<FrequenciesModel> call, Throwable t) {
                Log.e("bodyresponce", "onResponse15: " + t.getMessage());
            }
        });
    }



}
