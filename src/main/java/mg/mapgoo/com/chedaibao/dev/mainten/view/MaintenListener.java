/*
 * Receives a MaintenBean on success or an error message on failure.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.view;

import mg.mapgoo.com.chedaibao.dev.domain.MaintenBean;

public interface MaintenListener {
        void onMaintenSuccess(MaintenBean maintenBean);
        void onMaintenError(String msg);
}
