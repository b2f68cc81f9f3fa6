/*
 * One selectable entry in the handling-measure list. It holds its display text, whether the user
 * has chosen it, and whether it is the custom entry whose submitted text comes from the free-text
 * field instead of value.
 */
package com.solmerex.www.electriccloudapp.acty.smartelectricity;

public class ItemData {

    private String value;
    private boolean isChose;
    private boolean isLast;

    public ItemData(String value, boolean isChose, boolean isLast){
       this.value=value;
        this.isChose=isChose;
        this.isLast=isLast;
    }


    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChose() {
        return isChose;
    }

    public void setChose(boolean chose) {
        isChose = chose;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }
}
