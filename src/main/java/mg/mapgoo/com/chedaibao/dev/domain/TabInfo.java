/*
 * Immutable, because both fields are final and set once in the constructor; Serializable lets the
 * pair be written as one object, for example into an Intent extra.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;

/**
 * 首页分类标签: a tab's name and its alarm count.
 */
public class TabInfo implements Serializable {

    private final String name;
    private final int count;

    public TabInfo(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
