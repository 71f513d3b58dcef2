/*
 * Click callback passing a FirstModel.SelectedBean item with the clicked View.
 */
package com.tellato.CallBack;

import android.view.View;

import com.tellato.model.FirstModel;

public interface SelectedClickListener {
    void onClickItem(FirstModel.SelectedBean item , View view);

}
