/*
 * Holds the four text fields that Gson fills by field name from the server's JSON or the asset
 * JSON, and that it writes out when a post is sent. category has no setter, so here it is set only
 * by parsing.
 */
package com.soldelor.bean;

/**
 * A food post as the server and the bundled JSON feed give it.
 */
public class Post {
    private String title;
    private String description;
    private String imageUrl;
    private String category;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCategory() {
        return category;
    }
}
