package com.zaldetia.singtico.read_section;

/**
 * One article of the backend's "articles" collection; createdAt is in ms since the epoch.
 */
public class Article {
    private String title;
    private String subtitle;
    private String source;
    private String url;
    private long createdAt;

    public Article() {
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
