/*
 * Callback handing one clicked SearchModel.DataBean item to its implementer.
 */
package com.tellato.CallBack;

import com.tellato.model.SearchModel;

public interface OnSearchListener {
    void onItemClick(SearchModel.DataBean item);
}
