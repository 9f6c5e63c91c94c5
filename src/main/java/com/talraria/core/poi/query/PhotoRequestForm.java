/*
 * Turns a stored Photo into parameters for the photo endpoint in SERVICE. It copies the photo's
 * reference and uses its width and height as the maximum size to request.
 */
package com.talraria.core.poi.query;

import com.talraria.core.poi.Photo;

public class PhotoRequestForm {
    public static final String SERVICE = "https://maps.googleapis.com/maps/api/place/photo";
    private String key, photoreference;
    private int maxwidth, maxheight;
    private boolean sensor;

    /**
     * The photo argument must be non-null, since its getters are called right away.
     */
    public PhotoRequestForm(String key, Photo photo) {
        setKey(key);
        // Sensor is always forced to true here, whatever the caller wants. Only setSensor
        // afterwards can change it.
        setSensor(true);
        setPhotoreference(photo.getPhotoReference());
        // The photo's own dimensions become the caps. For example, a 1600x1200 photo yields
        // maxwidth 1600 and maxheight 1200.
        setMaxwidth(photo.getWidth());
        setMaxheight(photo.getHeight());
    }

    public String getKey() {
        return key;
    }

    public int getMaxheight() {
        return maxheight;
    }

    public int getMaxwidth() {
        return maxwidth;
    }

    public String getPhotoreference() {
        return photoreference;
    }

    public boolean isSensor() {
        return sensor;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMaxheight(int maxheight) {
        this.maxheight = maxheight;
    }

    public void setMaxwidth(int maxwidth) {
        this.maxwidth = maxwidth;
    }

    public void setPhotoreference(String photoreference) {
        this.photoreference = photoreference;
    }

    public void setSensor(boolean sensor) {
        this.sensor = sensor;
    }
}
