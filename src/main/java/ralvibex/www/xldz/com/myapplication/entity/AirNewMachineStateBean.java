/*
 * Holds a fresh-air unit's on/off, mode, set temperature, wind and room temperature as strings, on
 * top of AirStateBean identity fields. Its own onOff field backs the overridden on/off accessors.
 * The base-bean constructor copies identity, selection and on/off. The copy constructor also
 * copies the four readings, abnormal and message.
 */
package ralvibex.www.xldz.com.myapplication.entity;

public class AirNewMachineStateBean extends AirStateBean {

    private String onOff;               //启停状态
    private String mode;                // 工作模式
    private String temp;                // 设定温度
    private String wind;                // 风速
    private String roomTemp;            // 房间温度

    /**
     * mode, temp, wind and roomTemp stay null here. If the source is an AirHotRecoveryStateBean,
     * onOff receives that bean's startStopSet through its overridden getOnOff.
     */
    public AirNewMachineStateBean(AirStateBean bean){
        machineId = bean.getMachineId();
        name = bean.getName();
        address = bean.getAddress();
        groupId = bean.getGroupId();
        groupIds = bean.getGroupIds();
        groupName = bean.getGroupName();
        onOff = bean.getOnOff();
        ifSelectedFlag = bean.getIfSelectedFlag();
    }

    public AirNewMachineStateBean() {
    }

    public AirNewMachineStateBean(AirNewMachineStateBean bean) {
        machineId = bean.getMachineId();
        name = bean.getName();
        address = bean.getAddress();
        groupId = bean.getGroupId();
        groupIds = bean.getGroupIds();
        groupName = bean.getGroupName();
        onOff = bean.getOnOff();
        ifSelectedFlag = bean.getIfSelectedFlag();
        mode = bean.getMode();
        temp = bean.getTemp();
        wind = bean.getWind();
        roomTemp = bean.getRoomTemp();
        abnormal = bean.getAbnormal();
        message = bean.getMessage();
    }

    /**
     * Backed by this class's own onOff field, which both constructors fill.
     */
    @Override
    public String getOnOff() {
        return onOff;
    }

    @Override
    public void setOnOff(String onOff) {
        this.onOff = onOff;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getRoomTemp() {
        return roomTemp;
    }

    public void setRoomTemp(String roomTemp) {
        this.roomTemp = roomTemp;
    }
}
