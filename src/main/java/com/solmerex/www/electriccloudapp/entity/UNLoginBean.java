/*
 * Groups three VideoBean intros for software, hardware and platform with three URL strings and a
 * service phone. A public no-arg constructor and an all-args constructor both exist, so the object
 * can be filled in one call or field by field through setters. Nothing is validated, and any field
 * not given stays null. Unlike TotalBean, this class does not implement Serializable.
 */
package com.solmerex.www.electriccloudapp.entity;

public class UNLoginBean {
    private VideoBean softwareIntro;
    private VideoBean hardwareIntro;
    private VideoBean platformIntro;
    private String efficiencyUrl;
    private String economicUrl;
    /**
     * This servicePhone is independent of the one in TotalBean; setting one does not affect the
     * other.
     */
    private String servicePhone;
    private String securityUrl;

    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public UNLoginBean() {
    }

    /**
     * The last four parameters are all Strings, with servicePhone placed between economicUrl and
     * securityUrl; swapping any two compiles without complaint and stores, for example, a phone
     * number under securityUrl.
     */
    public UNLoginBean(VideoBean softwareIntro, VideoBean hardwareIntro, VideoBean platformIntro, String efficiencyUrl, String economicUrl, String servicePhone, String securityUrl) {
        this.softwareIntro = softwareIntro;
        this.hardwareIntro = hardwareIntro;
        this.platformIntro = platformIntro;
        this.efficiencyUrl = efficiencyUrl;
        this.economicUrl = economicUrl;
        this.servicePhone = servicePhone;
        this.securityUrl = securityUrl;
    }

    /**
     * Returns the stored VideoBean reference itself, so changes made through it reach this bean.
     */
    public VideoBean getSoftwareIntro() {
        return softwareIntro;
    }

    public void setSoftwareIntro(VideoBean softwareIntro) {
        this.softwareIntro = softwareIntro;
    }

    public VideoBean getHardwareIntro() {
        return hardwareIntro;
    }

    public void setHardwareIntro(VideoBean hardwareIntro) {
        this.hardwareIntro = hardwareIntro;
    }

    public VideoBean getPlatformIntro() {
        return platformIntro;
    }

    public void setPlatformIntro(VideoBean platformIntro) {
        this.platformIntro = platformIntro;
    }

    public String getEfficiencyUrl() {
        return efficiencyUrl;
    }

    public void setEfficiencyUrl(String efficiencyUrl) {
        this.efficiencyUrl = efficiencyUrl;
    }

    public String getEconomicUrl() {
        return economicUrl;
    }

    public void setEconomicUrl(String economicUrl) {
        this.economicUrl = economicUrl;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getSecurityUrl() {
        return securityUrl;
    }

    public void setSecurityUrl(String securityUrl) {
        this.securityUrl = securityUrl;
    }
}
