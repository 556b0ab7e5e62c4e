/*
 * Callbacks of DeviceAssignPresenter, with one success and one error method each for the group
 * search and for the transfer; the errors carry the message text.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import mg.mapgoo.com.chedaibao.dev.domain.DeviceAlloBean;

/**
 * 设备分配视图: what the assignment screen shows for the group search and the transfer.
 */
public interface DeviceAssignView {

    void onSearchHoldListSuccess(DeviceAlloBean deviceAlloBean);

    void onSearchHoldListErrror(String msg);

    void onDeviceTransferSuccess();

    void onDeviceTransferError(String msg);
}
