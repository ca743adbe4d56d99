/*
 * Puts the intent's "action" extra into the shared SingletonModel and builds the title from it. It
 * then fills a two-page ViewPager whose tabs are labelled by the adapter's page titles. The pages
 * share the listing kind only through SingletonModel, so the value must be there before any page
 * is created or restored.
 */
package nsol.bir.biralsabia.cab;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts the two pages of a taxi listing, Car Details then Publish. The intent's "action" extra,
 * hire or sale, tells the pages which kind of listing this is.
 */
public class Create_Taxi_For_Hire_Fragment_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate, because fragments restored after a rotation are recreated
        // inside super.onCreate and must already find the action there.
        SingletonModel.getSingletonModel().action = getIntent().getStringExtra("action");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_taxi_for_hire);
        // The title uses the raw extra, so "hire" gives "Taxi for hire".
        setTitle("Taxi for " + SingletonModel.getSingletonModel().action);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives the car details page and every other position gives the publish
                // page; getCount keeps positions to 0 and 1.
                if (position == 0) {
                    return new Create_Taxi_For_Hire_Fragment_Car_Details();
                }
                return new Create_Taxi_For_Hire_Fragment_Publish();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Must follow the same order as getItem, because setupWithViewPager labels each
                // tab from these titles.
                return position == 0 ? "Car Details" : "Publish";
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
