/*
 * Robolectric test that the ID tab saves the five personal details into default SharedPreferences,
 * shows a success dialog, and shows the same values again in a new MainActivity.
 */
package gr.cytaza.smsdelfoi;

import static gr.cytaza.smsdelfoi.MainActivityTest.openTab;
import static gr.cytaza.smsdelfoi.MainActivityTest.shownDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IdFragmentTest {

    /**
     * INPUTS, KEYS and VALUES are parallel: index i pairs a field, its preference key and its test
     * value, so all three must keep the same order and length.
     */
    private static final int[] INPUTS = {R.id.input_firstname, R.id.input_lastname, R.id.input_address, R.id.input_number, R.id.input_area};
    private static final String[] KEYS = {"firstname", "lastname", "address", "number", "area"};
    private static final String[] VALUES = {"Maria", "Papa", "Odos 1", "12", "Delfoi"};

    @Test
    public void savesTheFiveDetailsShowsSuccessForThreeSecondsAndShowsThemAgain() {
        // With no details stored, MainActivity opens on the ID tab, so the fields can be filled
        // without openTab.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (int i = 0; i < INPUTS.length; i++) {
            ((EditText) activity.findViewById(INPUTS[i])).setText(VALUES[i]);
        }
        activity.findViewById(R.id.btn_save).performClick();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        for (int i = 0; i < KEYS.length; i++) {
            assertEquals(VALUES[i], preferences.getString(KEYS[i], ""));
        }
        assertEquals(activity.getString(R.string.update_success_text), shownDialogMessage());
        // The dialog is still up after 2900 ms and gone after 100 ms more, which pins its
        // auto-close to 3000 ms on the paused main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(activity.getString(R.string.update_success_text), shownDialogMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(shownDialogMessage());

        // This activity opens on SMS because all five details now exist, hence the openTab.
        activity = Robolectric.setupActivity(MainActivity.class);
        openTab(activity, R.id.navigation_id);
        for (int i = 0; i < INPUTS.length; i++) {
            assertEquals(VALUES[i], ((EditText) activity.findViewById(INPUTS[i])).getText().toString());
        }
    }
}
