/*
 * Describes one row of a flattened tree display: its level, name, visibility, open state, flags
 * for a following sibling and for children, a per-level lineList, and the TreeBean it shows. The
 * defaults describe a visible, open node at level 1 with an empty name and no siblings or
 * children. The class is Serializable, so writing it also writes bean and lineList, and the
 * referenced TreeBean must be serializable at that moment.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TreeSingleBean implements Serializable {
    private boolean isVisiable = true;//是否可见

    private int level = 1;//节点的级别
    private String name = "";
    /**
     * This class does not tie the size of lineList to level; whoever builds the rows must keep the
     * two consistent for drawing.
     */
    private List<Boolean> lineList = new ArrayList<>();//为每一层是否显示竖线而建立的集合
    private boolean isOpen = true;//是否展开
    private boolean hasNextBro = false;//是否有同级节点
    private boolean hasChild = false;//是否有子节点
    /**
     * bean starts null; every getBean caller must handle a row that has no TreeBean attached.
     */
    private TreeBean bean;

    public boolean isVisiable() {
        return isVisiable;
    }

    /**
     * Writes the field isVisiable; the accessor pair isVisiable and setVisiable is spelled the
     * same way, so renaming one without the other splits the property.
     */
    public void setVisiable(boolean visiable) {
        isVisiable = visiable;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Boolean> getLineList() {
        return lineList;
    }

    public void setLineList(List<Boolean> lineList) {
        this.lineList = lineList;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isHasNextBro() {
        return hasNextBro;
    }

    public void setHasNextBro(boolean hasNextBro) {
        this.hasNextBro = hasNextBro;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public TreeBean getBean() {
        return bean;
    }

    public void setBean(TreeBean bean) {
        this.bean = bean;
    }
}
