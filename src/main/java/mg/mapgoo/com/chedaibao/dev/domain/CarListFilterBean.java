/*
 * Immutable row of a state filter list; every value is fixed in the constructor.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 目标筛选项: one state row, its filter value, its two icons (normal, checked) and its count.
 */
public class CarListFilterBean {

    private final String name;
    /**
     * value is what selecting the row filters by, kept apart from the display name.
     */
    private final String value;
    /**
     * Drawable resource ids, one for each look of the row.
     */
    private final int normalIcon;
    private final int selectedIcon;
    /**
     * count is text, so it can be shown as it is without formatting.
     */
    private final String count;

    public CarListFilterBean(String name, String value, int normalIcon, int selectedIcon, String count) {
        this.name = name;
        this.value = value;
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public String getCount() {
        return count;
    }
}
