/*
 * Carries the two integer ids a save returns; an id that was never set reads as 0, the int
 * default.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 保存车辆的结果: the ids of the saved object and of its vehicle.
 */
public class SaveCarBean {

    private int ObjectID;
    private int VehicleID;

    public int getObjectID() {
        return ObjectID;
    }

    public int getVehicleID() {
        return VehicleID;
    }
}
