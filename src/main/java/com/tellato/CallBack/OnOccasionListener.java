/*
 * Callback handing one clicked OccasionModel item to its implementer.
 */
package com.tellato.CallBack;

import com.tellato.model.OccasionModel;

public interface OnOccasionListener {
    void onItemClick(OccasionModel item);

}
