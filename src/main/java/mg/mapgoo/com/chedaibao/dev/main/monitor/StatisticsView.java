/*
 * Callbacks for the statistics screen: one for the loaded counts bean and one for an error
 * message.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import mg.mapgoo.com.chedaibao.dev.domain.DeviceStatisticsBean;

/**
 * 目标统计视图: shows the counts by state, or an error (an empty message shows nothing).
 */
public interface StatisticsView {

    void showStatistics(DeviceStatisticsBean statisticsBean);

    void showError(String msg);
}
