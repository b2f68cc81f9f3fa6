/*
 * One read-only row of four strings; with no constructor arguments or setters, its fields can be
 * filled only by reflection, as a JSON mapper does.
 */
package com.solmerex.www.electriccloudapp.entity;

/**
 * 专家建议 (getElecExamSuggest result.list row).
 */
public class PowerTestFiles {
    private String index, name, problemDetail, suggestions;

    public String getIndex() { return index; }
    public String getName() { return name; }
    public String getProblemDetail() { return problemDetail; }
    public String getSuggestions() { return suggestions; }
}
