// Stand-in for the module's missing GroupBean: one group (room) of A/C units as getHomeInfo lists it.
package ralvibex.www.xldz.com.myapplication.entity;

import java.util.List;

/**
 * Mutable group holder in which every field has a getter and a setter. Its units are kept as
 * AirStateBean values.
 */
public class GroupBean {
    /**
     * checked is text rather than a boolean, so callers compare strings.
     */
    private String groupId, name, checked, consId;
    /**
     * A plain count that starts at 0; nothing here keeps it in step with the selection flags in
     * airconList.
     */
    private int selectNumber;
    private List<AirStateBean> airconList;

    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getChecked() { return checked; }
    public void setChecked(String checked) { this.checked = checked; }
    public String getConsId() { return consId; }
    public void setConsId(String consId) { this.consId = consId; }
    public int getSelectNumber() { return selectNumber; }
    public void setSelectNumber(int selectNumber) { this.selectNumber = selectNumber; }
    /**
     * Returns the stored list itself, so changes made through it alter this group. It is null
     * until set.
     */
    public List<AirStateBean> getAirconList() { return airconList; }
    public void setAirconList(List<AirStateBean> airconList) { this.airconList = airconList; }
}
