/*
 * Carries a location in plain fields with get and set pairs, plus a Region list that the JSONField
 * annotation marks as an array with Region as its element class.
 */
package com.gartenix.business.model;

import com.gartenix.openapi.ann.JSONField;
import java.util.ArrayList;
import unnamed.BaseModel;

/**
 * A place: coordinates, region and street. Numbers start at -1 (not set).
 */
public class Address extends unnamed.BaseModel {
    /**
     * A stored -1.0 reads the same as never set, so a test for a given position compares against
     * -1.0.
     */
    private double latitude = -1.0D;
    private double longitude = -1.0D;
    private long regionId = -1;
    private String csm;
    private String street;
    /**
     * Null until set; no empty list is created, and getRegionInfo returns the stored list itself,
     * so changes to it change this Address.
     */
    @JSONField(isArray = true, classType = Region.class)
    private ArrayList<Region> regionInfo;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getRegionId() {
        return regionId;
    }

    public void setRegionId(long regionId) {
        this.regionId = regionId;
    }

    public String getCsm() {
        return csm;
    }

    public void setCsm(String csm) {
        this.csm = csm;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public ArrayList<Region> getRegionInfo() {
        return regionInfo;
    }

    public void setRegionInfo(ArrayList<Region> regionInfo) {
        this.regionInfo = regionInfo;
    }
}
