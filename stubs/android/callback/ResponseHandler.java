/*
 * Stand-in for the maker's HTTP callback type callback.ResponseHandler, written from its callers:
 * the app's ApiManager calls onStart, then onSuccess with the buffered okhttp3.ResponseBody or
 * onFailure with the error, then onFinish, all on the main thread.
 */
package callback;

public abstract class ResponseHandler {

    public void onStart() {
    }

    public void onSuccess(Object response) {
    }

    public void onFailure(Throwable error) {
    }

    public void onFinish() {
    }
}
