// Stand-in for the module's missing OriginalSchemeBean: one control scheme as getAirMode lists it.
package ralvibex.www.xldz.com.myapplication.entity;

import java.util.List;

/**
 * Read-only holder for one scheme. Every field is private with no setter and no constructor, so
 * from outside it is filled only by reflection, such as a JSON parser. Any field the input lacks
 * stays null.
 */
public class OriginalSchemeBean {
    private String state, modeNum, name, type;
    /**
     * groups, tasks and fanTasks are independent lists; nothing here links a task to a particular
     * group.
     */
    private List<Group> groups;
    private List<Task> tasks;
    private List<FanTask> fanTasks;

    public String getState() { return state; }
    public String getModeNum() { return modeNum; }
    public String getName() { return name; }
    public String getType() { return type; }
    public List<Group> getGroups() { return groups; }
    public List<Task> getTasks() { return tasks; }
    public List<FanTask> getFanTasks() { return fanTasks; }

    /**
     * A group entry with only its name and its checked value, both as text.
     */
    public static class Group {
        private String checked, name;

        public String getChecked() { return checked; }
        public String getName() { return name; }
    }

    /**
     * One timed task. It keeps the day selection in seven separate fields, week0 to week6, next to
     * the start time, end time and settings, all as strings.
     */
    public static class Task {
        private String week0, week1, week2, week3, week4, week5, week6, startTime, endTime, innerMode, temperature,
                windSpeed, ctrlTime, onoff, modeSet, tempSet;

        public String getWeek0() { return week0; }
        public String getWeek1() { return week1; }
        public String getWeek2() { return week2; }
        public String getWeek3() { return week3; }
        public String getWeek4() { return week4; }
        public String getWeek5() { return week5; }
        public String getWeek6() { return week6; }
        public String getStartTime() { return startTime; }
        public String getEndTime() { return endTime; }
        public String getInnerMode() { return innerMode; }
        public String getTemperature() { return temperature; }
        public String getWindSpeed() { return windSpeed; }
        public String getCtrlTime() { return ctrlTime; }
        /**
         * The getter is getOnoff, lowercase o, unlike the getOnOff of the record and A/C classes.
         */
        public String getOnoff() { return onoff; }
        public String getModeSet() { return modeSet; }
        public String getTempSet() { return tempSet; }
    }

    /**
     * A fan task keeps its day selection in the single string weekStr, unlike Task's seven week
     * fields. Its valve, fan and temperature settings are strings as well.
     */
    public static class FanTask {
        private String weekStr, controlTime, controlModeStr, airModeStr, blowerTemp, onoff, exhaustValveStr, exhaustFanStr,
                newAirValveStr, blowerFanStr, runnerStr, waterValve;

        public String getWeekStr() { return weekStr; }
        public String getControlTime() { return controlTime; }
        public String getControlModeStr() { return controlModeStr; }
        public String getAirModeStr() { return airModeStr; }
        public String getBlowerTemp() { return blowerTemp; }
        public String getOnoff() { return onoff; }
        public String getExhaustValveStr() { return exhaustValveStr; }
        public String getExhaustFanStr() { return exhaustFanStr; }
        public String getNewAirValveStr() { return newAirValveStr; }
        public String getBlowerFanStr() { return blowerFanStr; }
        public String getRunnerStr() { return runnerStr; }
        public String getWaterValve() { return waterValve; }
    }
}
