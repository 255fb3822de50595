/*
 * A mutable bean with plain getters and setters, where int fields stay 0 and lists stay null until
 * set. It implements Serializable because Property writes its development unit groups with
 * writeSerializable, and that write reaches these objects through DevelopmentUnitGroup.
 */
package com.project.vivareal.pojos;

import java.io.Serializable;
import java.util.List;

/**
 * One unit type of a development: its sizes, photos and sale price.
 */
public class DevelopmentUnitTypeResource implements Serializable {

    private String unitTypeId;
    private int area;
    private int privateArea;
    private int rooms;
    private int bathrooms;
    private int garages;
    /**
     * The classes of these list objects must serialize too, or writing the owning Property fails
     * with an exception.
     */
    private List<String> thumbnails;
    private List<String> images;
    /**
     * An int, so a price with a fractional part cannot be held and the value cannot go above
     * 2,147,483,647.
     */
    private int salePrice;

    public String getUnitTypeId() {
        return unitTypeId;
    }

    public void setUnitTypeId(String unitTypeId) {
        this.unitTypeId = unitTypeId;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getPrivateArea() {
        return privateArea;
    }

    public void setPrivateArea(int privateArea) {
        this.privateArea = privateArea;
    }

    public int getRooms() {
        return rooms;
    }

    public void setRooms(int rooms) {
        this.rooms = rooms;
    }

    public int getBathrooms() {
        return bathrooms;
    }

    public void setBathrooms(int bathrooms) {
        this.bathrooms = bathrooms;
    }

    public int getGarages() {
        return garages;
    }

    public void setGarages(int garages) {
        this.garages = garages;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(List<String> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }
}
