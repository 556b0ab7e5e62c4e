/*
 * Implemented by the screen that LocationPresenter drives; the presenter calls these from its
 * request callbacks, one method per kind of answer plus showStatus for progress and messages.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.LocationGetDoublePointResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.ViewStatus;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;

/**
 * 位置服务视图: what the location screen shows of an object's live data, the 二押 points near it
 * and its related objects.
 */
public interface LocationView {

    void showDoublePoint(List<LocationGetDoublePointResponseBean.ResultBean> result);

    /**
     * msg is null on a plain END_REQUEST and otherwise holds a failure's reason or a note.
     */
    void showStatus(ViewStatus status, String msg);

    void onObjectDataGeted(WeekInstallBean.ObjectData objectData);

    void onRelativeMachineGeted(List<WeekInstallBean.ObjectData> objectList);

    void onRelativeMachineError(String msg);
}
