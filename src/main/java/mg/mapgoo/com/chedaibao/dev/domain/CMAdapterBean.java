/*
 * headList.get(i) is a group and getCMChild().get(i) holds its rows, so both lists must keep the
 * same length and order.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页列表数据: group heads and, at the same index, each head's rows.
 */
public class CMAdapterBean implements Serializable {

    private final ArrayList<CMHead> headList = new ArrayList<>();
    private final ArrayList<ArrayList<CMChild>> cmChild = new ArrayList<>();

    public ArrayList<CMHead> getHeadList() {
        return headList;
    }

    public ArrayList<ArrayList<CMChild>> getCMChild() {
        return cmChild;
    }
}
