// Stand-in for the module's missing EffectAnalysisBean: one day's 96 quarter-hour load values.
package ralvibex.www.xldz.com.myapplication.entity;

import java.util.List;

public class EffectAnalysisBean {
    private List<String> data;

    public List<String> getData() { return data; }
}
