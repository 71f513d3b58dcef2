/*
 * Activity that fetches a title and an HTML fragment from the REST service, shows the title in a
 * TextView and renders the fragment in a WebView. The fragment is wrapped in a right-to-left page
 * that loads a font from the app's assets. Once the page finishes loading, a stylesheet asset is
 * base64-encoded and appended to the page head through a javascript: URL. onCreate must inflate
 * and bind the views before getInfo starts the request, because the callback writes to the bound
 * fields.
 */
package com.tellato.ui;

import android.graphics.Color;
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
import com.tellato.model.AboutUsModel;

import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutUs extends BaseActivity2 {
    String html="";
    WebSettings webSettings;
    @BindView(R.id.aboutus_content)
    WebView aboutusContent;
    @BindView(R.id.aboutus_title)
    TextView aboutusTitle;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout goes into frameLayout inherited from BaseActivity2, and binding has to follow
        // it, because the generated binding throws when a required view is not found.
        getLayoutInflater().inflate(R.layout.about_us, frameLayout);
        ButterKnife.bind(this);
getInfo();
    }
    private void getInfo(){
        RestManager mManager = new RestManager();
        // enqueue returns at once, and the response or failure arrives later in the callback
        // below.
        Call<AboutUsModel> listCall = mManager.getNewsService(this, getString(R.string.url_main)).get_aboutUs();
        listCall.enqueue(new Callback<AboutUsModel>() {
            @Override
            public void onResponse(Call<AboutUsModel> call, Response<AboutUsModel> response) {
                // Only a 2xx response is rendered; any other response is logged and the views keep
                // their layout defaults.
                if (response.isSuccessful()){
                    aboutusTitle.setText(response.body().getTitle());
                    webSettings = aboutusContent.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    html ="<html><head><style>@font-face {font-family: cairo_semibold;src: url('file:///android_asset/fonts/cairo_semibold.ttf')} body {font-family: cairo_semibold;} .tdstyle {text-align: justify;padding-right:5px;padding-left:5px;font-size:20px;} img {width:100%;height:auto}</style></head><body topmargin=0 leftmargin=0 rightmargin=0 bottommargin=0 marginwidth=0 marginheight=0 dir='rtl'><table border=0 cellspacing=0 cellpadding=0 width='100%'><tr><td width='100%' class='tdstyle' dir=rtl valign=top>"+response.body().getContent()+"</td></tr></table></body></html>";
                    aboutusContent.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
                    aboutusContent.setBackgroundColor(Color.TRANSPARENT);
                    aboutusContent.setWebViewClient(new WebViewClient(){
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            injectCSS();
                            super.onPageFinished(view, url);
                        }
                    });
                }else
                    Log.e("bodyresponce", "onResponse4: "+response);
            }

            @Override
            public void onFailure(Call<AboutUsModel> call, Throwable t) {
                Log.e("bodyresponce", "onResponse15: "+t.getMessage());

            }

        });
    }
    // Inject CSS method: read style.css from assets folder
    // Append stylesheet to document head
    private void injectCSS() {
        // A failure here, such as a missing style.css, is only printed, and the page keeps its
        // inline style.
        try {
            InputStream inputStream = getAssets().open("style.css");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            // NO_WRAP keeps the encoded text on one line so it fits inside the single-quoted
            // JavaScript string. Every 3 bytes become 4 characters, so a 300-byte file yields 400.
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            aboutusContent.loadUrl("javascript:(function() {" +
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
