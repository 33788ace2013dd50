/*
 * Models one delivery order as a flat set of strings read and written through fastjson: identity
 * and status, the service type, the send, buy, receive and list stops with their address, phone
 * and latitude/longitude text, the goods and the charge breakdown. Four point getters build a new
 * AMap LatLonPoint from a stop's coordinate text on each call. They are excluded from
 * serialization, so fastjson writes only the stored strings. Every field defaults to "", which
 * keeps the plain getters from returning null but makes a point getter throw until both of that
 * stop's coordinates hold numbers.
 */
package com.vellalor.knight.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.services.core.LatLonPoint;

/**
 * An order as the server sends it; order_price holds the JSON text of its Price. The point getters
 * build the map points from the matching lat/lng texts and are not written back to JSON.
 */
public class OrderInfo {
    /**
     * id and order_id are separate fields, and nothing here derives one from the other.
     */
    private String id = "";
    private String order_id = "";
    /**
     * status, knight_type, is_share_order and knight_car_type hold codes as text, and this class
     * checks no allowed values.
     */
    private String status = "";
    private String created_at = "";
    private String knight_type = "";
    private String is_share_order = "";
    private String knight_car_type = "";
    private String start_time = "";
    private String remark = "";
    private String reason = "";
    /**
     * Each stop is described by an address, latitude, longitude and phone, and the
     * latitude/longitude pairs feed the point getters at the end of the class.
     */
    private String sender_address = "";
    private String sender_lat = "";
    private String sender_lng = "";
    private String sender_phone = "";
    /**
     * The buy_* group has the same shape as the sender group and feeds getBuyPoint.
     */
    private String buy_address = "";
    private String buy_lat = "";
    private String buy_lng = "";
    private String buy_phone = "";
    private String reciever_address = "";
    private String reciever_lat = "";
    private String reciever_lng = "";
    private String reciever_phone = "";
    /**
     * house_number has no coordinates of its own, and no point getter reads it.
     */
    private String house_number = "";
    /**
     * The list stop keeps its coordinates in list_address_lat and list_address_lng, and
     * getListPoint reads exactly these names.
     */
    private String list_address = "";
    private String list_address_lat = "";
    private String list_address_lng = "";
    private String list_content = "";
    private String list_phone = "";
    /**
     * list_time and real_time are kept as they are set; nothing here parses or compares them.
     */
    private String list_time = "";
    private String real_time = "";
    private String good_name = "";
    private String good_weight = "";
    /**
     * The charge fields from here on are decimal text, and this class computes no total from them.
     */
    private String good_charge = "";
    private String price_difference = "";
    private String subtotal = "";
    private String knight_charge = "";
    /**
     * front_money and balance_pay are independent texts; nothing here relates them to subtotal or
     * to each other.
     */
    private String front_money = "";
    private String balance_pay = "";
    /**
     * distance is text like every other field; distance_charge, weight_charge and remote_charge
     * are only stored, not derived here from distance or good_weight.
     */
    private String distance = "";
    private String distance_charge = "";
    private String weight_charge = "";
    private String remote_charge = "";
    /**
     * Because the field is a String, it is written and read back unchanged; a reader must parse it
     * a second time to get its fields, and the "" default gives it nothing to parse.
     */
    private String order_price = "";

    public String getId() {
        return id;
    }

