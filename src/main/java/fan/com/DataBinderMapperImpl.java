/*
 * Resolves inflated views to their binding objects for ten layouts, and answers the reverse
 * lookups the data binding library asks for. A layout resource id is first mapped to a small local
 * id, and then the root view's tag, which must read "layout/<name>_0", is checked before the
 * matching binding class is built. Two nested tables give the tag-to-layout and id-to-name
 * lookups, and one further mapper is reported as a dependency. Every table is static, filled once
 * in a static initializer and only read afterwards.
 */
package fan.com;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fan.com.databinding.ApplicationsListBindingImpl;
import fan.com.databinding.ApprovalNumberDetailsBindingImpl;
import fan.com.databinding.ChamaNumberDetailsBindingImpl;
import fan.com.databinding.ContributionssListBindingImpl;
import fan.com.databinding.LendNumberDetailsBindingImpl;
import fan.com.databinding.LoanNumberDetailsBindingImpl;
import fan.com.databinding.LoansListBindingImpl;
import fan.com.databinding.StosListBindingImpl;
import fan.com.databinding.TransactionDetailsBindingImpl;
import fan.com.databinding.UserSearchListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 10 and 0 is left unused, because SparseIntArray.get returns 0 for a
   * key it does not hold, and getDataBinder reads 0 as an unknown layout.
   */
  private static final int LAYOUT_APPLICATIONSLIST = 1;

  private static final int LAYOUT_APPROVALNUMBERDETAILS = 2;

  private static final int LAYOUT_CHAMANUMBERDETAILS = 3;

  private static final int LAYOUT_CONTRIBUTIONSSLIST = 4;

  private static final int LAYOUT_LENDNUMBERDETAILS = 5;

  private static final int LAYOUT_LOANNUMBERDETAILS = 6;

  private static final int LAYOUT_LOANSLIST = 7;

  private static final int LAYOUT_STOSLIST = 8;

  private static final int LAYOUT_TRANSACTIONDETAILS = 9;

  private static final int LAYOUT_USERSEARCHLIST = 10;

  /**
   * Maps each layout resource id to its local id so that both switch statements can branch on
   * small constants; it is sized for the ten entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.applications_list, LAYOUT_APPLICATIONSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.approval_number_details, LAYOUT_APPROVALNUMBERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chama_number_details, LAYOUT_CHAMANUMBERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contributionss_list, LAYOUT_CONTRIBUTIONSSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lend_number_details, LAYOUT_LENDNUMBERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loan_number_details, LAYOUT_LOANNUMBERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loans_list, LAYOUT_LOANSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stos_list, LAYOUT_STOSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.transaction_details, LAYOUT_TRANSACTIONDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_search_list, LAYOUT_USERSEARCHLIST);
  }

  /**
   * Builds the binding for a single root view. For example, R.layout.loans_list looks up to 7, and
   * a view tagged "layout/loans_list_0" yields a LoansListBindingImpl, while the same layout with
   * any other tag throws IllegalArgumentException. A layout id that is not in the table returns
   * null without reading the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // This test drops layouts not registered here, since a missing key reads as 0.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An untagged view throws here rather than returning null, before any per-layout check runs.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_APPLICATIONSLIST: {
          if ("layout/applications_list_0".equals(tag)) {
            return new ApplicationsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for applications_list is invalid. Received: " + tag);
        }
        case  LAYOUT_APPROVALNUMBERDETAILS: {
          if ("layout/approval_number_details_0".equals(tag)) {
            // Four layouts, this one included, have binding constructors that take a View array,
            // so the lone view is wrapped in a one-element array; the other six take the view
            // directly.
            return new ApprovalNumberDetailsBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for approval_number_details is invalid. Received: " + tag);
        }
        case  LAYOUT_CHAMANUMBERDETAILS: {
          if ("layout/chama_number_details_0".equals(tag)) {
            return new ChamaNumberDetailsBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for chama_number_details is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTRIBUTIONSSLIST: {
          if ("layout/contributionss_list_0".equals(tag)) {
            return new ContributionssListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for contributionss_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LENDNUMBERDETAILS: {
          if ("layout/lend_number_details_0".equals(tag)) {
            return new LendNumberDetailsBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for lend_number_details is invalid. Received: " + tag);
        }
        case  LAYOUT_LOANNUMBERDETAILS: {
          if ("layout/loan_number_details_0".equals(tag)) {
            return new LoanNumberDetailsBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for loan_number_details is invalid. Received: " + tag);
        }
        case  LAYOUT_LOANSLIST: {
          if ("layout/loans_list_0".equals(tag)) {
            return new LoansListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loans_list is invalid. Received: " + tag);
        }
        case  LAYOUT_STOSLIST: {
          if ("layout/stos_list_0".equals(tag)) {
            return new StosListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stos_list is invalid. Received: " + tag);
        }
        case  LAYOUT_TRANSACTIONDETAILS: {
          if ("layout/transaction_details_0".equals(tag)) {
            return new TransactionDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for transaction_details is invalid. Received: " + tag);
        }
        case  LAYOUT_USERSEARCHLIST: {
          if ("layout/user_search_list_0".equals(tag)) {
            return new UserSearchListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_search_list is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * This overload is for bindings built from several root views. Null or empty input returns null,
   * only the first view's tag is checked, and only the four array-based layouts are handled; any
   * other registered layout falls out of the switch and returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] carries the tag that is checked; the remaining views are handed to the
      // binding without a tag check.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_APPROVALNUMBERDETAILS: {
          if ("layout/approval_number_details_0".equals(tag)) {
            return new ApprovalNumberDetailsBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for approval_number_details is invalid. Received: " + tag);
        }
        case  LAYOUT_CHAMANUMBERDETAILS: {
          if ("layout/chama_number_details_0".equals(tag)) {
            return new ChamaNumberDetailsBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for chama_number_details is invalid. Received: " + tag);
        }
        case  LAYOUT_LENDNUMBERDETAILS: {
          if ("layout/lend_number_details_0".equals(tag)) {
            return new LendNumberDetailsBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for lend_number_details is invalid. Received: " + tag);
        }
        case  LAYOUT_LOANNUMBERDETAILS: {
          if ("layout/loan_number_details_0".equals(tag)) {
            return new LoanNumberDetailsBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for loan_number_details is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Reverses the tag check above by mapping a tag such as "layout/stos_list_0" to
   * R.layout.stos_list. A null tag, or one not in the table, yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unboxing a null Integer would throw, hence the null test before returning.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only id 0 has a name here; any other id gives null, as SparseArray.get returns null for a
   * missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list holding a fresh mapper from the data binding base adapters
   * library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The table sits in a nested class, so under Java's class initialization rules it is built only
   * when it is first read.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Each key here must match the tag string that getDataBinder checks for the same layout, or
   * getLayoutId and getDataBinder would disagree about which tag a layout expects.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/applications_list_0", R.layout.applications_list);
      sKeys.put("layout/approval_number_details_0", R.layout.approval_number_details);
      sKeys.put("layout/chama_number_details_0", R.layout.chama_number_details);
      sKeys.put("layout/contributionss_list_0", R.layout.contributionss_list);
      sKeys.put("layout/lend_number_details_0", R.layout.lend_number_details);
      sKeys.put("layout/loan_number_details_0", R.layout.loan_number_details);
      sKeys.put("layout/loans_list_0", R.layout.loans_list);
      sKeys.put("layout/stos_list_0", R.layout.stos_list);
      sKeys.put("layout/transaction_details_0", R.layout.transaction_details);
      sKeys.put("layout/user_search_list_0", R.layout.user_search_list);
    }
  }
}
