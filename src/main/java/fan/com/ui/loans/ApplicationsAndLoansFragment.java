/*
 * Shows a two-page swipeable screen: one page lists loan applications and the other lists loans.
 * onCreateView only inflates the layout and finds the pager and tab strip. onActivityCreated then
 * adds the tabs and creates the pager adapter, sized by the tab count. It also links the two
 * widgets both ways, so a swipe selects the matching tab and a tab tap moves the pager.
 */
package fan.com.ui.loans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fan.com.R;

public class ApplicationsAndLoansFragment extends Fragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Drawable ids used as tab icons, indexed by tab position; only the first two entries are
     * applied.
     */
    private int[] tabIcons = {
            R.drawable.ic_group_black_24dp,
            R.drawable.ic_done_black_24dp,
            R.drawable.ic_done_all_black_24dp
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_applications_and_loans, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout =  view.findViewById(R.id.tabLayout);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        tabLayout.addTab(tabLayout.newTab().setText("Applications"));
        tabLayout.addTab(tabLayout.newTab().setText("Loans"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Uses the child fragment manager because the pages live inside this fragment; the count
        // comes from the two tabs added above, so it is 2.
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Keeps the tab strip in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position equals page position, because tabs and pages are created in the
                // same order.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tabs 0 and 1 exist only because of the two addTab calls above; an icon for another tab
        // needs its addTab call first.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
    }
    /**
     * Maps pager positions to pages: 0 is the applications list and 1 is the loans list, with a
     * new fragment built whenever the pager asks for one.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        int mNumOfTabs;

        public ViewPagerAdapter(FragmentManager fm, int NoofTabs) {
            super(fm);
            this.mNumOfTabs = NoofTabs;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new ApplicationsFragment();

                case 1:
                    return new LoansFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }

    }
}
