package com.dalvator.dalvator.bean;

/**
 * The last known location (city and coordinates), shared by all screens; empty until a
 * location fix is stored.
 */
public class LocationBean {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final LocationBean instance = new LocationBean();

    public String city;
    /**
     * Until a fix is stored, city is null and lat and lng read 0.0, which looks the same as a real
     * 0,0 position.
     */
    public double lat;
    public double lng;

    private LocationBean() {
    }

    public static LocationBean getInstance() {
        return instance;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
