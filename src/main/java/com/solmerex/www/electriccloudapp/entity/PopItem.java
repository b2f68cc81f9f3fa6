package com.solmerex.www.electriccloudapp.entity;

/** An entry of a pop-up choice list: the name shown and its id. */
public class PopItem {
    private String name, id;

    public PopItem(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() { return name; }
    public String getId() { return id; }
}
