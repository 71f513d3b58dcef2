package com.tellato.model;

import java.util.List;

/**
 * Reply of get_first, everything the home screen shows.
 */
public class FirstModel {
    private String theDate;
    private LiveStreamBean liveStream;
    private TodayOccasionBean todayOccasion;
    private List<AdversBean> advers;
    private List<ProgsTodayBean> progsToday;
    private List<SelectedBean> selected;

    public String getTheDate() {
        return theDate;
    }

    public LiveStreamBean getLiveStream() {
        return liveStream;
    }

    public TodayOccasionBean getTodayOccasion() {
        return todayOccasion;
    }

    public List<AdversBean> getAdvers() {
        return advers;
    }

    public List<ProgsTodayBean> getProgsToday() {
        return progsToday;
    }

    public List<SelectedBean> getSelected() {
        return selected;
    }

    public static class LiveStreamBean {
        private String name;
        private String image;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }

    /**
     * name is null on a day without an occasion.
     */
    public static class TodayOccasionBean extends LiveStreamBean {
    }

    public static class AdversBean {
        private String image;

        public String getImage() {
            return image;
        }
    }

    /**
     * One of today's programmes: a programme card with its time.
     */
    public static class ProgsTodayBean extends ProgramsModel.DataBean {
        private String time;

        public String getTime() {
            return time;
        }
    }

    /**
     * A selected item, a card like today's programmes; a time of "0" is hidden.
     */
    public static class SelectedBean extends ProgsTodayBean {
    }
}
