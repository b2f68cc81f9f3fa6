/*
 * Holds one substation's harmonic readings as strings, from its id and name to the per-phase
 * maximum values and the alarm-follow flag. The full constructor turns each null argument into an
 * empty string. The no-arg constructor and the setters store values as given, so getters can
 * return null unless the full constructor was used.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 类描述：在线监测谐波信息实体类
 * 变电站id:did:
 * 变电站名称:name:
 * 电压总谐波含量 /U:hmo:
 * 最大因子谐波电压量 /U:vmaxru:
 * 最大因子谐波电压量 /V:vmaxrv:
 * 最大因子谐波电压量 /W:vmaxrw:
 * 最大因子谐波电压率 /U:cmaxu:
 * 最大因子谐波电压率 /V:cmaxv:
 * 最大因子谐波电压率 /W:cmaxw:
 * 告警信息关注标志 0-关注；1-不关注:followFlg:
 */
public class PowerHarmonicBean {

    /**
     * 变电站id
     */
    private String did;

    /**
     * 变电站名
     */
    private String name;

    /**
     * 电压总谐波含量 /U
     */
    private String hmo;

    /**
     * 最大因子谐波电压量 /U
     */
    private String vmaxru;

    /**
     * 最大因子谐波电压量 /V
     */
    private String vmaxrv;

    /**
     * 最大因子谐波电压量 /W
     */
    private String vmaxrw;

    /**
     * 最大因子谐波电压率 /U
     */
    private String cmaxu;

    /**
     * 最大因子谐波电压率 /V
     */
    private String cmaxv;

    /**
     * 最大因子谐波电压率 /W
     */
    private String cmaxw;

    /**
     * 告警信息关注标志 0-关注；1-不关注
     */
    private String followFlg;

    /**
     * Leaves every field null until setters fill them.
     */
    public PowerHarmonicBean() {
        super();
    }

    /**
     * Null arguments become empty strings, so every getter returns a non-null value until a setter
     * stores null.
     */
    public PowerHarmonicBean(String did, String name, String hmo, String vmaxru, String vmaxrv, String vmaxrw, String cmaxu, String cmaxv, String cmaxw, String followFlg) {
        this.did = did == null ? "" : did;
        this.name = name == null ? "" : name;
        this.hmo = hmo == null ? "" : hmo;
        this.vmaxru = vmaxru == null ? "" : vmaxru;
        this.vmaxrv = vmaxrv == null ? "" : vmaxrv;
        this.vmaxrw = vmaxrw == null ? "" : vmaxrw;
        this.cmaxu = cmaxu == null ? "" : cmaxu;
        this.cmaxv = cmaxv == null ? "" : cmaxv;
        this.cmaxw = cmaxw == null ? "" : cmaxw;
        this.followFlg = followFlg == null ? "" : followFlg;
    }

    /**
     * All values are text; callers must parse them before doing arithmetic. This setter and those
     * below store the argument unchanged, with no null replacement.
     */
    public String getCmaxu() {
        return cmaxu;
    }

    public void setCmaxu(String cmaxu) {
        this.cmaxu = cmaxu;
    }

    public String getCmaxv() {
        return cmaxv;
    }

    public void setCmaxv(String cmaxv) {
        this.cmaxv = cmaxv;
    }

    public String getCmaxw() {
        return cmaxw;
    }

    public void setCmaxw(String cmaxw) {
        this.cmaxw = cmaxw;
    }

    public String getDid() {
        return did;
    }

    /**
     * Stored as given; unlike the full constructor, a null id stays null.
     */
    public void setDid(String did) {
        this.did = did;
    }

    public String getFollowFlg() {
        return followFlg;
    }

    public void setFollowFlg(String followFlg) {
        this.followFlg = followFlg;
    }

    public String getHmo() {
        return hmo;
    }

    public void setHmo(String hmo) {
        this.hmo = hmo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVmaxru() {
        return vmaxru;
    }

    public void setVmaxru(String vmaxru) {
        this.vmaxru = vmaxru;
    }

    public String getVmaxrv() {
        return vmaxrv;
    }

    public void setVmaxrv(String vmaxrv) {
        this.vmaxrv = vmaxrv;
    }

    public String getVmaxrw() {
        return vmaxrw;
    }

    public void setVmaxrw(String vmaxrw) {
        this.vmaxrw = vmaxrw;
    }
}
