/*
 * Receives the results of four separate requests, each with a success method and a failure method
 * carrying a message; only the IMEI query and saving object info deliver a bean on success.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.view;

import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.SaveCarBean;

public interface CarInstallListener {
        void onImeiQuerySuccess(CarInfoBean carInfoBean);
        void onImeiQueryFailued(String msg);
        void onSearchObjectNameSuccess();
        void onSearchObjectNameError(String msg);
        void onSaveObjectInfoSuccess(SaveCarBean saveCarBean);
        void onSaveObjectInfoFailued(String msg);
        void onPostInstallDeviceInfoSuccess(String msg);
        void onPostInstallDeviceInfoFailue(String msg);
}
