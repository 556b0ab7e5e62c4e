/*
 * Immutable shortcut entry kept in AppFilter's list, so Name and ImgRes are the keys that the
 * saved JSON holds.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;

/**
 * 首页快捷入口: a shortcut of the home grid, its name and its icon (which also tells what it opens).
 */
public class Filter implements Serializable {

    private final String Name;
    private final int ImgRes;

    public Filter(String name, int imgRes) {
        this.Name = name;
        this.ImgRes = imgRes;
    }

    public String getName() {
        return Name;
    }

    public int getImgRes() {
        return ImgRes;
    }
}
