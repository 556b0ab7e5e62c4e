/*
 * Holds the answer to a track query: result wraps a list of points and a list of sums, and each is
 * a bean of text fields with getters only. Nothing here parses or checks a value, so numbers such
 * as Speed or Mileage stay strings that the reader must convert. A field that was never set stays
 * null.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/**
 * 轨迹: the track points of a time range and the range's total mileage (Sum[0]).
 */
public class RecentTrackResponseBean {

    /**
     * Null until filled; getResult returns it without a check.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<InfoBean> Info;
        /**
         * This is a list even though one total is read from its first element, so an empty list
         * has no total; check its size before indexing.
         */
        private List<SumBean> Sum;

        public List<InfoBean> getInfo() {
            return Info;
        }

        public List<SumBean> getSum() {
            return Sum;
        }

        /** One point: BD-09 Lat/Lon, speed km/h, heading in whole degrees, km since the first point. */
        public static class InfoBean {
            private String Lat;
            private String Lon;
            private String Voltage;
            private String GpsSignal;
            private String GPSFlag;
            private String GPSTime;
            private String RcvTime;
            private String Speed;
            /**
             * Cumulative kilometres as text, counted from the first point of the range. A point's
             * own leg is its Mileage minus the previous point's: for example, 3.20 then 3.75 gives
             * a leg of 0.55 km.
             */
            private String Mileage;
            private String Direct;

            public String getLat() {
                return Lat;
            }

            public String getLon() {
                return Lon;
            }

            public String getVoltage() {
                return Voltage;
            }

            public String getGpsSignal() {
                return GpsSignal;
            }

            public String getGPSFlag() {
                return GPSFlag;
            }

            public String getGPSTime() {
                return GPSTime;
            }

            public String getRcvTime() {
                return RcvTime;
            }

            public String getSpeed() {
                return Speed;
            }

            public String getMileage() {
                return Mileage;
            }

            public String getDirect() {
                return Direct;
            }
        }

        public static class SumBean {
            /**
             * Text, not a number; parse it before adding it to anything.
             */
            private String TotalMileage;

            public String getTotalMileage() {
                return TotalMileage;
            }
        }
    }
}
