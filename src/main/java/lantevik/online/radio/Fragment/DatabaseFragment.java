/*
 * Hosts two tabs in a ViewPager, the first showing HomeFragment and the second AllRadioFragment.
 * The TabLayout and the pager each listen to the other, so swiping and tapping a tab stay in step.
 */
package lantevik.online.radio.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import lantevik.online.radio.DBHelper.DBHelper;
import lantevik.online.radio.Methods.Methods;
import lantevik.online.radio.R;

public class DatabaseFragment extends Fragment {

    private FragmentManager fm;
    DBHelper dbHelper;
    Methods methods;

    public DatabaseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.database_fragment, container, false);
        dbHelper = new DBHelper(getActivity());

        fm = getFragmentManager();
        methods = new Methods(getActivity());
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        ViewPager mViewPager = view.findViewById(R.id.viewPager_main);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // With only two pages, a limit of 1 keeps both pages alive while either one is shown.
        mViewPager.setOffscreenPageLimit(1);
        TabLayout tabLayout = view.findViewById(R.id.tabs_fav);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        methods.showTabLayout(tabLayout);
        setHasOptionsMenu(true);
        return view;
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new HomeFragment();
                case 1:
                    return new AllRadioFragment();
                default:
                    // Not reached while getCount returns 2, since the pager asks only for
                    // positions below the count.
                    return new DatabaseFragment();
            }
        }

        @Override
        public int getCount() {
            // Must match the cases above; a count of 3 would make the pager show a nested
            // DatabaseFragment.
            return 2;
        }

    }
}
