/*
 * Callback handing one clicked DataBeanX item to its implementer.
 */
package com.tellato.CallBack;

import com.tellato.model.DataBeanX;

public interface OnMaktabaListener {
    void onItemClick(DataBeanX item);

}
