package com.solmerex.www.electriccloudapp.entity;

/**
 * 弹出菜单的一项：显示名称和编号
 */
public class PopItem {
    private String name;
    private String id;

    public PopItem(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
