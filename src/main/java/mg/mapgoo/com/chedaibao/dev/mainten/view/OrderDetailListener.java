/*
 * Receives an order's details as an OrderDetailBean, or an error message when the request fails.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.view;

import mg.mapgoo.com.chedaibao.dev.domain.OrderDetailBean;

public interface OrderDetailListener {
        void onGetOrderDetailSuccess(OrderDetailBean orderDetailBean);
        void onGetOrderDetailError(String msg);
}
