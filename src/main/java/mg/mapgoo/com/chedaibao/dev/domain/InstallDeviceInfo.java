package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 车辆的安装信息
 */
public class InstallDeviceInfo {
}
