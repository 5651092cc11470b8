/*
 * Holds the fields of one ad response, including name, description, image, click, link and
 * tracking URLs, priority, code, count and an extras map. Every field is set and read through
 * final accessors that store values as given, without validation. The public static STATE values
 * number lifecycle states from 0 to 4, and the two LIMIT values are plain numbers.
 */
package com.mobvista.cloud.request;

import java.util.Map;

final public class AdResponse {

    /**
     * These are non-final statics, so one value is shared by every instance and any code can
     * reassign it.
     */
    public static int STATE_IDLE = 0;
    public static int STATE_LOADING = 1;
    public static int STATE_READY = 2;
    public static int STATE_FAILED = 3;
    public static int STATE_CLOSED = 4;

    public static int LIMIT_MAX = 100;
    public static int LIMIT_EXTENDED = 400;
    /**
     * Priority, code and count stay 0 until their setters are called.
     */
    private int priority;
    private int code;
    private int count;
    /**
     * A raw Map kept by reference, so changes made by the caller after setExtras show through
     * getExtras.
     */
    private Map extras;
    private String name;
    private String image_url;
    private String click_url;
    private String link;
    private String tracking_url;
    private String description;

    public final String getName() {
        return this.name;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setExtras(Map extra) {
        this.extras = extra;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCount(int c) {
        this.count = c;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setImageUrl(String url) {
        this.image_url = url;
    }

    public final void setPriority(int prio) {
        this.priority = prio;
    }

    public final String getImageUrl() {
        return this.image_url;
    }

    public final void setTrackingUrl(String url) {
        this.tracking_url = url;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setClickUrl(String url) {
        this.click_url = url;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final void setLink(String url) {
        this.link = url;
    }

    public final String getTrackingUrl() {
        return this.tracking_url;
    }

    public final void setPlaceholder(String t) {

    }

    public final String getClickUrl() {
        return this.click_url;
    }

    public final Map getExtras() {
        return this.extras;
    }

    public final String getLink() {
        return this.link;
    }

}
