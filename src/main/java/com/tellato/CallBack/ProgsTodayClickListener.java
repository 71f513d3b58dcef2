/*
 * Click callback passing a FirstModel.ProgsTodayBean item with the clicked View.
 */
package com.tellato.CallBack;

import android.view.View;

import com.tellato.model.FirstModel;

public interface ProgsTodayClickListener {
    void onClickItem(FirstModel.ProgsTodayBean item , View view);

}
