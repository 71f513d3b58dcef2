/*
 * Fills a detail screen from three intent extras: the title as plain text, the content parsed from
 * HTML in compact mode, and the image loaded by Picasso into the layout's ImageView.
 */
package com.tellato;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.squareup.picasso.Picasso;
import com.tellato.Base.BaseActivity2;

/**
 * Shows an occasion or a text: the extras occasion_title, occasion_content (HTML) and
 * occasion_image.
 */
public class OccasionDetail extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated into frameLayout after super.onCreate rather than set as the content view.
        getLayoutInflater().inflate(R.layout.activity_occasion_detail, frameLayout);
        TextView title = findViewById(R.id.occasion_detail_title);
        TextView content = findViewById(R.id.occasion_detail_content);
        ImageView image = findViewById(R.id.occasion_detail_image);
        title.setText(getIntent().getStringExtra("occasion_title"));
        content.setText(HtmlCompat.fromHtml(getIntent().getStringExtra("occasion_content"), HtmlCompat.FROM_HTML_MODE_COMPACT));
        // default_image shows while the image loads and stays if the load fails.
        Picasso.with(this).load(getIntent().getStringExtra("occasion_image")).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(image);
    }
}
