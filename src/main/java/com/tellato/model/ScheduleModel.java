package com.tellato.model;

import java.util.List;

/**
 * Reply of get_program_schedule: the programmes of one day and the days to pick, each as
 * "label | value".
 */
public class ScheduleModel {
    private List<DataBean> data;
    private List<String> ddl;

    public List<DataBean> getData() {
        return data;
    }

    public List<String> getDdl() {
        return ddl;
    }

    /**
     * A programme of the day, with its time.
     */
    public static class DataBean extends FirstModel.ProgsTodayBean {
    }
}
