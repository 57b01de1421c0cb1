package fan.com.ui.account;

/**
 * Holds one account row with its foreign keys, amounts and status. Every field is set by the full
 * constructor or a setter; nothing here checks a value or enforces a range.
 */
public class Account {

		private int id;
		private String ref;
		private String label;
		private int fk_member;
		private int fk_accounttype;
		private int fk_partner_id;
		private int fk_partner_account;
		/**
		 * The amounts are boxed and may be null, unlike the int ids, which default to 0.
		 */
		private Double book_amount;
		private Double uncleared_amount;
		private Double ac_limit;
		private Double accrued_int_dr;
		private Double accrued_int_cr;
		private String description;
		/**
		 * Kept as a free string; this class never reads or checks it.
		 */
		private String sens;
		private int status;
		
		
		/**
		 * Leaves every Double field null, so getAvailableBalance must not be called until
		 * book_amount, ac_limit and uncleared_amount are set.
		 */
		public Account() {
			
		}
		
		public Account(int rowid, String ref, String label, int fk_member,
				int fk_accounttype, int fk_partner_id, int fk_partner_account,
				Double book_amount, Double uncleared_amount, Double ac_limit,
				Double accrued_int_dr, Double accrued_int_cr, String description,
				String sens, int status) {
			super();
			// The rowid argument is stored in id, the field that getId returns.
			this.id = rowid;
			this.ref = ref;
			this.label = label;
			this.fk_member = fk_member;
			this.fk_accounttype = fk_accounttype;
			this.fk_partner_id = fk_partner_id;
			this.fk_partner_account = fk_partner_account;
			this.book_amount = book_amount;
			this.uncleared_amount = uncleared_amount;
			this.ac_limit = ac_limit;
			this.accrued_int_dr = accrued_int_dr;
			this.accrued_int_cr = accrued_int_cr;
			this.description = description;
			this.sens = sens;
			this.status = status;
		}

		/**
		 * @return the rowid
		 */
		public int getId() {
			return id;
		}

		/**
		 * @param rowid the rowid to set
		 */
		public void setId(int rowid) {
			this.id = rowid;
		}

		/**
		 * @return the ref
		 */
		public String getRef() {
			return ref;
		}

		/**
		 * @param ref the ref to set
		 */
		public void setRef(String ref) {
			this.ref = ref;
		}

		/**
		 * @return the label
		 */
		public String getLabel() {
			return label;
		}

		/**
		 * @param label the label to set
		 */
		public void setLabel(String label) {
			this.label = label;
		}

		/**
		 * @return the fk_member
		 */
		public int getFk_member() {
			return fk_member;
		}

		/**
		 * @param fk_member the fk_member to set
		 */
		public void setFk_member(int fk_member) {
			this.fk_member = fk_member;
		}

		/**
		 * @return the fk_accounttype
		 */
		public int getFk_accounttype() {
			return fk_accounttype;
		}

		/**
		 * @param fk_accounttype the fk_accounttype to set
		 */
		public void setFk_accounttype(int fk_accounttype) {
			this.fk_accounttype = fk_accounttype;
		}

		/**
		 * @return the fk_partner_id
		 */
		public int getFk_partner_id() {
			return fk_partner_id;
		}

		/**
		 * @param fk_partner_id the fk_partner_id to set
		 */
		public void setFk_partner_id(int fk_partner_id) {
			this.fk_partner_id = fk_partner_id;
		}

		/**
		 * @return the fk_partner_account
		 */
		public int getFk_partner_account() {
			return fk_partner_account;
		}

		/**
		 * @param fk_partner_account the fk_partner_account to set
		 */
		public void setFk_partner_account(int fk_partner_account) {
			this.fk_partner_account = fk_partner_account;
		}

		/**
		 * @return the book_amount
		 */
		public Double getBook_amount() {
			return book_amount;
		}

		/**
		 * @param book_amount the book_amount to set
		 */
		public void setBook_amount(Double book_amount) {
			this.book_amount = book_amount;
		}

		/**
		 * @return the uncleared_amount
		 */
		public Double getUncleared_amount() {
			return uncleared_amount;
		}

		/**
		 * @param uncleared_amount the uncleared_amount to set
		 */
		public void setUncleared_amount(Double uncleared_amount) {
			this.uncleared_amount = uncleared_amount;
		}

		/**
		 * @return the ac_limit
		 */
		public Double getAc_limit() {
			return ac_limit;
		}

		/**
		 * @param ac_limit the ac_limit to set
		 */
		public void setAc_limit(Double ac_limit) {
			this.ac_limit = ac_limit;
		}

		/**
		 * @return the accrued_int_dr
		 */
		public Double getAccrued_int_dr() {
			return accrued_int_dr;
		}

		/**
		 * @param accrued_int_dr the accrued_int_dr to set
		 */
		public void setAccrued_int_dr(Double accrued_int_dr) {
			this.accrued_int_dr = accrued_int_dr;
		}

		/**
		 * @return the accrued_int_cr
		 */
		public Double getAccrued_int_cr() {
			return accrued_int_cr;
		}

		/**
		 * @param accrued_int_cr the accrued_int_cr to set
		 */
		public void setAccrued_int_cr(Double accrued_int_cr) {
			this.accrued_int_cr = accrued_int_cr;
		}

		/**
		 * @return the description
		 */
		public String getDescription() {
			return description;
		}

		/**
		 * @param description the description to set
		 */
		public void setDescription(String description) {
			this.description = description;
		}

		/**
		 * @return the sens
		 */
		public String getSens() {
			return sens;
		}

		/**
		 * @param sens the sens to set
		 */
		public void setSens(String sens) {
			this.sens = sens;
		}

		/**
		 * @return the status
		 */
		public int getStatus() {
			return status;
		}

		/**
		 * @param status the status to set
		 */
		public void setStatus(int status) {
			this.status = status;
		}
		
		public double getAvailableBalance() {
			// Adds the limit to the booked amount and takes away the uncleared amount, so book
			// 100.0, limit 50.0 and uncleared 30.0 give 120.0. Each of the three is a boxed
			// Double, so a null in any one throws NullPointerException on unboxing, including on
			// an Account built with the no-argument constructor.
			return this.book_amount+this.ac_limit-this.uncleared_amount;
		}
		

}
