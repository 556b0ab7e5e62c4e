package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 保存车辆的结果
 */
public class SaveCarBean {
}
