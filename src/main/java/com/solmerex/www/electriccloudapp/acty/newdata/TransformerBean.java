package com.solmerex.www.electriccloudapp.acty.newdata;

/** A transformer of the power-factor reply's tfList (Gson: tid, name). */
public class TransformerBean extends com.solmerex.www.electriccloudapp.entity.TransformerBean {
    TransformerBean() {
        super(null, null);
    }
}
