/*
 * Built once from a VLayoutResult, HomeData walks the groups in server order. Each group gets its
 * own CMAdapterBean, and the same head and alarm list are also appended to one combined bean.
 * Callers then read the tabs and beans through the getters. Both collections are returned
 * directly, so any change a caller makes shows up here.
 */
package mg.mapgoo.com.chedaibao.pub;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mg.mapgoo.com.chedaibao.dev.domain.CMAdapterBean;
import mg.mapgoo.com.chedaibao.dev.domain.CMHead;
import mg.mapgoo.com.chedaibao.dev.domain.TabInfo;
import mg.mapgoo.com.chedaibao.dev.domain.VLayoutResult;

/**
 * 首页分类数据: the home summary as tabs (全部 first, then each alarm type, with counts) and one
 * list per tab, keyed by the first two characters of the tab name; 全部 holds every type.
 */
public class HomeData implements Serializable {

    private final Map<String, CMAdapterBean> beanMap = new HashMap<>();
    private final List<TabInfo> tabList = new ArrayList<>();

    public HomeData(VLayoutResult result) {
        CMAdapterBean all = new CMAdapterBean();
        int total = 0;
        for (CMHead head : result.getGroups()) {
            CMAdapterBean bean = new CMAdapterBean();
            // Each head and its alarm list go into both the per-group bean and the combined one,
            // so the combined bean keeps the groups in the same order.
            for (CMAdapterBean b : new CMAdapterBean[]{all, bean}) {
                b.getHeadList().add(head);
                b.getCMChild().add(head.getAlarms());
            }
            String name = head.getName();
            // Keys are at most two characters: a name "断电报警" gives the key "断电", and a
            // one-character name is its own key. When two names share the same first two
            // characters, the later group replaces the earlier one in the map.
            beanMap.put(name.substring(0, Math.min(2, name.length())), bean);
            tabList.add(new TabInfo(name, head.getTotal()));
            total += head.getTotal();
        }
        beanMap.put("全部", all);
        // Inserting at index 0 after the loop puts 全部 first, with the sum of all group totals;
        // totals 2 and 1 give 全部 with 3, and no groups give 全部 with 0.
        tabList.add(0, new TabInfo("全部", total));
    }

    public Map<String, CMAdapterBean> getBeanMap() {
        return beanMap;
    }

    public List<TabInfo> getTabList() {
        return tabList;
    }
}
