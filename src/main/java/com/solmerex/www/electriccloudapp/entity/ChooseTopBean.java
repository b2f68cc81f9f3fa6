/*
 * Holds one menu category and its items. Because it is Serializable, it can be passed whole, for
 * example as an Intent extra, as long as the list it holds is serializable too.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页菜单的一个分类（标签页）及其各项
 */
public class ChooseTopBean implements Serializable {
    private String ai;
    private String ac;
    private String prn;
    private String iv;
    private List<ChooseTopChild> childList;

    public String getAi() {
        return ai;
    }

    public String getAc() {
        return ac;
    }

    public String getPrn() {
        return prn;
    }

    public String getIv() {
        return iv;
    }

    public List<ChooseTopChild> getChildList() {
        return childList;
    }
}
