/*
 * Mutable data holder for one scheduled transfer record: account and payee ids, amounts, schedule
 * dates, counters, audit fields and a Recurrence. STOFormFragment builds a new instance from its
 * inputs in extractSTOFromView and passes it to ActionHandler.AddSTO. It also reads an existing
 * instance back in initializeViewsWithSTO. No method here validates or derives anything: every
 * getter returns the stored value and every setter overwrites it. Any consistency between fields,
 * such as the end date following the start date, is therefore kept by the code that fills the
 * object.
 */
package fan.com.ui.stos;

import fan.com.model.Recurrence;

import java.util.Date;

public class STO {

    /**
     * Record id. It is zero on a new object, and saveNewSTO copies it from the edited record when
     * the form is in edit mode.
     */
    private long rowid;
    private long fk_user_account;
    private long fk_txntype;
    private String description;
    private String sod_type;
    private String behaviour;
    private String xfer_type;
    /**
     * The form always sets this to "M", whatever recurrence the user picked.
     */
    private String xfer_freq;
    /**
     * Holds both the chosen day and the chosen hour and minute, which the form combines from two
     * Calendar fields.
     */
    private Date xfer_start_date;
    /**
     * The form sets this to 40 days after the start, so a start of 1 March 10:30 gives 10 April
     * 10:30.
     */
    private Date xfer_end_date;

    public Recurrence getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(Recurrence recurrence) {
        this.recurrence = recurrence;
    }

    /**
     * Package-private, unlike the other fields, so same-package code can reach it without the
     * getter. The form fills it from RecurrenceParser.parse.
     */
    Recurrence recurrence;
    private long fk_user_account_payee;
    /**
     * Boxed Doubles may hold null. initializeViewsWithSTO calls toString on amount, so an STO
     * opened for editing needs a non-null amount.
     */
    private Double amount;
    private Double arrears;
    private Double paid_amount;
    /**
     * The form stores 0.0 here when the total field is left blank.
     */
    private Double total_amount;

    private Date next_process_date;
    private Date next_paydate;
    private Date last_paiddate;
    /**
     * The counters, audit ids and status are primitives and stay 0 until set.
     */
    private int deliquent_count;
    private int payment_count;
    private int sweep_count;

    private int created_by;
    private Date date_creation;
    private int modified_by;
    private Date last_modified;

    private int status;

    public long getRowid() {
        return rowid;
    }

    public void setRowid(long rowid) {
        this.rowid = rowid;
    }

    public long getFk_user_account() {
        return fk_user_account;
    }

    public void setFk_user_account(long fk_user_account) {
        this.fk_user_account = fk_user_account;
    }

    public long getFk_txntype() {
        return fk_txntype;
    }

    public void setFk_txntype(long fk_txntype) {
        this.fk_txntype = fk_txntype;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSod_type() {
        return sod_type;
    }

    public void setSod_type(String sod_type) {
        this.sod_type = sod_type;
    }

    public String getBehaviour() {
        return behaviour;
    }

    public void setBehaviour(String behaviour) {
        this.behaviour = behaviour;
    }

    public String getXfer_type() {
        return xfer_type;
    }

    public void setXfer_type(String xfer_type) {
        this.xfer_type = xfer_type;
    }

    public String getXfer_freq() {
        return xfer_freq;
    }

    public void setXfer_freq(String xfer_freq) {
        this.xfer_freq = xfer_freq;
    }

    /**
     * Returns the stored Date object itself, so changing it through the caller also changes this
     * record. The other Date getters and setters share this behaviour.
     */
    public Date getXfer_start_date() {
        return xfer_start_date;
    }

    public void setXfer_start_date(Date xfer_start_date) {
        this.xfer_start_date = xfer_start_date;
    }

    public Date getXfer_end_date() {
        return xfer_end_date;
    }

    public void setXfer_end_date(Date xfer_end_date) {
        this.xfer_end_date = xfer_end_date;
    }

    public long getFk_user_account_payee() {
        return fk_user_account_payee;
    }

    public void setFk_user_account_payee(long fk_user_account_payee) {
        this.fk_user_account_payee = fk_user_account_payee;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getArrears() {
        return arrears;
    }

    public void setArrears(Double arrears) {
        this.arrears = arrears;
    }

    public Double getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(Double paid_amount) {
        this.paid_amount = paid_amount;
    }

    public Double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(Double total_amount) {
        this.total_amount = total_amount;
    }

    public Date getNext_process_date() {
        return next_process_date;
    }

    public void setNext_process_date(Date next_process_date) {
        this.next_process_date = next_process_date;
    }

    public Date getLast_paiddate() {
        return last_paiddate;
    }

    public void setLast_paiddate(Date last_paiddate) {
        this.last_paiddate = last_paiddate;
    }

    public Date getNext_paydate() {
        return next_paydate;
    }

    public void setNext_paydate(Date next_paydate) {
        this.next_paydate = next_paydate;
    }

    public int getDeliquent_count() {
        return deliquent_count;
    }

    public void setDeliquent_count(int deliquent_count) {
        this.deliquent_count = deliquent_count;
    }

    public int getPayment_count() {
        return payment_count;
    }

    public void setPayment_count(int payment_count) {
        this.payment_count = payment_count;
    }

    public int getSweep_count() {
        return sweep_count;
    }

    public void setSweep_count(int sweep_count) {
        this.sweep_count = sweep_count;
    }

    public int getCreated_by() {
        return created_by;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public Date getDate_creation() {
        return date_creation;
    }

    public void setDate_creation(Date date_creation) {
        this.date_creation = date_creation;
    }

    public int getModified_by() {
        return modified_by;
    }

    public void setModified_by(int modified_by) {
        this.modified_by = modified_by;
    }

    public Date getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(Date last_modified) {
        this.last_modified = last_modified;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
