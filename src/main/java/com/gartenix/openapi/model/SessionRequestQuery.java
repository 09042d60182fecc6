/*
 * Session-start query that adds device details to the action-bearing request query: info string,
 * token, type, language, model, app version, screen size and resolution.
 * SessionRequest.setSessionData sets all eight of these fields from the running device.
 */
package com.gartenix.openapi.model;

import com.gartenix.openapi.ann.JSONField;

public class SessionRequestQuery extends RequestQuery {
    /**
     * This is the only field here renamed on the wire, to "info"; SessionRequest stores the
     * Android release string in it.
     */
    @JSONField(name = "info")
    private String deviceInfo;
    /**
     * Holds either the token read from preferences or, when none is stored, the encrypted id from
     * SessionRequest.getDeviceId.
     */
    private String deviceToken;
    /**
     * deviceType and lang start at -1 as an unset marker; SessionRequest overwrites them with 32
     * or 2, and with 2502.
     */
    private int deviceType = -1;
    private int lang = -1;

    private String model;
    private String resolution;

    private String screenSize;
    private String version;

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getLang() {
        return lang;
    }

    public String getModel() {
        return model;
    }

    public String getResolution() {
        return resolution;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public String getVersion() {
        return version;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
