/*
 * A one-method view contract: whatever runs a search passes its results to initCarList, and the
 * screen decides how to show them.
 */
package mg.mapgoo.com.chedaibao.dev.targets.view;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.SearchBean;

/**
 * 添加监控目标界面: shows the objects a search found (a mutable list, empty when none).
 */
public interface AddMonitorView {

    void initCarList(List<SearchBean> searchList);
}
