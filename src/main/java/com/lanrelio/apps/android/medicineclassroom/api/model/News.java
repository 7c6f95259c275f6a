/*
 * Serializable data holder for one news entry; every field is set and read back unchanged through
 * its accessors, with no checks or derived values.
 */
package com.lanrelio.apps.android.medicineclassroom.api.model;

import java.io.Serializable;

public class News implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized News objects readable after compatible
     * field changes; changing this number makes them fail to deserialize.
     */
    private static final long serialVersionUID = -7046824618747858768L;

    private String id;
    private String news_id;
    private String type_id;
    private String type_name;
    private String title;
    private String brief;
    private String icon;
    /**
     * content and html are separate fields; neither is produced from the other here.
     */
    private String content;
    private String html;
    /**
     * from is a String here, unlike the int field of the same name in Chapter.
     */
    private String from;
    /**
     * datems, createdAt and updatedAt are raw Strings; no parsing happens here.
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
    /**
     * shared_page_url is stored as given with no format check; its accessors sit at the end of the
     * class.
     */
    private String shared_page_url;

    public void setId(String id) {
        this.id = id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setFrom(String from) {
        this.from = from;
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

    public String getId() {
        return id;
    }

    public String getNews_id() {
        return news_id;
    }

    public String getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }

    public String getHtml() {
        return html;
    }

    public String getFrom() {
        return from;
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

    public String getShared_page_url() {
        return shared_page_url;
    }

    public void setShared_page_url(String shared_page_url) {
        this.shared_page_url = shared_page_url;
    }
}
