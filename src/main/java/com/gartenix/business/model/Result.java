/*
 * Plain holder for one version entry, with version, forced-update flag, link and description all
 * kept as Strings in get and set pairs.
 */
package com.gartenix.business.model;

/**
 * One entry of the version file.
 */
public class Result {
    private String version;
    /**
     * The forced-update flag is a String, not a boolean, so readers compare its text rather than
     * test it directly.
     */
    private String forcedUpdate;
    private String trackViewUrl;
    private String description;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getForcedUpdate() {
        return forcedUpdate;
    }

    public void setForcedUpdate(String forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    public String getTrackViewUrl() {
        return trackViewUrl;
    }

    public void setTrackViewUrl(String trackViewUrl) {
        this.trackViewUrl = trackViewUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
