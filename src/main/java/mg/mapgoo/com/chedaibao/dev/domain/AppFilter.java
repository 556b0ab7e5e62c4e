/*
 * Stored as JSON by AppFilterManager, where Gson uses the field name ShowList as the key.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.LinkedList;

/**
 * 快捷入口设置: the shortcuts shown on the home grid, in order.
 */
public class AppFilter {

    private LinkedList<Filter> ShowList = new LinkedList<>();

    public LinkedList<Filter> getShowList() {
        return ShowList;
    }
}
