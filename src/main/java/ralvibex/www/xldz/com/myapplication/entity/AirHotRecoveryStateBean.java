/*
 * Holds a heat-recovery air unit's status as strings on top of the identity fields inherited from
 * AirStateBean. It can be filled three ways. The base-bean constructor copies identity only. The
 * copy constructor copies identity, every status field, message and abnormal. setDate replaces
 * status, message and abnormal while keeping identity and selection. The base on/off accessors are
 * redirected to startStopSet, so code that handles it as a plain AirStateBean reads and writes the
 * start-stop setting.
 */
package ralvibex.www.xldz.com.myapplication.entity;

public class AirHotRecoveryStateBean extends AirStateBean {

    /**
     * Every status value is a String, and nothing here parses, range-checks or defaults it, so
     * unset fields stay null.
     */
    private String blowerRunStatus;//风机运行状态
    private String workMode;//工作模式
    /**
     * Also backs getOnOff and setOnOff, so it is the only on/off state this class has.
     */
    private String startStopSet;//启停设定
    /**
     * The valve status comes as type/value pairs for the new-air, exhaust and water valves. The
     * copy constructor and setDate both copy each pair together.
     */
    private String newAirStatusType;// 新风阀状态类型
    private String exhaustFaultStatus;// 排风机故障状态
    private String exhaustAirStatusValue;// 排风阀状态值
    private String newAirStatusValue;// 新风阀状态值
    private String newAirTemp;// 新风温度
    private String localRemoteStatus;// 就地/远程状态
    private String runnerFaultStatus;// 转轮故障状态
    private String primaryFilterRunStatus;// 初效空气过滤器运行状态
    private String waterValveStatusType;// 水阀运行状态类型
    private String waterValveStatusValue;// 水阀运行状态值
    private String returnRunStatus;
    private String exhaustRunStats;// 排风运行状态
    private String workModeSetMode;// 工作模式设定方式
    private String exhaustAirStatusType;// 排风阀状态类型
    private String blowerFaultStatus;// 风机故障状态
    private String returnAirTemp;// 回风温度
    private String workModeSetControl;// 工作模式设定控制
    private String blastAirTemp;//机组送风温度
    private String gatewayId;// 网关ID

    /**
     * Copies only machine identity, group data and the selection flag. Every status field stays
     * null, including the on/off state read through startStopSet, and message and abnormal are not
     * copied.
     */
    public AirHotRecoveryStateBean(AirStateBean bean){
        machineId = bean.getMachineId();
        name = bean.getName();
        address = bean.getAddress();
        groupId = bean.getGroupId();
        groupIds = bean.getGroupIds();
        groupName = bean.getGroupName();
        ifSelectedFlag = bean.getIfSelectedFlag();
    }

    /**
     * Creates an empty bean that is filled later through setters or setDate.
     */
    public AirHotRecoveryStateBean() {
    }

    /**
     * Copies the identity and selection fields first, then the same status set that setDate
     * copies. A field added to one list and not the other is lost on that path.
     */
    public AirHotRecoveryStateBean(AirHotRecoveryStateBean bean) {
        machineId = bean.getMachineId();
        name = bean.getName();
        address = bean.getAddress();
        groupId = bean.getGroupId();
        groupIds = bean.getGroupIds();
        groupName = bean.getGroupName();
        ifSelectedFlag = bean.getIfSelectedFlag();
        newAirStatusType = bean.getNewAirStatusType();
        exhaustFaultStatus = bean.getExhaustFaultStatus();
        exhaustAirStatusValue = bean.getExhaustAirStatusValue();
        newAirStatusValue = bean.getNewAirStatusValue();
        newAirTemp = bean.getNewAirTemp();
        localRemoteStatus = bean.getLocalRemoteStatus();
        runnerFaultStatus = bean.getRunnerFaultStatus();
        primaryFilterRunStatus = bean.getPrimaryFilterRunStatus();
        waterValveStatusType = bean.getWaterValveStatusType();
        waterValveStatusValue = bean.getWaterValveStatusValue();
        returnRunStatus = bean.getReturnRunStatus();
        exhaustRunStats = bean.getExhaustRunStats();
        workModeSetMode = bean.getWorkModeSetMode();
        startStopSet = bean.getStartStopSet();
        exhaustAirStatusType = bean.getExhaustAirStatusType();
        blowerFaultStatus = bean.getBlowerFaultStatus();
        returnAirTemp = bean.getReturnAirTemp();
        workModeSetControl = bean.getWorkModeSetControl();
        blastAirTemp = bean.getBlastAirTemp();
        gatewayId = bean.getGatewayId();
        workMode = bean.getWorkMode();
        blowerRunStatus = bean.getBlowerRunStatus();
        // Message and abnormal are copied here and in setDate, but not by the base-bean
        // constructor.
        message = bean.getMessage();
        abnormal = bean.getAbnormal();
    }

