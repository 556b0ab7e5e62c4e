/*
 * Passes a result string on success or a message on failure.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.view;

public interface ResultListener {
    void onSuccess(String result);
    void onFailure(String msg);
}
