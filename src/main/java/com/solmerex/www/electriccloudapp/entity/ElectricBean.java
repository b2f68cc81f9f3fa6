package com.solmerex.www.electriccloudapp.entity;

/** A table row holding either a one-value row or a three-phase row. */
public class ElectricBean {
    private GLYSBean glysBean;
    private OtherBean otherBean;

    public ElectricBean(GLYSBean glysBean, OtherBean otherBean) {
        this.glysBean = glysBean;
        this.otherBean = otherBean;
    }

    public GLYSBean getGlysBean() { return glysBean; }
    public OtherBean getOtherBean() { return otherBean; }
}
