/*
 * Inherits time, name, type, message and the viewed flag from ExceptionInfoNew and adds three
 * read-only strings, so it can be used wherever ExceptionInfoNew is expected.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 异常明细：另有类型编号 ai、所属站点 pname、告警性质 sta
 */
public class ExceptionInfo extends ExceptionInfoNew {
    private String ai;
    private String pname;
    private String sta;

    public String getAi() {
        return ai;
    }

    public String getPname() {
        return pname;
    }

    public String getSta() {
        return sta;
    }
}
