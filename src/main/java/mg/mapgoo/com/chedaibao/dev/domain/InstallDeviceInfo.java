/*
 * Read-only install record.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 车辆的安装信息: the object and vehicle ids and the photo URLs, comma-separated.
 */
public class InstallDeviceInfo {

    private int ObjectID;
    private int VehicleID;
    /**
     * A single string, so split it on commas to get each photo URL.
     */
    private String ImageList;

    public int getObjectID() {
        return ObjectID;
    }

    public int getVehicleID() {
        return VehicleID;
    }

    public String getImageList() {
        return ImageList;
    }
}