    /**
     * The setters store whatever they receive, null included, so after setId(null) getId returns
     * null despite the "" default.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getKnight_type() {
        return knight_type;
    }

    public void setKnight_type(String knight_type) {
        this.knight_type = knight_type;
    }

    public String getIs_share_order() {
        return is_share_order;
    }

    public void setIs_share_order(String is_share_order) {
        this.is_share_order = is_share_order;
    }

    public String getKnight_car_type() {
        return knight_car_type;
    }

    public void setKnight_car_type(String knight_car_type) {
        this.knight_car_type = knight_car_type;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSender_address() {
        return sender_address;
    }

    public void setSender_address(String sender_address) {
        this.sender_address = sender_address;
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

    public String getSender_phone() {
        return sender_phone;
    }

    public void setSender_phone(String sender_phone) {
        this.sender_phone = sender_phone;
    }

    public String getBuy_address() {
        return buy_address;
    }

    public void setBuy_address(String buy_address) {
        this.buy_address = buy_address;
    }

    public String getBuy_lat() {
        return buy_lat;
    }

    public void setBuy_lat(String buy_lat) {
        this.buy_lat = buy_lat;
    }

    public String getBuy_lng() {
        return buy_lng;
    }

    public void setBuy_lng(String buy_lng) {
        this.buy_lng = buy_lng;
    }

    public String getBuy_phone() {
        return buy_phone;
    }

    public void setBuy_phone(String buy_phone) {
        this.buy_phone = buy_phone;
    }

    public String getReciever_address() {
        return reciever_address;
    }

    public void setReciever_address(String reciever_address) {
        this.reciever_address = reciever_address;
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

    public String getReciever_phone() {
        return reciever_phone;
    }

    public void setReciever_phone(String reciever_phone) {
        this.reciever_phone = reciever_phone;
    }

    public String getHouse_number() {
        return house_number;
    }

    public void setHouse_number(String house_number) {
        this.house_number = house_number;
    }

    public String getList_address() {
        return list_address;
    }

    public void setList_address(String list_address) {
        this.list_address = list_address;
    }

    public String getList_address_lat() {
        return list_address_lat;
    }

    public void setList_address_lat(String list_address_lat) {
        this.list_address_lat = list_address_lat;
    }

    public String getList_address_lng() {
        return list_address_lng;
    }

    public void setList_address_lng(String list_address_lng) {
        this.list_address_lng = list_address_lng;
    }

    public String getList_content() {
        return list_content;
    }

    public void setList_content(String list_content) {
        this.list_content = list_content;
    }

    public String getList_phone() {
        return list_phone;
    }

    public void setList_phone(String list_phone) {
        this.list_phone = list_phone;
    }

    public String getList_time() {
        return list_time;
    }

    public void setList_time(String list_time) {
        this.list_time = list_time;
    }

    public String getReal_time() {
        return real_time;
    }

    public void setReal_time(String real_time) {
        this.real_time = real_time;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public String getGood_weight() {
        return good_weight;
    }

    public void setGood_weight(String good_weight) {
        this.good_weight = good_weight;
    }

    public String getGood_charge() {
        return good_charge;
    }

    public void setGood_charge(String good_charge) {
        this.good_charge = good_charge;
    }

    public String getPrice_difference() {
        return price_difference;
    }

    public void setPrice_difference(String price_difference) {
        this.price_difference = price_difference;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getKnight_charge() {
        return knight_charge;
    }

    public void setKnight_charge(String knight_charge) {
        this.knight_charge = knight_charge;
    }

    public String getFront_money() {
        return front_money;
    }

    public void setFront_money(String front_money) {
        this.front_money = front_money;
    }

    public String getBalance_pay() {
        return balance_pay;
    }

    public void setBalance_pay(String balance_pay) {
        this.balance_pay = balance_pay;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistance_charge() {
        return distance_charge;
    }

    public void setDistance_charge(String distance_charge) {
        this.distance_charge = distance_charge;
    }

    public String getWeight_charge() {
        return weight_charge;
    }

    public void setWeight_charge(String weight_charge) {
        this.weight_charge = weight_charge;
    }

    public String getRemote_charge() {
        return remote_charge;
    }

    public void setRemote_charge(String remote_charge) {
        this.remote_charge = remote_charge;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    /**
     * serialize = false keeps this computed value out of fastjson output, so no senderPoint key
     * appears beside the stored strings; each call still builds a new point.
     */
    @JSONField(serialize = false)
    public LatLonPoint getSenderPoint() {
        // Latitude comes first and longitude second, e.g. sender_lat "31.2" and sender_lng "121.5"
        // give a point at latitude 31.2, longitude 121.5; empty or non-numeric text throws
        // NumberFormatException, and null throws NullPointerException.
        return new LatLonPoint(Double.parseDouble(sender_lat), Double.parseDouble(sender_lng));
    }

    @JSONField(serialize = false)
    public LatLonPoint getBuyPoint() {
        // Same conversion for the buy pair; it throws while either value is still the empty
        // default.
        return new LatLonPoint(Double.parseDouble(buy_lat), Double.parseDouble(buy_lng));
    }

    @JSONField(serialize = false)
    public LatLonPoint getListPoint() {
        // Same conversion for the list stop's pair of coordinates.
        return new LatLonPoint(Double.parseDouble(list_address_lat), Double.parseDouble(list_address_lng));
    }

    @JSONField(serialize = false)
    public LatLonPoint getRecieverPoint() {
        // Same conversion for the receiver pair; each call parses the text again.
        return new LatLonPoint(Double.parseDouble(reciever_lat), Double.parseDouble(reciever_lng));
    }
}
