/*
 * Builds the main screen from activity_main, wiring a bottom navigation bar and the action bar to
 * one navigation controller, and picks the start screen from a saved profile. Five profile strings
 * are read from default shared preferences. If any is empty, the id destination is the top-level
 * one; otherwise the sms destination is top-level and the bottom bar switches to it at once.
 */
package gr.cytaza.smsdelfoi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // The top-level destination depends on whether all profile fields are filled.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // A missing key comes back as "", so a profile that was never saved counts as incomplete,
        // just like a cleared field.
        String firstname = sharedPreferences.getString("firstname", "");
        String lastname = sharedPreferences.getString("lastname", "");
        String address = sharedPreferences.getString("address", "");
        String number = sharedPreferences.getString("number", "");
        String area = sharedPreferences.getString("area", "");

        AppBarConfiguration appBarConfiguration;
        // Only one destination goes to the builder, so only that screen hides the Up button in the
        // action bar.
        if( firstname.equals("") || lastname.equals("") || address.equals("") || number.equals("") || area.equals("")) {
            appBarConfiguration = new AppBarConfiguration.Builder(
                    R.id.navigation_id)
                    .build();
        } else {
            appBarConfiguration = new AppBarConfiguration.Builder(
                    R.id.navigation_sms)
                    .build();
        }
        // The lookup has to come after setContentView, because the nav_host_fragment view comes
        // from activity_main.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);

        // This is the negation of the test above. Selecting the sms item navigates through the
        // listener that setupWithNavController installed just before, so this step must follow
        // that setup.
        if( !(firstname.equals("") || lastname.equals("") || address.equals("") || number.equals("") || area.equals("")) ) {
            Log.wtf("Go To SMS", "Fields filled");
            navView.setSelectedItemId(R.id.navigation_sms);
        }
    }

}
