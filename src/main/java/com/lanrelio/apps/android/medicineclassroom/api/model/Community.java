/*
 * A serializable community record with a getter and a setter for every field.
 * AllCommunityListBean's entries and CommunityDetailResult carry it. Every count and flag,
 * including g_count, t_count and if_g, is kept as a String, so a caller must parse it before any
 * arithmetic or comparison and must handle null when a response leaves the field out.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.io.Serializable;

public class Community implements Serializable {

    /**
     * Java serialization compares this value when reading a Community back; changing it makes
     * previously serialized instances fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * community_id and id are separate fields with separate setters, and nothing here keeps them
     * equal.
     */
    private String community_id;
    private String name;
    private String icon;
    private String title;
    private String g_count;
    private String t_count;
    private String id;
    private String if_g;
    private String createdAt;
    private String updatedAt;

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getG_count() {
        return g_count;
    }

    public void setG_count(String g_count) {
        this.g_count = g_count;
    }

    public String getT_count() {
        return t_count;
    }

    public void setT_count(String t_count) {
        this.t_count = t_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIf_g() {
        return if_g;
    }

    public void setIf_g(String if_g) {
        this.if_g = if_g;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
