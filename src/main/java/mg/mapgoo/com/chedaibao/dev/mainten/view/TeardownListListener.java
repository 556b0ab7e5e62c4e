/*
 * Receives the device list that TeardownListPresenter maps from its reply, or an error message.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.view;

import mg.mapgoo.com.chedaibao.dev.domain.TeardownListBean;

public interface TeardownListListener {
    void onGetDeviceList(TeardownListBean teardownListBean);
    void onGetError(String msg);
}
