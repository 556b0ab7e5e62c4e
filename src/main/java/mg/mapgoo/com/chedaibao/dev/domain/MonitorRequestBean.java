/*
 * Mutable request holder whose state code is a string, so set it to "1" rather than 1.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 监控列表请求: the state whose objects the list shows (0 all, 1 online, 2 offline, 3 alarm,
 * 5 started, 6 stalled).
 */
public class MonitorRequestBean {

    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
