// Stand-in for the module's missing WindMachineSchemeItemData: one row (group x task) of a fan-coil/VRV scheme.
package ralvibex.www.xldz.com.myapplication.entity;

/**
 * Mutable row holder with eleven string fields, each with a getter and a setter, so code can build
 * rows field by field. OriginalSchemeBean.Task, by contrast, offers only getters.
 */
public class WindMachineSchemeItemData {
    /**
     * Several names differ from OriginalSchemeBean.Task's: innermode against innerMode, windspeed
     * against windSpeed, controlTime against ctrlTime, setMode against modeSet. JSON keyed by one
     * class's field names will not fill these fields by name.
     */
    private String name, cycle, openTime, closeTime, innermode, temperature, windspeed, controlTime, opencloseFlag, setMode, setTemperature;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCycle() { return cycle; }
    public void setCycle(String cycle) { this.cycle = cycle; }
    public String getOpenTime() { return openTime; }
    public void setOpenTime(String openTime) { this.openTime = openTime; }
    public String getCloseTime() { return closeTime; }
    public void setCloseTime(String closeTime) { this.closeTime = closeTime; }
    public String getInnermode() { return innermode; }
    public void setInnermode(String innermode) { this.innermode = innermode; }
    public String getTemperature() { return temperature; }
    public void setTemperature(String temperature) { this.temperature = temperature; }
    public String getWindspeed() { return windspeed; }
    public void setWindspeed(String windspeed) { this.windspeed = windspeed; }
    public String getControlTime() { return controlTime; }
    public void setControlTime(String controlTime) { this.controlTime = controlTime; }
    public String getOpencloseFlag() { return opencloseFlag; }
    public void setOpencloseFlag(String opencloseFlag) { this.opencloseFlag = opencloseFlag; }
    public String getSetMode() { return setMode; }
    public void setSetMode(String setMode) { this.setMode = setMode; }
    public String getSetTemperature() { return setTemperature; }
    public void setSetTemperature(String setTemperature) { this.setTemperature = setTemperature; }
}
