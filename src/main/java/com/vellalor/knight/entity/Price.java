/*
 * Holds one price table as strings: an id, the service type, a current-price flag, a base price
 * with the weight, distance and time it covers, a per-unit rate for going beyond each of those,
 * and a period. No arithmetic happens here, so a caller that reads the rates must parse each text
 * and handle the empty default.
 */
package com.vellalor.knight.entity;

/**
 * One price table: start price with the weight, distance and time it includes, and the rates beyond
 * them; knight_type "1" 帮我送, "2" 帮我买, "3" 代排队, "4" 同城货运; is_current_price "1" = current.
 */
public class Price {
    private String id = "";
    /**
     * knight_type is text that is matched against codes by equals, and an unset table holds "",
     * which matches none of them.
     */
    private String knight_type = "";
    /**
     * is_current_price is text, so a reader checks it with equals("1"), and the empty default
     * counts as not current under that test.
     */
    private String is_current_price = "";
    private String price = "";
    private String basic_weight = "";
    private String basic_distance = "";
    private String basic_time = "";
    private String weight_price = "";
    private String distance_price = "";
    private String time_price = "";
    /**
     * period is stored exactly as set, and nothing in this class gives it a unit.
     */
    private String period = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKnight_type() {
        return knight_type;
    }

    public void setKnight_type(String knight_type) {
        this.knight_type = knight_type;
    }

    public String getIs_current_price() {
        return is_current_price;
    }

    public void setIs_current_price(String is_current_price) {
        this.is_current_price = is_current_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBasic_weight() {
        return basic_weight;
    }

    public void setBasic_weight(String basic_weight) {
        this.basic_weight = basic_weight;
    }

    public String getBasic_distance() {
        return basic_distance;
    }

    public void setBasic_distance(String basic_distance) {
        this.basic_distance = basic_distance;
    }

    public String getBasic_time() {
        return basic_time;
    }

    public void setBasic_time(String basic_time) {
        this.basic_time = basic_time;
    }

    public String getWeight_price() {
        return weight_price;
    }

    public void setWeight_price(String weight_price) {
        this.weight_price = weight_price;
    }

    public String getDistance_price() {
        return distance_price;
    }

    public void setDistance_price(String distance_price) {
        this.distance_price = distance_price;
    }

    public String getTime_price() {
        return time_price;
    }

    public void setTime_price(String time_price) {
        this.time_price = time_price;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
