/*
 * Holds only the nested site type; the outer class has no fields of its own here.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 二押点: the known double-pledge sites near a position.
 */
public class LocationGetDoublePointResponseBean {

    /** One site; Lat/Lng are raw WGS-84. */
    public static class ResultBean {
        /**
         * Doubles in WGS-84, unlike the BD-09 points of ListStopDetailBean, so they must be
         * converted before being drawn beside those.
         */
        private double Lat;
        private double Lng;
        private String Poiname;

        public double getLat() {
            return Lat;
        }

        public double getLng() {
            return Lng;
        }

        public String getPoiname() {
            return Poiname;
        }
    }
}
