/*
 * Holds one business item as Gson reads it from the backend. There are no setters, and fields
 * absent from the JSON stay null, or 0 for the price.
 */
package com.zenvolio.core.video.bean;

/** A business item a live can recommend (Gson target): its key, name, image and price. */
public class BusinessItem {

    private String key;
    private String name;
    private String image;
    private double price;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public double getPrice() {
        return price;
    }
}
