/*
 * Plain data holder for one chapter entry; each field is written through its setter and read back
 * unchanged by its getter, with no checks or derived values.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

public class Chapter{
    /**
     * id and chapter_id are separate Strings; setting one never changes the other, and nothing
     * here keeps them consistent.
     */
    private String id;
    private String chapter_id;
    private String parent_id;
    private String parent_name;
    private String title;
    private String src;
    private String brief;
    private String datems;
    /**
     * createdAt and updatedAt are typed Object, so the getters return whatever was stored uncast
     * and callers must test the runtime type before use.
     */
    private Object createdAt;
    private Object updatedAt;
    /**
     * video_page_url and course_shared_page_url are stored exactly as given; no URL format is
     * checked.
     */
    private String  video_page_url;
    /**
     * from is a primitive int, so it reads 0 until set rather than null.
     */
    private int from;
    private String  course_shared_page_url;

    public void setId(String id) {
        this.id = id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDatems(String datems) {
        this.datems = datems;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getId() {
        return id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getParent_name() {
        return parent_name;
    }

    public String getTitle() {
        return title;
    }

    public String getSrc() {
        return src;
    }

    public String getBrief() {
        return brief;
    }

    public String getDatems() {
        return datems;
    }

    public Object getCreatedAt() {
        return createdAt;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public String getVideo_page_url() {
        return video_page_url;
    }

    public void setVideo_page_url(String video_page_url) {
        this.video_page_url = video_page_url;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getCourse_shared_page_url() {
        return course_shared_page_url;
    }

    public void setCourse_shared_page_url(String course_shared_page_url) {
        this.course_shared_page_url = course_shared_page_url;
    }
}
