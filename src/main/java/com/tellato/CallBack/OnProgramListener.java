/*
 * Callback handing one clicked ProgramsModel.DataBean item to its implementer.
 */
package com.tellato.CallBack;

import com.tellato.model.ProgramsModel;

public interface OnProgramListener {
    void onItemClick(ProgramsModel.DataBean item);

}
