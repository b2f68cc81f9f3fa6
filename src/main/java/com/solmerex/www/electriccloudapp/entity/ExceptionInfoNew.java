/*
 * click is the only field with a setter and defaults to false, so each record starts unviewed
 * until setClick(true) is called.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 预警明细：发生时间、名称、类型、详情；click 为本地已查看标记
 */
public class ExceptionInfoNew {
    private String ht;
    private String name;
    private String at;
    private String msg;
    private boolean click;

    public String getHt() {
        return ht;
    }

    public String getName() {
        return name;
    }

    public String getAt() {
        return at;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
