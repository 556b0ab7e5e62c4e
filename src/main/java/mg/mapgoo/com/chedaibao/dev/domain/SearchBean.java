/*
 * Pairs an object id with its display name; both are set only through the constructor.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 监控目标: an object found by the search or kept as a monitored target. Two beans are equal when
 * they name the same object.
 */
public class SearchBean {

    private int ObjectId;
    private String ObjectName;

    public SearchBean(int objectId, String objectName) {
        ObjectId = objectId;
        ObjectName = objectName;
    }

    public int getObjectId() {
        return ObjectId;
    }

    public String getObjectName() {
        return ObjectName;
    }

    @Override
    public boolean equals(Object o) {
        // Compares ObjectId alone, so two beans with the same id but different names are equal and
        // a set or contains check treats them as one.
        return o instanceof SearchBean && ((SearchBean) o).ObjectId == ObjectId;
    }

    @Override
    public int hashCode() {
        // The id itself, which keeps hashCode consistent with equals.
        return ObjectId;
    }
}
