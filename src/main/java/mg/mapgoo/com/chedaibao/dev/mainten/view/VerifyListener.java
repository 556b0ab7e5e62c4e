/*
 * Receives VerifyPresenter's outcome: success with no data, or an error message.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.view;

public interface VerifyListener {
        void onVerifyInfoSuccess();
        void onVerifyError(String msg);
}
