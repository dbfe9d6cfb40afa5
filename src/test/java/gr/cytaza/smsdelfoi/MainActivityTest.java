/*
 * Shared Robolectric helpers for the other test classes, plus a test of which tab MainActivity
 * opens first. saveProfile writes the preferences, openTab and shownDestination drive and read the
 * bottom navigation and the NavController, and shownDialogMessage reads the newest dialog.
 */
package gr.cytaza.smsdelfoi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Saves the five details as IdFragment does; SmsFragmentTest and HistoryTest start from it. */
    static void saveProfile() {
        // commit writes synchronously, so a MainActivity set up right after already sees the
        // values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("firstname", "Maria").putString("lastname", "Papa").putString("address", "Odos 1")
                .putString("number", "12").putString("area", "Delfoi").commit();
    }

    static void openTab(MainActivity activity, int destination) {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(destination);
        // The tab switch runs fragment work on the main looper, which Robolectric keeps paused
        // until idled; without this the new fragment's views may not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown last, or null when it is closed. */
    static String shownDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog still counts as the latest, so isShowing is what turns it into null.
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    static int shownDestination(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    @Test
    public void opensOnIdUntilAllFiveDetailsAreSavedThenOnSms() {
        // One detail out of five is not enough: the app still opens on ID.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("firstname", "Maria").commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(R.id.navigation_id, shownDestination(activity));

        saveProfile();
        // Set up again, since the first activity had already chosen its start tab.
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(R.id.navigation_sms, shownDestination(activity));
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(R.id.navigation_sms, nav.getSelectedItemId());
    }
}
