/*
 * Plain data holder for one course entry; each value is set and read back unchanged through its
 * own setter and getter, with no checks.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class Course {

    /**
     * id is a primitive int and reads 0 until set, while course_id is a separate String that is
     * never derived from it.
     */
    private int id;
    private String course_id;
    private String major_id;
    private String major_name;
    private String title;
    private String icon;
    private String brief;
    private String datems;
    /**
     * createdAt and updatedAt are kept as raw Strings; no date parsing or ordering happens here.
     */
    private String createdAt;
    private String updatedAt;
    /**
     * The three count fields are Strings, not numbers, so a caller that needs arithmetic must
     * parse them and handle null or non-numeric text itself.
     */
    private String s_count;
    private String d_count;
    private String p_count;

    public void setId(int id) {
        this.id = id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setMajor_id(String major_id) {
        this.major_id = major_id;
    }

    public void setMajor_name(String major_name) {
        this.major_name = major_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDatems(String datems) {
        this.datems = datems;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setS_count(String s_count) {
        this.s_count = s_count;
    }

    public void setD_count(String d_count) {
        this.d_count = d_count;
    }

    public void setP_count(String p_count) {
        this.p_count = p_count;
    }

    public int getId() {
        return id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getMajor_id() {
        return major_id;
    }

    public String getMajor_name() {
        return major_name;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getBrief() {
        return brief;
    }

    public String getDatems() {
        return datems;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getS_count() {
        return s_count;
    }

    public String getD_count() {
        return d_count;
    }

    public String getP_count() {
        return p_count;
    }
}
