/*
 * Read-only list row; State is display text, not one of the numeric codes that MonitorRequestBean
 * holds.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 监控目标: one object of the monitor list, with its vehicle's plate and its state in words.
 */
public class MonitorObjectBean {

    private int ObjectId;
    private String ObjectName;
    private String Plate;
    private String State;

    public int getObjectId() {
        return ObjectId;
    }

    public String getObjectName() {
        return ObjectName;
    }

    public String getPlate() {
        return Plate;
    }

    public String getState() {
        return State;
    }
}
