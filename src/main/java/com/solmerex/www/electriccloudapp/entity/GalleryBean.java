package com.solmerex.www.electriccloudapp.entity;

/** A point (or day) shown in a search list or table: id, name and the followed flag. */
public class GalleryBean {
    private String devcie_id;
    private String devcie_name;
    private String devcie_favour;

    public GalleryBean(String devcie_id, String devcie_name, String devcie_favour) {
        this.devcie_id = devcie_id;
        this.devcie_name = devcie_name;
        this.devcie_favour = devcie_favour;
    }

    public String getDevcie_id() { return devcie_id; }
    public String getDevcie_name() { return devcie_name; }
    public String getDevcie_favour() { return devcie_favour; }
}
