/*
 * Two text fields read through getters; with no setters or constructor, both stay null unless
 * something sets them by reflection.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 车牌查询结果: the known frame number and owner of the vehicle with that plate.
 */
public class SearchPlateBean {

    private String Vin;
    private String Owner;

    public String getVin() {
        return Vin;
    }

    public String getOwner() {
        return Owner;
    }
}
