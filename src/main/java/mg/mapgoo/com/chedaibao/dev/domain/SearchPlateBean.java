package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 车牌查询结果
 */
public class SearchPlateBean {
}
