/*
 * Activity that fetches a title and HTML content from the REST service, shows the title in a
 * TextView and shows the content in a WebView, inside a right-to-left page with an asset font.
 * When the page finishes, a stylesheet from assets is base64-encoded and appended to the page head
 * through a javascript: URL. Any link tapped in the content is handed to another app instead of
 * loading in place. Views must be inflated and bound in onCreate before getInfo runs, since the
 * callback writes to them.
 */
package com.tellato.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellato.Base.BaseActivity2;
import com.tellato.Base.RestManager;
import com.tellato.R;
import com.tellato.model.tawasalModel;

import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tawasal extends BaseActivity2 {
    String html="";
    WebSettings webSettings;
    @BindView(R.id.tawasal_title)
    TextView tawasalTitle;
    @BindView(R.id.tawasal_content)
    WebView tawasalContent;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The content goes into frameLayout from BaseActivity2, and ButterKnife.bind must come
        // after it, because its required lookups throw for views that are not yet inflated.
        getLayoutInflater().inflate(R.layout.tawasol, frameLayout);
        ButterKnife.bind(this);
        getInfo();
    }
    private void getInfo(){
        RestManager mManager = new RestManager();
        Call<tawasalModel> listCall = mManager.getNewsService(this, getString(R.string.url_main)).get_tawasal();
        // enqueue returns at once, and the response or failure arrives in the callback.
        listCall.enqueue(new Callback<tawasalModel>() {
            @Override
            public void onResponse(Call<tawasalModel> call, Response<tawasalModel> response) {
                // Only a 2xx response is rendered; any other response is logged and the views keep
                // their layout defaults.
                if (response.isSuccessful()){
                    tawasalTitle.setText(response.body().getTitle());
                    webSettings = tawasalContent.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    html ="<html><head><style>@font-face {font-family: cairo_semibold;src: url('file:///android_asset/fonts/cairo_semibold.ttf')} body {font-family: cairo_semibold;} .tdstyle {text-align: justify;padding-right:5px;padding-left:5px;font-size:20px;} img {width:100pt;height:100pt}</style></head><body topmargin=0 leftmargin=0 rightmargin=0 bottommargin=0 marginwidth=0 marginheight=0 dir='rtl'><table border=0 cellspacing=0 cellpadding=0 width='100%'><tr><td width='100%' class='tdstyle' dir=rtl valign=top>"+response.body().getContent()+"</td></tr></table></body></html>";
                    tawasalContent.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
                    tawasalContent.setBackgroundColor(Color.TRANSPARENT);
                    tawasalContent.setWebViewClient(new WebViewClient(){
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Each link navigation is handed to another app via ACTION_VIEW; a
                            // link that no app opens does nothing. Returning true keeps the
                            // WebView itself from loading it.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                startActivity(i);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            return true;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // This runs after each finished load, so the stylesheet is appended
                            // after the inline style, and its rules win wherever selectors tie.
                            injectCSS();
                            super.onPageFinished(view, url);
                        }

                    });
                }else
                    Log.e("bodyresponce", "onResponse4: "+response);
            }

            @Override
            public void onFailure(Call<tawasalModel> call, Throwable t) {
                Log.e("bodyresponce", "onResponse15: "+t.getMessage());

            }

        });
    }
    // Inject CSS method: read style.css from assets folder
    // Append stylesheet to document head
    private void injectCSS() {
        // Any failure, such as a missing style.css, is printed, and the page keeps its inline
        // style.
        try {
            InputStream inputStream = getAssets().open("style.css");
            // The buffer is sized from available() and filled by a single read call.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            // NO_WRAP keeps the encoded text on one line so it fits inside the single-quoted
            // JavaScript string. Each 3 bytes become 4 characters, so 300 bytes give 400.
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            tawasalContent.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    // The page decodes the base64 stylesheet itself
                    "style.innerHTML = window.atob('" + encoded + "');" +
                    "parent.appendChild(style)" +
                    "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
