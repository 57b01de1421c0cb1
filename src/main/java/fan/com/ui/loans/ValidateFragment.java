/*
 * Declares an empty class with no members and no behaviour.
 */
package fan.com.ui.loans;

public class ValidateFragment {}
