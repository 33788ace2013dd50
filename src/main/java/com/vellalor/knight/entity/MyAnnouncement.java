/*
 * Holds one announcement with its content, creation time, id, title and read flag, all as strings
 * that default to empty. Because the read flag is text, a caller compares it with "0" or "1"
 * rather than testing a boolean, and an unset flag is "", which matches neither.
 */
package com.vellalor.knight.entity;

/**
 * An announcement of the list answer (annoucements); is_readed "0" = unread, "1" = read.
 */
public class MyAnnouncement {
    private String content = "";
    private String created_at = "";
    private String id = "";
    private String is_readed = "";
    private String title = "";

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_readed() {
        return is_readed;
    }

    public void setIs_readed(String is_readed) {
        this.is_readed = is_readed;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
