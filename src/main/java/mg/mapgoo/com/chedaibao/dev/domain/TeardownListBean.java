/*
 * Holds a list of entries, each an object name with its Imei, read through getters only; result
 * stays null if it was never set.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/**
 * 车辆上仍安装的设备
 */
public class TeardownListBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String ObjectName;
        private String Imei;

        public String getObjectName() {
            return ObjectName;
        }

        public String getImei() {
            return Imei;
        }
    }
}
