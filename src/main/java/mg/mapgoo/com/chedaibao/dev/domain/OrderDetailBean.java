/*
 * Read-only details of one repair order, with the RecID, ObjectName, ReportMan and ReportDate
 * fields also found in MaintenBean.ResultBean.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 维修工单详情
 */
public class OrderDetailBean {

    private int RecID;
    private String ObjectName;
    private String ReportReason;
    private String FaultDesc;
    private String ReportMan;
    private String ReportPhone;
    private String ReportDate;
    private String ReleaseReason;
    /**
     * ObjectID and VehicleID are strings here, while CarInfoBean and InstallDeviceInfo carry them
     * as ints, so parse them before comparing.
     */
    private String ObjectID;
    private String VehicleID;

    public int getRecID() {
        return RecID;
    }

    public String getObjectName() {
        return ObjectName;
    }

    public String getReportReason() {
        return ReportReason;
    }

    public String getFaultDesc() {
        return FaultDesc;
    }

    public String getReportMan() {
        return ReportMan;
    }

    public String getReportPhone() {
        return ReportPhone;
    }

    public String getReportDate() {
        return ReportDate;
    }

    public String getReleaseReason() {
        return ReleaseReason;
    }

    public String getObjectID() {
        return ObjectID;
    }

    public String getVehicleID() {
        return VehicleID;
    }
}
