/*
 * Holds one route as strings: start and end addresses, sender and receiver coordinates, an id and
 * two price texts. knight_price and knight_share_price carry nested JSON as plain strings, so
 * every use needs a second parse, and their "" default gives that parse nothing to read. The
 * coordinates are text as well, and this class has no point getter for them.
 */
package com.vellalor.knight.entity;

/**
 * A same-city freight route. knight_price and knight_share_price hold the JSON text of the route's
 * price arrays, which the screens parse again.
 */
public class Route_Lines {
    private String end_address = "";
    private String id = "";
    private String knight_price = "";
    /**
     * The shared-order prices are kept apart from knight_price, so a caller chooses between the
     * two texts before parsing.
     */
    private String knight_share_price = "";
    /**
     * The coordinates stay text, and Double.parseDouble throws NumberFormatException on an unset
     * one.
     */
    private String reciever_lat = "";
    private String reciever_lng = "";
    private String sender_lat = "";
    private String sender_lng = "";
    private String start_address = "";

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKnight_price() {
        return knight_price;
    }

    public void setKnight_price(String knight_price) {
        this.knight_price = knight_price;
    }

    public String getKnight_share_price() {
        return knight_share_price;
    }

    public void setKnight_share_price(String knight_share_price) {
        this.knight_share_price = knight_share_price;
    }

    public String getReciever_lat() {
        return reciever_lat;
    }

    public void setReciever_lat(String reciever_lat) {
        this.reciever_lat = reciever_lat;
    }

    public String getReciever_lng() {
        return reciever_lng;
    }

    public void setReciever_lng(String reciever_lng) {
        this.reciever_lng = reciever_lng;
    }

    public String getSender_lat() {
        return sender_lat;
    }

    public void setSender_lat(String sender_lat) {
        this.sender_lat = sender_lat;
    }

    public String getSender_lng() {
        return sender_lng;
    }

    public void setSender_lng(String sender_lng) {
        this.sender_lng = sender_lng;
    }

    public String getStart_address() {
        return start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }
}
