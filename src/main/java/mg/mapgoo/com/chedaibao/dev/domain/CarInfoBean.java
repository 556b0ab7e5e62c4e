/*
 * Read-only record of a device and its vehicle.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;

/**
 * 设备及其车辆信息: the device an IMEI query found, with its vehicle and parent account.
 */
public class CarInfoBean implements Serializable {

    /**
     * Objectid and VehicleId are ints here, while CMChild and OrderDetailBean carry object ids as
     * strings, so convert before comparing.
     */
    private int Objectid;
    private int VehicleId;
    private String Imei;
    private String Objectname;
    private String Mdtname;
    private String Vehsim;
    private String Parentuser;

    public int getObjectid() {
        return Objectid;
    }

    public int getVehicleId() {
        return VehicleId;
    }

    public String getImei() {
        return Imei;
    }

    public String getObjectname() {
        return Objectname;
    }

    public String getMdtname() {
        return Mdtname;
    }

    public String getVehsim() {
        return Vehsim;
    }

    public String getParentuser() {
        return Parentuser;
    }
}
