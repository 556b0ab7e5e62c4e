/*
 * Receives install check data and install state results; a state failure arrives either as a plain
 * message or as a CheckInstallState with an integer error code.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.view;

import mg.mapgoo.com.chedaibao.dev.domain.CheckInstallState;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;

public interface InstallCheckListener {
        void onInstallCheckDataGetSuccess(WeekInstallBean.ObjectDataResponseBean objectDataResponseBean);
        void onInstallCheckDataError(String msg);
        void onInstallStateOk(int state);
        void onInstallStateGetError(String msg);
        void onIstallStateDataGetError(CheckInstallState checkInstallState,int errorCode);
}
