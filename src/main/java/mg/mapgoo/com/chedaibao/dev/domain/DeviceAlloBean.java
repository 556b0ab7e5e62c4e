/*
 * Wraps the list of assignable groups under result, which is null if nothing was filled.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/**
 * 可分配的工作组: the work groups found by name that a device can be assigned to.
 */
public class DeviceAlloBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One group: HoldID identifies it, and Name and BgName are its display texts.
     */
    public static class ResultBean {
        private int HoldID;
        private String Name;
        private String BgName;

        public int getHoldID() {
            return HoldID;
        }

        public String getName() {
            return Name;
        }

        public String getBgName() {
            return BgName;
        }
    }
}
