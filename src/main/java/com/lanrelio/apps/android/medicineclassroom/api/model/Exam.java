/*
 * Plain data holder for one exam entry; each field is set and read back unchanged through its
 * accessors, with no checks or derived values.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class Exam  {

    /**
     * id and exam_id are separate Strings; nothing keeps them consistent.
     */
    private String id;
    private String exam_id;
    private String college_id;
    private String college_name;
    private String major_id;
    private String major_name;
    private String icon;
    private String name;
    private String brief;
    private String level;
    /**
     * datems, createdAt and updatedAt are raw Strings; no parsing happens here.
     */
    private String datems;
    private String createdAt;
    private String updatedAt;
    /**
     * s_count and d_count are primitive ints and read 0 until set, unlike p_count, which reads
     * null.
     */
    private int s_count;
    private int d_count;
    /**
     * p_count is typed Object, so its getter returns whatever was stored uncast; callers must test
     * its runtime type before treating it as a number or as text.
     */
    private Object p_count;

    /**
     * subject_id and examitem_id are declared apart from the other fields and have their accessors
     * at the end of the class, but they are plain stored values like the rest.
     */
    private String subject_id;
    private String examitem_id;

    public void setId(String id) {
        this.id = id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public void setCollege_id(String college_id) {
        this.college_id = college_id;
    }

    public void setCollege_name(String college_name) {
        this.college_name = college_name;
    }

    public void setMajor_id(String major_id) {
        this.major_id = major_id;
    }

    public void setMajor_name(String major_name) {
        this.major_name = major_name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public void setS_count(int s_count) {
        this.s_count = s_count;
    }

    public void setD_count(int d_count) {
        this.d_count = d_count;
    }

    public void setP_count(Object p_count) {
        this.p_count = p_count;
    }

    public String getId() {
        return id;
    }

    public String getExam_id() {
        return exam_id;
    }

    public String getCollege_id() {
        return college_id;
    }

    public String getCollege_name() {
        return college_name;
    }

    public String getMajor_id() {
        return major_id;
    }

    public String getMajor_name() {
        return major_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getLevel() {
        return level;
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

    public int getS_count() {
        return s_count;
    }

    public int getD_count() {
        return d_count;
    }

    public Object getP_count() {
        return p_count;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getExamitem_id() {
        return examitem_id;
    }

    public void setExamitem_id(String examitem_id) {
        this.examitem_id = examitem_id;
    }
}
