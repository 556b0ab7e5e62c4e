/*
 * Immutable drawer entry; getItemId returns a drawable resource id, not a row position or a view
 * id.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 侧边菜单项: itemId is the drawable shown beside the name.
 */
public class DrawerItem {

    private final int itemId;
    private final String itemName;

    public DrawerItem(int itemId, String itemName) {
        this.itemId = itemId;
        this.itemName = itemName;
    }

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }
}
