/*
 * Holds one entry of the home list as filled by Gson: a type code, an id, a name, and current and
 * previous description and amount strings, all kept as text.
 */
package com.solmerex.www.electriccloudapp.fragment.expandhome;

public class PowerSourceBean {
    private String id;
    private String type;
    private String name;
    private String lastDesc;
    /**
     * Shown as the row's description; FragmentHome also takes the unit from its last parenthesised
     * part through getUnit.
     */
    private String curDesc;
    private String doseCurMonth;
    private String doseLastMonth;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastDesc() {
        return lastDesc;
    }

    public void setLastDesc(String lastDesc) {
        this.lastDesc = lastDesc;
    }

    public String getCurDesc() {
        return curDesc;
    }

    public void setCurDesc(String curDesc) {
        this.curDesc = curDesc;
    }

    public String getDoseCurMonth() {
        return doseCurMonth;
    }

    public void setDoseCurMonth(String doseCurMonth) {
        this.doseCurMonth = doseCurMonth;
    }

    public String getDoseLastMonth() {
        return doseLastMonth;
    }

    public void setDoseLastMonth(String doseLastMonth) {
        this.doseLastMonth = doseLastMonth;
    }

    /**
     * Codes for five source types, compared with getType in FragmentHome and HomeAdapter. Codes
     * "6", "7" and "8" are handled there too, but only as literals, with no constant here.
     */
    public interface TYPE {
        String COAL = "4";
        String OIL = "3";
        String GAS = "2";
        String WATER = "1";
        String TELEGRAM = "5";

    }
}
