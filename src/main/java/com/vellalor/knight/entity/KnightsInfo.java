/*
 * Describes one knight as strings: id, name, mobile, the allowed and actual weight, a share-order
 * flag and a position. Every field defaults to an empty string and nothing is parsed or validated,
 * so a caller that needs latitude or longitude as numbers must convert them and handle the empty
 * default.
 */
package com.vellalor.knight.entity;

/**
 * A knight as stored in the sync tree under knights/<id>; latitude and longitude are set from the
 * geo query that found it.
 */
public class KnightsInfo {
    private String allow_weight = "";
    private String id = "";
    private String is_share_order = "";
    /**
     * An unset coordinate is "", which Double.parseDouble rejects with a NumberFormatException.
     */
    private String latitude = "";
    private String longitude = "";
    private String mobile = "";
    private String name = "";
    private String real_weight = "";

    public String getAllow_weight() {
        return allow_weight;
    }

    public void setAllow_weight(String allow_weight) {
        this.allow_weight = allow_weight;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_share_order() {
        return is_share_order;
    }

    public void setIs_share_order(String is_share_order) {
        this.is_share_order = is_share_order;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReal_weight() {
        return real_weight;
    }

    public void setReal_weight(String real_weight) {
        this.real_weight = real_weight;
    }
}
