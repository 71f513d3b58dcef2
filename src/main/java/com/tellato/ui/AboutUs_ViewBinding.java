/*
 * Assigns the title and WebView fields of AboutUs from views found by id under a root view, which
 * defaults to the window's decor view. Unbinding nulls both fields. findRequiredViewAsType fails,
 * naming the field, if a view is missing or has the wrong type.
 */
package com.tellato.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellato.R;

public class AboutUs_ViewBinding implements Unbinder {
  private AboutUs target;

  public AboutUs_ViewBinding(AboutUs target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutUs_ViewBinding(AboutUs target, View source) {
    this.target = target;

    target.aboutusTitle = Utils.findRequiredViewAsType(source, R.id.aboutus_title, "field 'aboutusTitle'", TextView.class);
    target.aboutusContent = Utils.findRequiredViewAsType(source, R.id.aboutus_content, "field 'aboutusContent'", WebView.class);
  }

  @Override
  public void unbind() {
    AboutUs target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind finds null and throws instead of
    // running again.
    this.target = null;

    target.aboutusTitle = null;
    target.aboutusContent = null;
  }
}
