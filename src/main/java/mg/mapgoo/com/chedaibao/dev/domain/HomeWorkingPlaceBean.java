/*
 * Read-only set of four place texts, two inferred and two registered; any of them stays null if it
 * was not filled.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 家庭与工作地址: the home and work places inferred from the stops (Virtual) and the registered
 * ones (True).
 */
public class HomeWorkingPlaceBean {

    private String VirtualHomePlace;
    private String VirtualWorkPlace;
    private String TrueHomePlace;
    private String TrueWorkingPlace;

    public String getVirtualHomePlace() {
        return VirtualHomePlace;
    }

    public String getVirtualWorkPlace() {
        return VirtualWorkPlace;
    }

    public String getTrueHomePlace() {
        return TrueHomePlace;
    }

    public String getTrueWorkingPlace() {
        return TrueWorkingPlace;
    }
}
