package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 维修工单详情
 */
public class OrderDetailBean {
}
