/*
 * Holds the knight's account and dashboard figures as plain strings with a getter and a setter
 * each and no logic of its own. Every field except the portrait url starts as an empty string, so
 * a value never set reads back as "" rather than null. Setters store their argument as given, so
 * null can still come in through them. Counts, weights, money and flags are all kept as text, and
 * a caller must parse them before any arithmetic or comparison.
 */
package com.vellalor.knight.entity;

/**
 * The knight's account and dashboard figures: the top-level keys of the login and getUserdata
 * answers (also kept as the pref "json").
 */
public class UserInfo {
    /**
     * Starts empty like every field below it except the portrait url. An empty string, not null,
     * is what an unset value reads back as.
     */
    private String account = "";
    private String allow_weight = "";
    private String branch_id = "";
    /**
     * This count is text. A caller doing sums must parse it and cope with an empty or non-numeric
     * value.
     */
    private String completed_orders_number = "";
    private String driver_mini_charge = "";
    private String incomes_count_today = "";
    /**
     * Flags such as this one and is_share_order are strings too. Nothing here checks or limits
     * their values.
     */
    private String is_crown = "";
    private String is_share_order = "";
    private String knight_cancel_order = "";
    private String knight_id = "";
    // Picasso refuses an empty path but takes null (no picture).
    private String knight_portrait_url;
    private String knight_withdraw_model = "";
    private String knight_withdraw_status = "";
    private String mini_saving = "";
    private String mobile = "";
    private String name = "";
    private String orders_count_today = "";
    private String real_weight = "";
    private String saving = "";
    private String status = "";
    private String total_undone_orders_number = "";
    private String unread_annoucement_count = "";
    private String version_number = "";

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAllow_weight() {
        return allow_weight;
    }

    public void setAllow_weight(String allow_weight) {
        this.allow_weight = allow_weight;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getCompleted_orders_number() {
        return completed_orders_number;
    }

    public void setCompleted_orders_number(String completed_orders_number) {
        this.completed_orders_number = completed_orders_number;
    }

    public String getDriver_mini_charge() {
        return driver_mini_charge;
    }

    public void setDriver_mini_charge(String driver_mini_charge) {
        this.driver_mini_charge = driver_mini_charge;
    }

    public String getIncomes_count_today() {
        return incomes_count_today;
    }

    public void setIncomes_count_today(String incomes_count_today) {
        this.incomes_count_today = incomes_count_today;
    }

    public String getIs_crown() {
        return is_crown;
    }

    public void setIs_crown(String is_crown) {
        this.is_crown = is_crown;
    }

    public String getIs_share_order() {
        return is_share_order;
    }

    public void setIs_share_order(String is_share_order) {
        this.is_share_order = is_share_order;
    }

    public String getKnight_cancel_order() {
        return knight_cancel_order;
    }

    public void setKnight_cancel_order(String knight_cancel_order) {
        this.knight_cancel_order = knight_cancel_order;
    }

    public String getKnight_id() {
        return knight_id;
    }

    public void setKnight_id(String knight_id) {
        this.knight_id = knight_id;
    }

    /**
     * Null until set, unlike every other field. Hand it on as is; turning null into "" would give
     * Picasso the empty path it refuses.
     */
    public String getKnight_portrait_url() {
        return knight_portrait_url;
    }

    /**
     * A caller with no picture should pass null here, not an empty string.
     */
    public void setKnight_portrait_url(String knight_portrait_url) {
        this.knight_portrait_url = knight_portrait_url;
    }

    public String getKnight_withdraw_model() {
        return knight_withdraw_model;
    }

    public void setKnight_withdraw_model(String knight_withdraw_model) {
        this.knight_withdraw_model = knight_withdraw_model;
    }

    public String getKnight_withdraw_status() {
        return knight_withdraw_status;
    }

    public void setKnight_withdraw_status(String knight_withdraw_status) {
        this.knight_withdraw_status = knight_withdraw_status;
    }

    public String getMini_saving() {
        return mini_saving;
    }

    public void setMini_saving(String mini_saving) {
        this.mini_saving = mini_saving;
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

    public String getOrders_count_today() {
        return orders_count_today;
    }

    public void setOrders_count_today(String orders_count_today) {
        this.orders_count_today = orders_count_today;
    }

    public String getReal_weight() {
        return real_weight;
    }

    public void setReal_weight(String real_weight) {
        this.real_weight = real_weight;
    }

    public String getSaving() {
        return saving;
    }

    public void setSaving(String saving) {
        this.saving = saving;
    }

    /**
     * Status is free text here. Any meaning attached to its values lives in the code that reads
     * it.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotal_undone_orders_number() {
        return total_undone_orders_number;
    }

    public void setTotal_undone_orders_number(String total_undone_orders_number) {
        this.total_undone_orders_number = total_undone_orders_number;
    }

    public String getUnread_annoucement_count() {
        return unread_annoucement_count;
    }

    public void setUnread_annoucement_count(String unread_annoucement_count) {
        this.unread_annoucement_count = unread_annoucement_count;
    }

    /**
     * Kept as text, so comparing versions needs parsing first: as strings, "10" sorts before "9".
     */
    public String getVersion_number() {
        return version_number;
    }

    public void setVersion_number(String version_number) {
        this.version_number = version_number;
    }
}
