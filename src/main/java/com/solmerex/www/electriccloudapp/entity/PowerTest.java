/*
 * Serializable container for one test result: score, exam counts, rank and problem count held as
 * strings, a list of PowerTestInfo items and an id. Serialization covers the nested list, so the
 * stored list must itself be serializable.
 */
package com.solmerex.www.electriccloudapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：红外的实体类
 */
public class PowerTest implements Serializable
{
    /**
     * Numbers are kept as text; parse them before comparing, since "10" sorts before "9" as a
     * string.
     */
    private String score; //分数
    private String totalExam; //总计
    private String constantExam; //固定
    private String rank;  //排名
    private String problemItemCount; //问题数量
    /**
     * The getter and setter share this reference, so changes made through getList alter this
     * object.
     */
    private List<PowerTestInfo> list; //列表
    private String rid; //id

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTotalExam() {
        return totalExam;
    }

    public void setTotalExam(String totalExam) {
        this.totalExam = totalExam;
    }

    public String getConstantExam() {
        return constantExam;
    }

    public void setConstantExam(String constantExam) {
        this.constantExam = constantExam;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getProblemItemCount() {
        return problemItemCount;
    }

    public void setProblemItemCount(String problemItemCount) {
        this.problemItemCount = problemItemCount;
    }

    public List<PowerTestInfo> getList() {
        return list;
    }

    public void setList(List<PowerTestInfo> list) {
        this.list = list;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
