/*
 * Serializable data holder for one resource entry; every field is set and read back unchanged
 * through its accessors, with no checks or derived values.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, unlike News, so Java serialization computes one from the class
 * shape and changing the fields can make earlier serialized Resource objects fail to deserialize.
 */
public class Resource implements Serializable {

    /**
     * id is a primitive int and reads 0 until set; resource_id is a separate String with no link
     * kept to it.
     */
    private int id;
    private String resource_id;
    private String major_id;
    private String major_name;
    private String subject_id;
    private String subject_name;
    private String title;
    private String brief;
    private String icon;
    /**
     * file holds a String exactly as given; nothing here checks or resolves it.
     */
    private String file;
    private String level;
    /**
     * datems, createdAt and updatedAt are raw Strings, not parsed here.
     */
    private String datems;
    private String createdAt;
    private String updatedAt;
    /**
     * The three count fields are Strings, so numeric use needs parsing, with null and non-numeric
     * text handled by the caller.
     */
    private String s_count;
    private String d_count;
    private String p_count;
    private String shared_page_url;
    /**
     * file_size is also a String, so any size arithmetic or unit formatting must be done by the
     * caller.
     */
    private String file_size;

    public void setId(int id) {
        this.id = id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public void setMajor_id(String major_id) {
        this.major_id = major_id;
    }

    public void setMajor_name(String major_name) {
        this.major_name = major_name;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setFile(String file) {
        this.file = file;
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

    public String getResource_id() {
        return resource_id;
    }

    public String getMajor_id() {
        return major_id;
    }

    public String getMajor_name() {
        return major_name;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getFile() {
        return file;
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

    public String getS_count() {
        return s_count;
    }

    public String getD_count() {
        return d_count;
    }

    public String getP_count() {
        return p_count;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getShared_page_url() {
        return shared_page_url;
    }

    public void setShared_page_url(String shared_page_url) {
        this.shared_page_url = shared_page_url;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }
}
