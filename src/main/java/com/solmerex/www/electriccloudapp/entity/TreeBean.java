package com.solmerex.www.electriccloudapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in written from its callers (PowerDigitalizeActivity, TreeSingleBean, TreeRightAdapter): one node of
 * the company tree with its load and whether it is picked for the simulated shutdown, filled by Gson.
 */
public class TreeBean implements Serializable {
    private String id;
    private String name;
    private String power;
    private State state = new State();
    private List<TreeBean> childList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPower() {
        return power;
    }

    public State getState() {
        return state;
    }

    public List<TreeBean> getChildList() {
        return childList;
    }

    public static class State implements Serializable {
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
