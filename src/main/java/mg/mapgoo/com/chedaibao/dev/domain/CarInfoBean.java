package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;

/**
 * 设备及其车辆信息
 */
public class CarInfoBean implements Serializable {
}
