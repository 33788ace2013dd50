/*
 * Holds one recharge or withdraw record as five strings, each starting empty, with no logic of its
 * own.
 */
package com.vellalor.knight.entity;

/**
 * A recharge or withdraw record; status "2" 已通过, "3" 已驳回, else 审核中.
 */
public class Withdraw {
    private String created_at = "";
    private String reason = "";
    private String recharge = "";
    /**
     * Only "2" and "3" have a meaning of their own. An unset status is "", which falls in the
     * review case along with any other value.
     */
    private String status = "";
    private String withdraw_amount = "";

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRecharge() {
        return recharge;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The amount stays a string; parse it before doing any sums.
     */
    public String getWithdraw_amount() {
        return withdraw_amount;
    }

    public void setWithdraw_amount(String withdraw_amount) {
        this.withdraw_amount = withdraw_amount;
    }
}
