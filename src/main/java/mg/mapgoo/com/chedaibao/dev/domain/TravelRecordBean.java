/*
 * Only the nested bean has fields; the outer class carries none and serves as its namespace.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 行驶记录: the trips of a day.
 */
public class TravelRecordBean {

    /** One trip; its times are in a form api/PlayBack2 takes ("yyyy-MM-dd HH:mm:ss"). */
    public static class TravelDeltailsBean {
        private String StartTime;
        private String StopTime;
        /**
         * Kept as text, so parse it before summing trips: for example, 12.50 plus 3.25 gives 15.75
         * km.
         */
        private String Mileage;

        public String getStartTime() {
            return StartTime;
        }

        public String getStopTime() {
            return StopTime;
        }

        /** Kilometres, two decimals. */
        public String getMileage() {
            return Mileage;
        }
    }
}
