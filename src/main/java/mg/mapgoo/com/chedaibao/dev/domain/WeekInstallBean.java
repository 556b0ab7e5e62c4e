package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 目标的实时数据
 */
public class WeekInstallBean {

    public static class ObjectDataResponseBean {
    }
}
