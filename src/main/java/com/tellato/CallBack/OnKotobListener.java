/*
 * Callback handing one clicked kotobModel.DataBean item to its implementer.
 */
package com.tellato.CallBack;

import com.tellato.model.kotobModel;

public interface OnKotobListener {
    void onItemClick(kotobModel.DataBean item);
}
