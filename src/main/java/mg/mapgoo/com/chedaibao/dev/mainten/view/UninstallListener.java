/*
 * Callbacks for InstallDevicePresenter: one success and error pair for the teardown request and
 * one for the installed-device query.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.view;

import mg.mapgoo.com.chedaibao.dev.domain.InstallDeviceInfo;

public interface UninstallListener {
        void onUninstallDeviceSuccess();
        void onUninstallDeviceError(String msg);
        void onQueryObjectInstallSuccess(InstallDeviceInfo installDeviceInfo);
        void onQueryObjectInstallError(String msg);
}
