// Stand-in for the module's missing AirStateBean: the fields every A/C unit shares (no onOff field: subclasses keep it).
package ralvibex.www.xldz.com.myapplication.entity;

/**
 * Fields shared by A/C units. Only groupId, message, abnormal and the selection flag can be
 * changed through setters.
 */
public class AirStateBean {
    /**
     * Protected, so subclasses can fill and read these fields directly.
     */
    protected String machineId, name, address, groupId, groupIds, groupName, message, abnormal;
    protected boolean ifSelectedFlag;

    public String getMachineId() { return machineId; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getGroupIds() { return groupIds; }
    public String getGroupName() { return groupName; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getAbnormal() { return abnormal; }
    public void setAbnormal(String abnormal) { this.abnormal = abnormal; }
    public boolean getIfSelectedFlag() { return ifSelectedFlag; }
    public void setIfSelectedFlag(boolean ifSelectedFlag) { this.ifSelectedFlag = ifSelectedFlag; }
    /**
     * This class keeps no on/off state: getOnOff always returns null and setOnOff drops its value.
     * A subclass must override both to hold one.
     */
    public String getOnOff() { return null; }
    public void setOnOff(String onOff) { }
}
