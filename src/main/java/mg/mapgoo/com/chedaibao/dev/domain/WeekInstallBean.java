/*
 * Groups the beans of a live-data answer: ObjectDataResponseBean wraps one ObjectData, which holds
 * one MDTStatusBean for the terminal's state. The outer class has no fields. LocationPresenter and
 * CarTrackActivity read ObjectData straight from the answer's result element with a plain Gson.
 * Every field name here must therefore match its JSON key exactly, including the spellings
 * GpsLocatinAddr and LbsLocatinAddr, and a renamed field silently stays null or 0.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 目标的实时数据
 */
public class WeekInstallBean {

    /** 目标数据应答: the answer of api/GetObjectData, whose result is the object's live data. */
    public static class ObjectDataResponseBean {
        /**
         * getResult returns this unchecked, so a missing result reaches callers as null.
         */
        private ObjectData result;

        public ObjectData getResult() {
            return result;
        }
    }

    /**
     * 目标实时数据: one object's live data. Lat/Lon, GpsLat/GpsLon and BsLat/BsLon are BD-09
     * ("0" when there is no such fix); DeLat/DeLon, the defence-area centre, are raw WGS-84.
     * toGpsOrLbs is the screen's own choice (true shows the GPS fix) and is not sent.
     */
    public static class ObjectData {
        /**
         * An int field reads 0 when its key is missing, which cannot be told apart from a real 0.
         */
        private int ObjectId;
        private String ObjectName;
        private int HoldId;
        private String Imei;
        /**
         * CarTrackActivity turns Lat/Lon into the car marker's position through MapUtils.toLatLng,
         * and it skips the update when that call returns null.
         */
        private String Lat;
        private String Lon;
        /**
         * These and BsLat/BsLon are strings, so test for the "0" no-fix value as text before
         * parsing them into numbers.
         */
        private String GpsLat;
        private String GpsLon;
        private String BsLat;
        private String BsLon;
        private String GpsLocatinAddr;
        private String LbsLocatinAddr;
        private String GpsFlag;
        private String IsAlarm;
        private String AlarmDesc;
        private String TransType;
        private String Carstate;
        private String IsstopState;
        private String Mileage;
        private String DayMileage;
        private String Speed;
        /**
         * MDTTypeStatus is an int code that nothing here interprets; the MDTStatus object beside
         * it may be null when absent.
         */
        private int MDTTypeStatus;
        private String RunOrStopDeffTime;
        private MDTStatusBean MDTStatus;
        private String StatusDes;
        private String RcvTime;
        private String BsTime;
        private String GpsTime;
        private String GpsTime2;
        /**
         * These are not BD-09 like the other coordinates, so the defence centre must be converted
         * before it lines up with them on a Baidu map.
         */
        private String DeLat;
        private String DeLon;
        private String DefenseRadius;
        private String Direct;
        /**
         * Gson neither reads nor writes a transient field. Every freshly parsed object therefore
         * starts with false, not showing the GPS fix, and a choice made on an old object does not
         * carry over to a new one.
         */
        private transient boolean toGpsOrLbs;

        public int getObjectId() {
            return ObjectId;
        }

        public String getObjectName() {
            return ObjectName;
        }

        public int getHoldId() {
            return HoldId;
        }

        public String getImei() {
            return Imei;
        }

        public String getLat() {
            return Lat;
        }

        public String getLon() {
            return Lon;
        }

        public String getGpsLat() {
            return GpsLat;
        }

        public String getGpsLon() {
            return GpsLon;
        }

        public String getBsLat() {
            return BsLat;
        }

        public String getBsLon() {
            return BsLon;
        }

        public String getGpsLocatinAddr() {
            return GpsLocatinAddr;
        }

        public String getLbsLocatinAddr() {
            return LbsLocatinAddr;
        }

        public String getGpsFlag() {
            return GpsFlag;
        }

        public String getIsAlarm() {
            return IsAlarm;
        }

        public String getAlarmDesc() {
            return AlarmDesc;
        }

        public String getTransType() {
            return TransType;
        }

        public String getCarstate() {
            return Carstate;
        }

        public String getIsstopState() {
            return IsstopState;
        }

        public String getMileage() {
            return Mileage;
        }

        public String getDayMileage() {
            return DayMileage;
        }

        public String getSpeed() {
            return Speed;
        }

        public int getMDTTypeStatus() {
            return MDTTypeStatus;
        }

        public String getRunOrStopDeffTime() {
            return RunOrStopDeffTime;
        }

        public MDTStatusBean getMDTStatus() {
            return MDTStatus;
        }

        public String getStatusDes() {
            return StatusDes;
        }

        public String getRcvTime() {
            return RcvTime;
        }

        public String getBsTime() {
            return BsTime;
        }

        public String getGpsTime() {
            return GpsTime;
        }

        public String getGpsTime2() {
            return GpsTime2;
        }

        public String getDeLat() {
            return DeLat;
        }

        public String getDeLon() {
            return DeLon;
        }

        public String getDefenseRadius() {
            return DefenseRadius;
        }

        public String getDirect() {
            return Direct;
        }

        public boolean isToGpsOrLbs() {
            return toGpsOrLbs;
        }

        public void setToGpsOrLbs(boolean toGpsOrLbs) {
            this.toGpsOrLbs = toGpsOrLbs;
        }
    }

    /**
     * 终端状态: satellites, battery level (0-100) and GSM signal level (0-5), as text.
     */
    public static class MDTStatusBean {
        /**
         * All three values are strings: parse each before comparing it with its range, and guard
         * against null first, because Integer.parseInt throws on a missing or empty value.
         */
        private String GpsSignal;
        private String Voltage;
        private String GsmSignal;

        public String getGpsSignal() {
            return GpsSignal;
        }

        public String getVoltage() {
            return Voltage;
        }

        public String getGsmSignal() {
            return GsmSignal;
        }
    }
}
