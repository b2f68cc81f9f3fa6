/*
 * Plain data holder that names a group and keeps two separate item lists, one of
 * WindMachineSchemeItemData and one of HotRecoverySchemeItemData. Each list starts empty rather
 * than null, and its getter returns the held list itself, so callers can add items to it directly.
 */
package ralvibex.www.xldz.com.myapplication.entity;

import java.util.ArrayList;
import java.util.List;

public class SchemeGroupBean {

    private String groupName;

    /**
     * Starts as an empty list; the setter can replace it with null.
     */
    private List<WindMachineSchemeItemData> windMachineSchemeItemDataList = new ArrayList<>();

    private List<HotRecoverySchemeItemData> hotRecoverySchemeItemDataList = new ArrayList<>();

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<WindMachineSchemeItemData> getWindMachineSchemeItemDataList() {
        return windMachineSchemeItemDataList;
    }

    public void setWindMachineSchemeItemDataList(List<WindMachineSchemeItemData> windMachineSchemeItemDataList) {
        this.windMachineSchemeItemDataList = windMachineSchemeItemDataList;
    }

    public List<HotRecoverySchemeItemData> getHotRecoverySchemeItemDataList() {
        return hotRecoverySchemeItemDataList;
    }

    public void setHotRecoverySchemeItemDataList(List<HotRecoverySchemeItemData> hotRecoverySchemeItemDataList) {
        this.hotRecoverySchemeItemDataList = hotRecoverySchemeItemDataList;
    }
}
