/*
 * Read-only login result; objectid matters for the bound-account case described above.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 登录信息: loginflag 2 is an account bound to one object, which opens on that object's location.
 */
public class LoginInfo {

    private int loginflag;
    private int objectid;

    public int getLoginflag() {
        return loginflag;
    }

    public int getObjectid() {
        return objectid;
    }
}
