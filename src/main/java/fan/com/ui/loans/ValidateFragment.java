package fan.com.ui.loans;

/**
 * This class has no members.
 */
public class ValidateFragment {}
