package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 安装检测状态
 */
public class CheckInstallState {
}
