/*
 * Callback handing one clicked ScheduleModel.DataBean item to its implementer.
 */
package com.tellato.CallBack;

import com.tellato.model.ScheduleModel;

public interface OnScheduleListener {
    void onItemClick(ScheduleModel.DataBean item);
}
