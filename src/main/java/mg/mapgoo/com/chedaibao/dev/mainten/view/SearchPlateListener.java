/*
 * Receives a plate search result as a SearchPlateBean, or an error message.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.view;

import mg.mapgoo.com.chedaibao.dev.domain.SearchPlateBean;

public interface SearchPlateListener {
        void onSearchPlateSuccess(SearchPlateBean searchPlateBean);
        void onSearchPlateError(String msg);
}
