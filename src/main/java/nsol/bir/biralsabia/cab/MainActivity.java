/*
 * Shows the news list first and builds the options menu from SCREENS, using each entry's index as
 * its item id and order. Selecting an item switches on that id. Ids 0 to 7 replace the fragment in
 * the container and retitle the screen; ids 8 to 24 start other activities. Some of those
 * activities get an extra that picks which list, listing kind or job mode they open with.
 */
package nsol.bir.biralsabia.cab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The home screen: shows the news list first, and its options menu reaches every other screen.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The order matters: an entry's index is its menu item id, and onOptionsItemSelected matches
     * on that number. Inserting an entry shifts every case after it, and moving one past index 7
     * changes which items retitle the screen.
     */
    private static final String[] SCREENS = {"News", "Stories", "Affiliates", "Contact Us", "Credits",
            "Advertise With Us", "Privacy Policy", "Terms and Conditions", "All Stories", "My Stories",
            "Taxi for Hire", "My Taxis for Hire", "Taxi for Sale", "My Taxis for Sale", "Services for Sale",
            "Business for Sale", "Job Opportunities", "My Services", "My Business", "My Jobs",
            "Create Service", "Create Business for Sale", "Create Job", "Create Taxi for Hire",
            "Create Taxi for Sale"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on first creation; after recreation the fragment manager restores the fragment
        // already in the container, and adding a new one would replace it.
        if (savedInstanceState == null) {
            show(new Fragment_News_List());
        }
    }

    private void show(Fragment fragment) {
        // The replace is not added to the back stack, so back leaves the activity instead of
        // returning to the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private Intent screen(Class<?> activity, String key, String value) {
        // putExtra returns the same intent, so it can be returned directly.
        return new Intent(this, activity).putExtra(key, value);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < SCREENS.length; i++) {
            // Group NONE, id i and order i, so the menu appears in array order with ids 0 to 24.
            menu.add(Menu.NONE, i, i, SCREENS[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The list screens read the "show_list" extra; "all_list" and "my_list" pick everyone's or
        // the user's taxis, and the category values pick services, businesses or jobs.
        String list = "show_list";
        switch (item.getItemId()) {
            case 0: show(new Fragment_News_List()); break;
            case 1: show(new Fragment_Stories_List()); break;
            case 2: show(new Fragment_Affiliates()); break;
            case 3: show(new Fragment_Contact_Us()); break;
            case 4: show(new Fragment_Credits()); break;
            case 5: show(new Fragment_Advertise_With_Us()); break;
            case 6: show(new PrivacyPolicyFragment()); break;
            case 7: show(new Fragment_Terms_And_Conditions()); break;
            case 8: startActivity(new Intent(this, AllStories.class)); break;
            case 9: startActivity(new Intent(this, MyStories.class)); break;
            case 10: startActivity(screen(List_Taxi_For_Hire.class, list, "all_list")); break;
            case 11: startActivity(screen(List_Taxi_For_Hire.class, list, "my_list")); break;
            case 12: startActivity(screen(List_Taxi_For_Sale.class, list, "all_list")); break;
            case 13: startActivity(screen(List_Taxi_For_Sale.class, list, "my_list")); break;
            case 14: startActivity(screen(List_For_Service_Business_Job.class, list, "service")); break;
            case 15: startActivity(screen(List_For_Service_Business_Job.class, list, "business")); break;
            case 16: startActivity(screen(List_For_Service_Business_Job.class, list, "job")); break;
            case 17: startActivity(screen(List_For_Service_Business_Job.class, list, "my service")); break;
            case 18: startActivity(screen(List_For_Service_Business_Job.class, list, "my business")); break;
            case 19: startActivity(screen(List_For_Service_Business_Job.class, list, "my job")); break;
            case 20: startActivity(new Intent(this, Create_Service_For_Taxi.class)); break;
            case 21: startActivity(new Intent(this, Create_Business_For_Sale.class)); break;
            // The extra value "create_job" starts the job screen in create mode.
            case 22: startActivity(screen(Create_Job_Oppurtunities.class, "edit_job", "create_job")); break;
            // The "action" extra becomes the listing kind in
            // Create_Taxi_For_Hire_Fragment_Activity, which builds its title from it, for example
            // "Taxi for hire".
            case 23: startActivity(screen(Create_Taxi_For_Hire_Fragment_Activity.class, "action", "hire")); break;
            case 24: startActivity(screen(Create_Taxi_For_Hire_Fragment_Activity.class, "action", "sale")); break;
            // Ids outside 0 to 24, such as the home button, go to the default handling, which may
            // return false.
            default: return super.onOptionsItemSelected(item);
        }
        // Only the fragment screens, ids 0 to 7, rename this activity. For example, "Credits" (id
        // 4) sets the title to "Credits", while started activities leave it as it was.
        if (item.getItemId() <= 7) {
            setTitle(item.getTitle());
        }
        return true;
    }
}
