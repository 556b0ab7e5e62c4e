/*
 * Holds one alarm read-only: there are no setters, so its values stay as they were filled.
 * AlarmType is an int, separate from the string Alarmtypeid.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;

/**
 * 首页报警行: one alarm of the home summary; AlarmType is its kind, 0-5 (断电, 二押点, 超速,
 * 长时间停车, 非法移动, 低电压).
 */
public class CMChild implements Serializable {

    private String Vehiclenum;
    private String Addr;
    private String Alarmid;
    private String Alarmtypeid;
    /**
     * Latitude and longitude are strings, so a caller must parse them before using them as
     * coordinates.
     */
    private String Lat;
    private String Lon;
    private String Objectid;
    private int AlarmType;

    public String getVehiclenum() {
        return Vehiclenum;
    }

    public String getAddr() {
        return Addr;
    }

    public String getAlarmid() {
        return Alarmid;
    }

    public String getAlarmtypeid() {
        return Alarmtypeid;
    }

    public String getLat() {
        return Lat;
    }

    public String getLon() {
        return Lon;
    }

    public String getObjectid() {
        return Objectid;
    }

    public int getAlarmType() {
        return AlarmType;
    }
}
