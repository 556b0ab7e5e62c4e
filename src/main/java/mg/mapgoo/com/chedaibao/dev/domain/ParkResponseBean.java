/*
 * The whole answer for one day's stops. error and reason are the fields ApiAnswer tests, so a
 * caller that parses straight into this bean must check error itself before reading result.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/**
 * 停车数据: one day's stops of an object (null when it has none) with its home and work places.
 */
public class ParkResponseBean {

    private int error;
    private String reason;
    private ResultBean result;

    public int getError() {
        return error;
    }

    public String getReason() {
        return reason;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ListStopDetailBean> ListStopDetail;
        /**
         * The home and work places come in the same result as the stops and are read independently
         * of them.
         */
        private HomeWorkingPlaceBean HomeWorkingPlace;

        public List<ListStopDetailBean> getListStopDetail() {
            return ListStopDetail;
        }

        public HomeWorkingPlaceBean getHomeWorkingPlace() {
            return HomeWorkingPlace;
        }
    }
}
