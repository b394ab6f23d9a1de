/*
 * Serializable news entry; only time, content and href are public, while the source website and
 * date set by the constructor stay private with no accessors.
 */
package com.obrenix.edu.jiaowu.model;

import java.io.Serializable;

@SuppressWarnings("unused")
public final class NewsItem implements Serializable {
    public String time, content, href;
    private String curWebsite, date;

    public NewsItem() {
    }

    public NewsItem(String curWebsite, String time, String content, String href, String date) {
        this.curWebsite = curWebsite;
        this.time = time;
        this.content = content;
        this.href = href;
        this.date = date;
    }
}
