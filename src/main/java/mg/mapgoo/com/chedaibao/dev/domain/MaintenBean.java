/*
 * Holds the repair order list under result, with each order read-only.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 维修工单列表
 */
public class MaintenBean implements Serializable {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Serializable like its outer class, so an order can travel in an Intent extra.
     */
    public static class ResultBean implements Serializable {
        private int RecID;
        private String ObjectName;
        private String ReportMan;
        private String VehicleName;
        /**
         * The date is kept as unparsed text.
         */
        private String ReportDate;

        public int getRecID() {
            return RecID;
        }

        public String getObjectName() {
            return ObjectName;
        }

        public String getReportMan() {
            return ReportMan;
        }

        public String getVehicleName() {
            return VehicleName;
        }

        public String getReportDate() {
            return ReportDate;
        }
    }
}
