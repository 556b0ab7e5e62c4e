/*
 * Models a work-group tree one level deep. result lists ResultBean nodes, each of which adds a
 * Children list to the fields of Leaf. Each child is a ChildrenBean, which has the same fields but
 * no Children of its own. Because both extend Leaf, code reads the name and counts of a parent and
 * of a child the same way.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/**
 * 工作组树: a work group with its direct children, each with its online and total object counts.
 */
public class TreeLeafBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /** One work group's fields, shared by the asked group and its children. */
    public static class Leaf {
        /**
         * Text, not a boolean; nothing here checks its values, so compare them as strings.
         */
        private String Haschild;
        private int Holdid;
        private int Holdtype;
        private String Name;
        /**
         * OnlineCount and TotalCount are plain ints with no check that online stays within total,
         * and both read 0 if never set.
         */
        private int OnlineCount;
        private int TotalCount;

        public String getHaschild() {
            return Haschild;
        }

        public void setHaschild(String haschild) {
            Haschild = haschild;
        }

        public int getHoldid() {
            return Holdid;
        }

        public void setHoldid(int holdid) {
            Holdid = holdid;
        }

        public int getHoldtype() {
            return Holdtype;
        }

        public void setHoldtype(int holdtype) {
            Holdtype = holdtype;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getOnlineCount() {
            return OnlineCount;
        }

        public void setOnlineCount(int onlineCount) {
            OnlineCount = onlineCount;
        }

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int totalCount) {
            TotalCount = totalCount;
        }
    }

    public static class ResultBean extends Leaf {
        /**
         * Null when absent; ChildrenBean has no list of its own, so this bean never nests more
         * than two levels.
         */
        private List<ChildrenBean> Children;

        public List<ChildrenBean> getChildren() {
            return Children;
        }

        public static class ChildrenBean extends Leaf {
        }
    }
}
