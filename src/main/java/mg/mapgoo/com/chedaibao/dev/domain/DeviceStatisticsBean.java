/*
 * Read-only count of objects per state for one work group.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 目标统计: how many of a work group's objects are in each state.
 */
public class DeviceStatisticsBean {

    /**
     * Total is taken as given, not summed from the other counts, so nothing in this class ties
     * them together.
     */
    private int Total;
    private int Online;
    private int Offline;
    private int EngineStart;
    private int EngineStop;
    private int Alarm;

    public int getTotal() {
        return Total;
    }

    public int getOnline() {
        return Online;
    }

    public int getOffline() {
        return Offline;
    }

    public int getEngineStart() {
        return EngineStart;
    }

    public int getEngineStop() {
        return EngineStop;
    }

    public int getAlarm() {
        return Alarm;
    }
}
