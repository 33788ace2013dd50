/*
 * Carries one past order's summary as plain strings: addresses for the send, buy, receive and list
 * stops, plus goods weight, distance, time, status and subtotal. Every field starts as an empty
 * string, so a getter returns "" rather than null unless a setter was given null. No value is
 * parsed or checked here, so numbers such as distance or subtotal stay text and the reader must
 * convert them.
 */
package com.vellalor.knight.entity;

/**
 * An order of the knight's history, read back from the order JSON that MyOrderActivity hands to
 * HistoryOrderDetActivity.
 */
public class HistoryOrder {
    /**
     * The accessor names decide the property name each value is exposed under, so renaming a
     * getter or setter renames that property.
     */
    private String buy_address = "";
    private String distance = "";
    private String good_weight = "";
    private String id = "";
    private String list_address = "";
    private String list_content = "";
    private String list_time = "";
    private String reciever_address = "";
    private String sender_address = "";
    /**
     * status is kept as the text it arrived with; this class enforces no set of allowed values.
     */
    private String status = "";
    private String subtotal = "";

    public String getBuy_address() {
        return buy_address;
    }

    public void setBuy_address(String buy_address) {
        this.buy_address = buy_address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getGood_weight() {
        return good_weight;
    }

    public void setGood_weight(String good_weight) {
        this.good_weight = good_weight;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getList_address() {
        return list_address;
    }

    public void setList_address(String list_address) {
        this.list_address = list_address;
    }

    public String getList_content() {
        return list_content;
    }

    public void setList_content(String list_content) {
        this.list_content = list_content;
    }

    public String getList_time() {
        return list_time;
    }

    public void setList_time(String list_time) {
        this.list_time = list_time;
    }

    public String getReciever_address() {
        return reciever_address;
    }

    public void setReciever_address(String reciever_address) {
        this.reciever_address = reciever_address;
    }

    public String getSender_address() {
        return sender_address;
    }

    public void setSender_address(String sender_address) {
        this.sender_address = sender_address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }
}