    /**
     * Overwrites every status field, plus abnormal and message, from the source bean. machineId,
     * name, address, the group fields and ifSelectedFlag are left untouched, so a selected entry
     * stays selected after its status is replaced. Null values in the source overwrite existing
     * ones.
     */
    public void setDate(AirHotRecoveryStateBean bean) {
        newAirStatusType = bean.getNewAirStatusType();
        exhaustFaultStatus = bean.getExhaustFaultStatus();
        exhaustAirStatusValue = bean.getExhaustAirStatusValue();
        newAirStatusValue = bean.getNewAirStatusValue();
        newAirTemp = bean.getNewAirTemp();
        localRemoteStatus = bean.getLocalRemoteStatus();
        runnerFaultStatus = bean.getRunnerFaultStatus();
        primaryFilterRunStatus = bean.getPrimaryFilterRunStatus();
        waterValveStatusType = bean.getWaterValveStatusType();
        waterValveStatusValue = bean.getWaterValveStatusValue();
        returnRunStatus = bean.getReturnRunStatus();
        exhaustRunStats = bean.getExhaustRunStats();
        workModeSetMode = bean.getWorkModeSetMode();
        startStopSet = bean.getStartStopSet();
        exhaustAirStatusType = bean.getExhaustAirStatusType();
        blowerFaultStatus = bean.getBlowerFaultStatus();
        returnAirTemp = bean.getReturnAirTemp();
        workModeSetControl = bean.getWorkModeSetControl();
        blastAirTemp = bean.getBlastAirTemp();
        gatewayId = bean.getGatewayId();
        workMode = bean.getWorkMode();
        blowerRunStatus = bean.getBlowerRunStatus();
        abnormal = bean.getAbnormal();
        message = bean.getMessage();
    }

    public String getBlowerRunStatus() {
        return blowerRunStatus;
    }

    public void setBlowerRunStatus(String blowerRunStatus) {
        this.blowerRunStatus = blowerRunStatus;
    }

    public String getWorkMode() {
        return workMode;
    }

    public void setWorkMode(String workMode) {
        this.workMode = workMode;
    }

    /**
     * Returns startStopSet instead of a separate field, so getOnOff and getStartStopSet always
     * return the same value.
     */
    @Override
    public String getOnOff() {
        return startStopSet;
    }

    /**
     * Writes startStopSet. Calling setOnOff("1") then getStartStopSet() returns "1".
     */
    @Override
    public void setOnOff(String onOff) {
        this.startStopSet = onOff;
    }

    public String getNewAirStatusType() {
        return newAirStatusType;
    }

    public void setNewAirStatusType(String newAirStatusType) {
        this.newAirStatusType = newAirStatusType;
    }

    public String getExhaustFaultStatus() {
        return exhaustFaultStatus;
    }

    public void setExhaustFaultStatus(String exhaustFaultStatus) {
        this.exhaustFaultStatus = exhaustFaultStatus;
    }

    public String getExhaustAirStatusValue() {
        return exhaustAirStatusValue;
    }

    public void setExhaustAirStatusValue(String exhaustAirStatusValue) {
        this.exhaustAirStatusValue = exhaustAirStatusValue;
    }

    public String getNewAirStatusValue() {
        return newAirStatusValue;
    }

    public void setNewAirStatusValue(String newAirStatusValue) {
        this.newAirStatusValue = newAirStatusValue;
    }

    public String getNewAirTemp() {
        return newAirTemp;
    }

    public void setNewAirTemp(String newAirTemp) {
        this.newAirTemp = newAirTemp;
    }

    public String getLocalRemoteStatus() {
        return localRemoteStatus;
    }

    public void setLocalRemoteStatus(String localRemoteStatus) {
        this.localRemoteStatus = localRemoteStatus;
    }

    public String getRunnerFaultStatus() {
        return runnerFaultStatus;
    }

    public void setRunnerFaultStatus(String runnerFaultStatus) {
        this.runnerFaultStatus = runnerFaultStatus;
    }

    public String getPrimaryFilterRunStatus() {
        return primaryFilterRunStatus;
    }

    public void setPrimaryFilterRunStatus(String primaryFilterRunStatus) {
        this.primaryFilterRunStatus = primaryFilterRunStatus;
    }

    public String getWaterValveStatusType() {
        return waterValveStatusType;
    }

    public void setWaterValveStatusType(String waterValveStatusType) {
        this.waterValveStatusType = waterValveStatusType;
    }

    public String getWaterValveStatusValue() {
        return waterValveStatusValue;
    }

    public void setWaterValveStatusValue(String waterValveStatusValue) {
        this.waterValveStatusValue = waterValveStatusValue;
    }

    public String getReturnRunStatus() {
        return returnRunStatus;
    }

    public void setReturnRunStatus(String returnRunStatus) {
        this.returnRunStatus = returnRunStatus;
    }

    public String getExhaustRunStats() {
        return exhaustRunStats;
    }

    public void setExhaustRunStats(String exhaustRunStats) {
        this.exhaustRunStats = exhaustRunStats;
    }

    public String getWorkModeSetMode() {
        return workModeSetMode;
    }

    public void setWorkModeSetMode(String workModeSetMode) {
        this.workModeSetMode = workModeSetMode;
    }

    /**
     * Shares its field with getOnOff, so the two accessors cannot disagree.
     */
    public String getStartStopSet() {
        return startStopSet;
    }

    public void setStartStopSet(String startStopSet) {
        this.startStopSet = startStopSet;
    }

    public String getExhaustAirStatusType() {
        return exhaustAirStatusType;
    }

    public void setExhaustAirStatusType(String exhaustAirStatusType) {
        this.exhaustAirStatusType = exhaustAirStatusType;
    }

    public String getBlowerFaultStatus() {
        return blowerFaultStatus;
    }

    public void setBlowerFaultStatus(String blowerFaultStatus) {
        this.blowerFaultStatus = blowerFaultStatus;
    }

    public String getReturnAirTemp() {
        return returnAirTemp;
    }

    public void setReturnAirTemp(String returnAirTemp) {
        this.returnAirTemp = returnAirTemp;
    }

    public String getWorkModeSetControl() {
        return workModeSetControl;
    }

    public void setWorkModeSetControl(String workModeSetControl) {
        this.workModeSetControl = workModeSetControl;
    }

    public String getBlastAirTemp() {
        return blastAirTemp;
    }

    public void setBlastAirTemp(String blastAirTemp) {
        this.blastAirTemp = blastAirTemp;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }
}
