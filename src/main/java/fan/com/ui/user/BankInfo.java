/*
 * Plain data holder for one member's payout record: the payment method with its phone, bank and
 * account, the notification choice with its phone, a reference, a creation date, a member key and
 * a status. Every getter and setter passes the value straight through with no checks or
 * conversion, so any value, including null, is stored exactly as given.
 */
package fan.com.ui.user;

import java.util.Date;

/**
 * Holds one member's payout details as filled from the getBankInfo response; every field may be
 * null, since only some are set there and date_creation, fk_member and status are never set by
 * BankInfoActivity.
 */
public class BankInfo {
    private  String ref;
    private  String method;
    private  String payee_phone;
    private  String payee_bank;
    private  String payee_account;
    private  String inform;
    private  String inform_phone;
    /**
     * Held by reference: the setter stores the caller's Date and the getter returns that same
     * instance, so mutating it elsewhere changes this record too.
     */
    private  Date date_creation;
    /**
     * Boxed Integer rather than int, so an unset value reads as null instead of being confused
     * with a real 0.
     */
    private Integer fk_member;
    private Integer status;

    public Integer getFk_member() {
        return fk_member;
    }

    public void setFk_member(Integer fk_member) {
        this.fk_member = fk_member;
    }

    /**
     * Leaves every field null; BankInfoActivity creates an empty instance and fills it through the
     * setters one field at a time.
     */
    public BankInfo() {
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPayee_phone() {
        return payee_phone;
    }

    public void setPayee_phone(String payee_phone) {
        this.payee_phone = payee_phone;
    }

    public String getPayee_bank() {
        return payee_bank;
    }

    public void setPayee_bank(String payee_bank) {
        this.payee_bank = payee_bank;
    }

    public String getPayee_account() {
        return payee_account;
    }

    public void setPayee_account(String payee_account) {
        this.payee_account = payee_account;
    }

    public String getInform() {
        return inform;
    }

    public void setInform(String inform) {
        this.inform = inform;
    }

    public String getInform_phone() {
        return inform_phone;
    }

    public void setInform_phone(String inform_phone) {
        this.inform_phone = inform_phone;
    }

    public Date getDate_creation() {
        return date_creation;
    }

    public void setDate_creation(Date date_creation) {
        this.date_creation = date_creation;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
