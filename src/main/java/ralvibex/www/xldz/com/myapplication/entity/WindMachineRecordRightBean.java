// Stand-in for the module's missing WindMachineRecordRightBean: one operation record of a fan-coil or VRV unit.
package ralvibex.www.xldz.com.myapplication.entity;

/**
 * Read-only record with thirteen private string fields and no setters. Values arrive through
 * reflection-based parsing and stay null when the input lacks them.
 */
public class WindMachineRecordRightBean {
    /**
     * Times, temperatures and modes all stay as text, so a caller that needs a number must parse
     * it and cope with null.
     */
    private String name, time, type, mode, wind, onOff, modeSet, tempSet, temp, taskType, userCode, modeName, opType;

    public String getName() { return name; }
    public String getTime() { return time; }
    public String getType() { return type; }
    public String getMode() { return mode; }
    public String getWind() { return wind; }
    public String getOnOff() { return onOff; }
    public String getModeSet() { return modeSet; }
    public String getTempSet() { return tempSet; }
    public String getTemp() { return temp; }
    public String getTaskType() { return taskType; }
    public String getUserCode() { return userCode; }
    public String getModeName() { return modeName; }
    public String getOpType() { return opType; }
}
