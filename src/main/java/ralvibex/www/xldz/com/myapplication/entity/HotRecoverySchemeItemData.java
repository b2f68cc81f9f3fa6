/*
 * Holds one scheme entry as fourteen String values: name, type, cycle, control time and mode, a
 * mode, a temperature, an on/off flag and six equipment settings. Each has a plain getter and
 * setter. Nothing converts, validates or relates the values, so each starts null and keeps
 * whatever string was last set.
 */
package ralvibex.www.xldz.com.myapplication.entity;

public class HotRecoverySchemeItemData {

    private String name;                //方案名称
    private String schemeType;         //方案类型
    private String cycle;               //周期
    private String controlTime;         //控制时间
    private String controlMode;         //控制方式
    private String mode;                // 模式
    private String songTemperature;     // 送风温度
    /**
     * The flag is stored as given. Any meaning for values such as "1" is left to the code that
     * reads it.
     */
    private String opencloseFlag;       // 开机标志
    /**
     * The six equipment settings that start here are independent Strings. Nothing ties them to
     * mode, controlMode or each other.
     */
    private String paiValveSet;     // 排风阀门设置
    private String paiMachineSet;     // 排风机设置
    private String newValveSet;     // 新风阀门设置
    private String songMachineSet;     // 送风机设置
    private String runnerSet;     // 转轮设置
    private String waterValveSet;     // 水阀设置

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchemeType() {
        return schemeType;
    }

    public void setSchemeType(String schemeType) {
        this.schemeType = schemeType;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getControlTime() {
        return controlTime;
    }

    public void setControlTime(String controlTime) {
        this.controlTime = controlTime;
    }

    public String getControlMode() {
        return controlMode;
    }

    public void setControlMode(String controlMode) {
        this.controlMode = controlMode;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSongTemperature() {
        return songTemperature;
    }

    public void setSongTemperature(String songTemperature) {
        this.songTemperature = songTemperature;
    }

    public String getOpencloseFlag() {
        return opencloseFlag;
    }

    public void setOpencloseFlag(String opencloseFlag) {
        this.opencloseFlag = opencloseFlag;
    }

    public String getPaiValveSet() {
        return paiValveSet;
    }

    public void setPaiValveSet(String paiValveSet) {
        this.paiValveSet = paiValveSet;
    }

    public String getPaiMachineSet() {
        return paiMachineSet;
    }

    public void setPaiMachineSet(String paiMachineSet) {
        this.paiMachineSet = paiMachineSet;
    }

    public String getNewValveSet() {
        return newValveSet;
    }

    public void setNewValveSet(String newValveSet) {
        this.newValveSet = newValveSet;
    }

    public String getSongMachineSet() {
        return songMachineSet;
    }

    public void setSongMachineSet(String songMachineSet) {
        this.songMachineSet = songMachineSet;
    }

    public String getRunnerSet() {
        return runnerSet;
    }

    public void setRunnerSet(String runnerSet) {
        this.runnerSet = runnerSet;
    }

    public String getWaterValveSet() {
        return waterValveSet;
    }

    public void setWaterValveSet(String waterValveSet) {
        this.waterValveSet = waterValveSet;
    }
}
