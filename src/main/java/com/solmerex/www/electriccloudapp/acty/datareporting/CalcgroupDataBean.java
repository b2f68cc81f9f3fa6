/*
 * Carries one form entry of a reporting group: its name, unit and input type, the previous value
 * and the value being entered, all as strings.
 */
package com.solmerex.www.electriccloudapp.acty.datareporting;

/**
 * 填报项 (getCalcgroupData/saveCalcgroupData result.list row); dataValue is edited locally before saving.
 */
public class CalcgroupDataBean {
    private String groupId, index, name, lastDataValue, dataValue, unit, inputType;

    public String getGroupId() { return groupId; }
    public String getIndex() { return index; }
    public String getName() { return name; }
    public String getLastDataValue() { return lastDataValue; }
    public String getDataValue() { return dataValue; }
    /**
     * The only mutator: edits are stored in this object, so whatever list holds it carries them on
     * to saving.
     */
    public void setDataValue(String dataValue) { this.dataValue = dataValue; }
    public String getUnit() { return unit; }
    public String getInputType() { return inputType; }
}
