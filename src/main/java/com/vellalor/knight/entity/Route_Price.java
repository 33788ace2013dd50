/*
 * Holds one period and its price as two strings, each starting empty, so a getter returns "" until
 * its setter runs; setters store their argument as given, null included.
 */
package com.vellalor.knight.entity;

/**
 * One period of a route's price array.
 */
public class Route_Price {
    private String period = "";
    private String price = "";

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
