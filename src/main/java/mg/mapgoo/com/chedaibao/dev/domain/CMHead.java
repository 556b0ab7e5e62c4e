/*
 * Holds one alarm group read-only.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页报警分组: one alarm type of the home summary, with its count and its alarms.
 */
public class CMHead implements Serializable {

    private String Name;
    private int Total;
    /**
     * Total is a separate field and is not computed from Alarms, which stays null if it was never
     * filled.
     */
    private ArrayList<CMChild> Alarms;

    public String getName() {
        return Name;
    }

    public int getTotal() {
        return Total;
    }

    public ArrayList<CMChild> getAlarms() {
        return Alarms;
    }
}
