/*
 * Flat row model for one list that mixes group heads and alarm rows, where ViewType decides which
 * fields apply. A head row uses TotalCount and TvGName, and an alarm row uses the rest. Fields of
 * the other kind stay at their defaults, 0 or null. Unlike CMChild and CMHead it has setters, so
 * each row is filled field by field.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 首页列表行: a group head (view type 100: name and total) or an alarm row (200: plate,
 * description, ids, position and alarm kind).
 */
public class ContentBean {

    private int TotalCount;
    private String TvGName;
    /**
     * Holds 100 or 200. As an int it starts at 0, which is neither kind, so it must be set on
     * every row.
     */
    private int ViewType;
    private String TvCName;
    private String TvCDes;
    private String Alarmid;
    private String Alarmtypeid;
    private String Lat;
    /**
     * Position kept as text, in the same form as on CMChild.
     */
    private String Lon;
    private String Objectid;
    private int AlarmType;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public String getTvGName() {
        return TvGName;
    }

    public void setTvGName(String tvGName) {
        TvGName = tvGName;
    }

    public int getViewType() {
        return ViewType;
    }

    public void setViewType(int viewType) {
        ViewType = viewType;
    }

    public String getTvCName() {
        return TvCName;
    }

    public void setTvCName(String tvCName) {
        TvCName = tvCName;
    }

    public String getTvCDes() {
        return TvCDes;
    }

    public void setTvCDes(String tvCDes) {
        TvCDes = tvCDes;
    }

    public String getAlarmid() {
        return Alarmid;
    }

    public void setAlarmid(String alarmid) {
        Alarmid = alarmid;
    }

    public String getAlarmtypeid() {
        return Alarmtypeid;
    }

    public void setAlarmtypeid(String alarmtypeid) {
        Alarmtypeid = alarmtypeid;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLon() {
        return Lon;
    }

    public void setLon(String lon) {
        Lon = lon;
    }

    public String getObjectid() {
        return Objectid;
    }

    public void setObjectid(String objectid) {
        Objectid = objectid;
    }

    public int getAlarmType() {
        return AlarmType;
    }

    public void setAlarmType(int alarmType) {
        AlarmType = alarmType;
    }
}
