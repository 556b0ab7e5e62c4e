/*
 * Wraps the list of CMHead groups; getGroups returns that list itself, or null if it was never
 * set.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.ArrayList;

/**
 * 首页数据: the home summary of a work group, its alarms grouped by type.
 */
public class VLayoutResult {

    private ArrayList<CMHead> Groups;

    public ArrayList<CMHead> getGroups() {
        return Groups;
    }
}
