/*
 * Read-only result of an install check: State is the flag, and StateDesc the text that goes with
 * it.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 安装检测状态: 1 when the device has reported a fix, else 0, with its description.
 */
public class CheckInstallState {

    private int State;
    private String StateDesc;

    public int getState() {
        return State;
    }

    public String getStateDesc() {
        return StateDesc;
    }
}
