/*
 * Holds one goods entry: a value, text, one image path, start and end dates as text, and a list of
 * Image entries that JSONField marks as an array of Image.
 */
package com.gartenix.business.model;

import com.gartenix.openapi.ann.JSONField;
import java.util.ArrayList;
import unnamed.BaseModel;

/**
 * A goods entry. Numbers start at -1 (not set).
 */
public class Goods extends unnamed.BaseModel {
    private double value = -1.0D;
    private String content;
    private String imagePath;
    /**
     * Start and end are plain text; nothing here parses or compares them, so an end before the
     * start is stored as given.
     */
    private String startDate;
    private String endDate;
    /**
     * Null until set; getImages returns the stored list itself.
     */
    @JSONField(isArray = true, classType = Image.class)
    private ArrayList<Image> images;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }
}
