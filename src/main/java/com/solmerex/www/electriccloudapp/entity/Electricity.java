/*
 * Basic account details for one electricity user, all held as strings with plain accessors. The
 * setters do no validation and the fields have no defaults, so any value not set reads back as
 * null.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 基本信息
 */
public class Electricity {

    private String sysName; // 单位名称
    private String supervisor;// 联系人
    /**
     * Stored as free text, and the setter enforces no format.
     */
    private String contactPhone; // 联系电话
    /**
     * Both capacities are text, so comparing contract capacity with running capacity needs parsing
     * first. Nothing in this class checks that one stays within the other.
     */
    private String contractCapacity;// 合同容量
    private String runCapacity;// 运行容量
    private String electricityAccount;// 合同编号
    private String voltageClass;// 用电电压

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public String getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContractCapacity() {
        return contractCapacity;
    }

    public void setContractCapacity(String contractCapacity) {
        this.contractCapacity = contractCapacity;
    }

    public String getRunCapacity() {
        return runCapacity;
    }

    public void setRunCapacity(String runCapacity) {
        this.runCapacity = runCapacity;
    }

    public String getElectricityAccount() {
        return electricityAccount;
    }

    public void setElectricityAccount(String electricityAccount) {
        this.electricityAccount = electricityAccount;
    }

    public String getVoltageClass() {
        return voltageClass;
    }

    public void setVoltageClass(String voltageClass) {
        this.voltageClass = voltageClass;
    }
}
