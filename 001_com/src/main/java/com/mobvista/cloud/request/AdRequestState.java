/*
 * A mutable record for one ad request, holding its type, placement id, timestamp, banner view,
 * plugin, listener, collected URLs and three flags: ready, paused and showing. Each member is a
 * final setter or getter that stores or returns a field as given, with no validation and no
 * synchronization. Callers that share an instance must order their own reads and writes.
 */
package com.mobvista.cloud.request;

import com.mobvista.cloud.core.BannerAdView;
import com.mobvista.cloud.core.IPlugin;
import com.mobvista.cloud.sdk.AdListener;

import java.util.ArrayList;
import java.util.List;

final public class AdRequestState {

    private int adType;
    /**
     * Stored and returned as given; nothing here sets it automatically or checks its unit.
     */
    private long timestamp;
    private String placementId;
    private boolean ready;
    private boolean paused;
    private BannerAdView banner;
    private boolean showing;
    private IPlugin plugin;
    private AdListener listener;
    /**
     * A raw List that stays null until addUrl or setUrls sets it; getUrls returns this same
     * reference, not a copy.
     */
    private List urls;

    public final void setAdType(int ad_type) {
        this.adType = ad_type;
    }

    public final void setTimestamp(long time) {
        this.timestamp = time;
    }

    public final void setBanner(BannerAdView bv) {
        this.banner = bv;
    }

    public final void setPlugin(IPlugin ip) {
        this.plugin = ip;
    }

    public final void setListener(AdListener al) {
        this.listener = al;
    }

    /**
     * Creates the list on first use, so repeated calls append to one list, duplicates included.
     */
    public final void addUrl(String url) {
        if (this.urls == null) {
            this.urls = new ArrayList();
        }
        this.urls.add(url);
    }

    /**
     * Replaces the list outright, null included, discarding URLs added earlier.
     */
    public final void setUrls(List url) {
        this.urls = url;
    }

    /**
     * Ready, paused and showing are independent; setting one never changes the others.
     */
    public final void setReady(boolean r) {
        this.ready = r;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setPlacementId(String pid) {
        this.placementId = pid;
    }

    public final void setPaused(boolean p) {
        this.paused = p;
    }

    public final List getUrls() {
        return this.urls;
    }

    public final void setShowing(boolean s) {
        this.showing = s;
    }

    public final AdListener getListener() {
        return this.listener;
    }

    public final int getAdType() {
        return this.adType;
    }

    public final String getPlacementId() {
        return this.placementId;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final IPlugin getPlugin() {
        return this.plugin;
    }

    public final BannerAdView getBanner() {
        return this.banner;
    }

    public final boolean isShowing() {
        return this.showing;
    }

}
