/*
 * Groups four strings, servicePhone and three address fields, with three intro objects into one
 * holder. The constructor fills all seven fields at once in its parameter order, and each field
 * can then be replaced through its setter. Nothing is checked, copied or defaulted, so nulls pass
 * straight through and the intro objects stay the very references the caller passed in.
 */
package com.solmerex.www.electriccloudapp.entity.notloggedin;

public class Notloggedin {

    private String servicePhone;
    private String securityUrl;
    private String economicUrl;
    private String efficiencyUrl;
    private PlatformIntro platformIntro;
    private HardwareIntro hardwareIntro;
    private SoftwareIntro softwareIntro;

    /**
     * This is the only constructor, so every instance starts from all seven values; the three
     * String parameters after servicePhone share a type, so their order (security, economic,
     * efficiency) is easy to mix up and the compiler will not catch it.
     */
    public Notloggedin(String servicePhone, String securityUrl, String economicUrl, String efficiencyUrl, PlatformIntro platformIntro, HardwareIntro hardwareIntro, SoftwareIntro softwareIntro) {
        this.servicePhone = servicePhone;
        this.securityUrl = securityUrl;
        this.economicUrl = economicUrl;
        this.efficiencyUrl = efficiencyUrl;
        this.platformIntro = platformIntro;
        this.hardwareIntro = hardwareIntro;
        this.softwareIntro = softwareIntro;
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

    public String getEconomicUrl() {
        return economicUrl;
    }

    public void setEconomicUrl(String economicUrl) {
        this.economicUrl = economicUrl;
    }

    public String getEfficiencyUrl() {
        return efficiencyUrl;
    }

    public void setEfficiencyUrl(String efficiencyUrl) {
        this.efficiencyUrl = efficiencyUrl;
    }

    public PlatformIntro getPlatformIntro() {
        return platformIntro;
    }

    public void setPlatformIntro(PlatformIntro platformIntro) {
        this.platformIntro = platformIntro;
    }

    public HardwareIntro getHardwareIntro() {
        return hardwareIntro;
    }

    public void setHardwareIntro(HardwareIntro hardwareIntro) {
        this.hardwareIntro = hardwareIntro;
    }

    public SoftwareIntro getSoftwareIntro() {
        return softwareIntro;
    }

    public void setSoftwareIntro(SoftwareIntro softwareIntro) {
        this.softwareIntro = softwareIntro;
    }
}
