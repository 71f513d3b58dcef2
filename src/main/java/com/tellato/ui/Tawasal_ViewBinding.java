/*
 * Assigns the title and WebView fields of Tawasal from views found by id under a root view, which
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

public class Tawasal_ViewBinding implements Unbinder {
  private Tawasal target;

  public Tawasal_ViewBinding(Tawasal target) {
    this(target, target.getWindow().getDecorView());
  }

  public Tawasal_ViewBinding(Tawasal target, View source) {
    this.target = target;

    target.tawasalTitle = Utils.findRequiredViewAsType(source, R.id.tawasal_title, "field 'tawasalTitle'", TextView.class);
    target.tawasalContent = Utils.findRequiredViewAsType(source, R.id.tawasal_content, "field 'tawasalContent'", WebView.class);
  }

  @Override
  public void unbind() {
    Tawasal target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind finds null and throws instead of
    // running again.
    this.target = null;

    target.tawasalTitle = null;
    target.tawasalContent = null;
  }
}
