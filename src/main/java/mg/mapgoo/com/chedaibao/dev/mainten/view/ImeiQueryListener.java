/*
 * Receives an IMEI query result as a CarInfoBean, or a failure message.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.view;

import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;

public interface ImeiQueryListener {
        void onImeiQuerySuccess(CarInfoBean carInfoBean);
        void onImeiQueryFailued(String msg);
}
