/*
 * Holds sixteen String values covering fans, valves, modes, task and operation types, a user code,
 * a time and a name. Each has a plain getter and setter. No method reads another field or checks a
 * value, so every field starts null and holds exactly what was last set. The class extends nothing
 * and has no copy constructor, so copying one means moving each field through its setter.
 */
package ralvibex.www.xldz.com.myapplication.entity;

public class HotRecoveryRecordRightBean {

    /**
     * All sixteen fields are independent Strings. Setting one never changes or clears another.
     */
    private String blowerFan;
    private String controlMode;
    private String blowerTemp;
    private String userCode;
    private String exhaustFan;
    private String exhaustValve;
    private String taskType;
    private String unitAutoStartStop;
    private String opType;
    private String modeName;
    private String newAirValve;
    private String airMode;
    private String waterValve;
    /**
     * The time is kept as an opaque string, with no parsing or format check.
     */
    private String time;
    private String name;
    private String runner;

    public String getBlowerFan() {
        return blowerFan;
    }

    public void setBlowerFan(String blowerFan) {
        this.blowerFan = blowerFan;
    }

    public String getControlMode() {
        return controlMode;
    }

    public void setControlMode(String controlMode) {
        this.controlMode = controlMode;
    }

    public String getBlowerTemp() {
        return blowerTemp;
    }

    public void setBlowerTemp(String blowerTemp) {
        this.blowerTemp = blowerTemp;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getExhaustFan() {
        return exhaustFan;
    }

    public void setExhaustFan(String exhaustFan) {
        this.exhaustFan = exhaustFan;
    }

    public String getExhaustValve() {
        return exhaustValve;
    }

    public void setExhaustValve(String exhaustValve) {
        this.exhaustValve = exhaustValve;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getUnitAutoStartStop() {
        return unitAutoStartStop;
    }

    public void setUnitAutoStartStop(String unitAutoStartStop) {
        this.unitAutoStartStop = unitAutoStartStop;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public String getNewAirValve() {
        return newAirValve;
    }

    public void setNewAirValve(String newAirValve) {
        this.newAirValve = newAirValve;
    }

    public String getAirMode() {
        return airMode;
    }

    public void setAirMode(String airMode) {
        this.airMode = airMode;
    }

    public String getWaterValve() {
        return waterValve;
    }

    public void setWaterValve(String waterValve) {
        this.waterValve = waterValve;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRunner() {
        return runner;
    }

    public void setRunner(String runner) {
        this.runner = runner;
    }
}
