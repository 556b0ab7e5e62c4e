/*
 * Both keyboard helpers fetch the InputMethodManager from the given context through imm.
 */
package mg.mapgoo.com.chedaibao.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class PermissionUtils {

    /** True while a text field holds the input method. */
    public static boolean isKeyboardShown(Context context) {
        return imm(context).isAcceptingText();
    }

    public static void hideKeyboard(Activity activity) {
        // Uses the decor view's window token, so the keyboard is hidden whichever view in the
        // activity has focus.
        imm(activity).hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
