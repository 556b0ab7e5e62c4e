/*
 * Holds the logged-in account's id, name, password hash, token and work group, readable only
 * through getters; its int fields read 0 and its strings null until set.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 登录用户: the password is kept as its MD5, and authtoken signs the requests.
 */
public class User {

    private int userid;
    private String username;
    private String md5psw;
    private String authtoken;
    private int holdid;
    private String holdname;

    public int getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getMd5psw() {
        return md5psw;
    }

    public String getAuthtoken() {
        return authtoken;
    }

    public int getHoldid() {
        return holdid;
    }

    public String getHoldname() {
        return holdname;
    }
}
