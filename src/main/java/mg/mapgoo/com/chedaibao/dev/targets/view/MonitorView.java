/*
 * A view contract with two callbacks: showAllMark receives the whole target list plus the index of
 * the selected entry, and showInfoDialog receives a single entry whose details are to be shown.
 */
package mg.mapgoo.com.chedaibao.dev.targets.view;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;

/**
 * 多目标监控界面: draws the targets' live data with one of them selected.
 */
public interface MonitorView {

    void showAllMark(List<WeekInstallBean.ObjectData> list, int selectIndex);

    void showInfoDialog(WeekInstallBean.ObjectData info);
}
