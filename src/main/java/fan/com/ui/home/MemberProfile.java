package fan.com.ui.home;

/**
 * A member's profile. ApplyLoanActivity only creates one and discards it.
 */
public class MemberProfile {
}
