/*
 * Keeps the session as four preference entries: the user and the login info as Gson JSON, and the
 * hold id and name as plain strings. Every getter reads and parses the preferences anew, so
 * nothing is cached in memory and each write is seen by the next read. login must have run before
 * getUserId, which needs a stored user; logout writes null to each key.
 */
package mg.mapgoo.com.chedaibao.pub;

import com.google.gson.Gson;

import mg.mapgoo.com.chedaibao.dev.domain.LoginInfo;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.utils.PrefUtils;

/**
 * 登录会话: the signed-in user, the login info and the current work group (hold), kept in the
 * preferences so that they outlive the process.
 */
public class SessionManager {

    private static final String KEY_USER = "session_user";
    private static final String KEY_LOGIN_INFO = "session_login_info";
    private static final String KEY_HOLD_ID = "session_hold_id";
    private static final String KEY_HOLD_NAME = "session_hold_name";
    /**
     * Created eagerly; all state lives in the preferences, so the instance only carries the Gson.
     */
    private static final SessionManager instance = new SessionManager();
    private final Gson gson = new Gson();

    public static SessionManager getInstance() {
        return instance;
    }

    /** Stores a new session; its work group starts as the user's own. */
    public void login(User user, LoginInfo loginInfo) {
        PrefUtils.commitString(KEY_USER, gson.toJson(user));
        PrefUtils.commitString(KEY_LOGIN_INFO, gson.toJson(loginInfo));
        // The hold id from getHoldid is turned into text with String.valueOf, because it is kept
        // as a string entry.
        setHoldId(String.valueOf(user.getHoldid()));
        setHoldName(user.getHoldname());
    }

    public void logout() {
        for (String key : new String[]{KEY_USER, KEY_LOGIN_INFO, KEY_HOLD_ID, KEY_HOLD_NAME}) {
            // Committing null for a key removes it, so each getter falls back to its null default.
            PrefUtils.commitString(key, null);
        }
    }

    public User getUser() {
        // Gson returns null for a null JSON string, so this is null when no session is stored.
        return gson.fromJson(PrefUtils.getString(KEY_USER, null), User.class);
    }

    public LoginInfo getLoginInfo() {
        return gson.fromJson(PrefUtils.getString(KEY_LOGIN_INFO, null), LoginInfo.class);
    }

    public String getUserId() {
        // Needs a stored user: when none is stored, getUser returns null and this call throws
        // NullPointerException.
        return String.valueOf(getUser().getUserid());
    }

    public String getHoldId() {
        return PrefUtils.getString(KEY_HOLD_ID, null);
    }

    public void setHoldId(String holdId) {
        PrefUtils.commitString(KEY_HOLD_ID, holdId);
    }

    public String getHoldName() {
        return PrefUtils.getString(KEY_HOLD_NAME, null);
    }

    public void setHoldName(String holdName) {
        PrefUtils.commitString(KEY_HOLD_NAME, holdName);
    }
}
