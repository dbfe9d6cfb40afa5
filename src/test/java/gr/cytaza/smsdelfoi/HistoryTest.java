/*
 * Robolectric tests of the History tab and of ReturnTimeActivity, which a tapped row opens. Rows
 * come from insertRow, which writes MyDatabase directly, or from SmsFragmentTest.sendSms. They are
 * read back two ways: shownRow gives the rows as the list adapter draws them, and storedRows gives
 * them as stored. tapRow only peeks at the started intent and saveReturnTime then takes it, so
 * tapRow must run first; saveReturnTime also hands the screen's result back to MainActivity before
 * the list is read again.
 */
package gr.cytaza.smsdelfoi;

import static gr.cytaza.smsdelfoi.MainActivityTest.openTab;
import static gr.cytaza.smsdelfoi.MainActivityTest.saveProfile;
import static gr.cytaza.smsdelfoi.SmsFragmentTest.storedRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Fixed send time for seeded rows; the tests expect it to sort below an SMS sent during the
     * run.
     */
    private static final String OLDER = "2020-04-01 10:00:00";

    /**
     * Opens and closes its own connection. A returnTime of "0" is what the app stores for a row
     * with no return time, as a fresh send shows.
     */
    static void insertRow(MainActivity activity, String category, String returnTime) {
        MyDatabase database = new MyDatabase(activity);
        database.openConnection();
        database.insertData(OLDER, category, returnTime);
        database.closeConnection();
    }

    /** The text a person reads on history row `position`, its lines joined by "|". */
    static String shownRow(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.timeline_listView);
        // A null convertView makes the adapter build a new view, so nothing recycled leaks into
        // the text.
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder text = new StringBuilder();
        collectText(row, text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view instanceof TextView) {
            // The '|' goes in only once something has been collected, so an empty first text
            // leaves no mark, while a later empty one still adds a '|'.
            text.append(text.length() > 0 ? "|" : "").append(((TextView) view).getText());
        } else if (view instanceof ImageView) {
            // Images add no text but must carry a drawable, so a row drawn without its picture
            // fails here.
            assertNotNull(((ImageView) view).getDrawable());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Taps history row `position` and returns the ReturnTimeActivity it starts. */
    static Intent tapRow(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.timeline_listView);
        // The position doubles as the id, and the view given to the click handler is null.
        list.performItemClick(null, position, position);
        // Peeking leaves the intent queued, so saveReturnTime can still take it with
        // getNextStartedActivity.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        assertEquals(ReturnTimeActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Saves a return time on ReturnTimeActivity, picked in its time picker when hour >= 0, and hands the result back. */
    static ReturnTimeActivity saveReturnTime(MainActivity activity, int hour, int minute) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Built from the very intent MainActivity started, so the screen gets that row's sms_date
        // and sms_category extras.
        ReturnTimeActivity screen = Robolectric.buildActivity(ReturnTimeActivity.class, intent).setup().get();
        // A negative hour skips the picker, so the save uses whatever the time field already
        // holds, as the second test needs.
        if (hour >= 0) {
            screen.findViewById(R.id.input_endtime).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            assertTrue(((ShadowTimePickerDialog) shadowOf(picker)).getIs24HourView());
            picker.updateTime(hour, minute);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        screen.findViewById(R.id.btn_save).performClick();
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The two activities are not linked in Robolectric, so the result is delivered by hand,
        // keyed by the intent that started the screen.
        shadowOf(activity).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void historyShowsEverySmsNewestFirstAndTheReturnTimeSetOnARow() {
        saveProfile();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        insertRow(activity, "5", "0");
        SmsFragmentTest.sendSms(activity, R.id.category_3_area);
        // Takes the messaging-app intent that sendSms started, so the next one queued is the
        // ReturnTimeActivity from tapRow.
        shadowOf(activity).getNextStartedActivity();
        openTab(activity, R.id.navigation_history);

        String category3 = activity.getString(R.string.category_3);
        String newest = shownRow(activity, 0);
        assertTrue(newest.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|" + category3));
        assertEquals(OLDER + "|" + activity.getString(R.string.category_5), shownRow(activity, 1));
        String sentAt = newest.split("\\|")[0];

        Intent intent = tapRow(activity, 0);
        assertEquals(sentAt, intent.getStringExtra("sms_date"));
        ReturnTimeActivity screen = saveReturnTime(activity, 9, 5);
        assertEquals(sentAt, ((TextView) screen.findViewById(R.id.sms_date)).getText().toString());
        assertEquals(category3, ((TextView) screen.findViewById(R.id.sms_category)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.category_image)).getDrawable());
        assertEquals("09 : 05", ((TextView) screen.findViewById(R.id.input_endtime)).getText().toString());

        // The database keeps the category as its digit and the return time as displayed text,
        // while the untouched row keeps "0".
        assertEquals(Arrays.asList(sentAt + "|3|09 : 05", OLDER + "|5|0"), storedRows(activity));
        // The return time joins the row's last text after a line break rather than adding a view,
        // so the '|' parts stay as before.
        assertEquals(newest + "\n" + activity.getString(R.string.return_date) + ": 09 : 05", shownRow(activity, 0));
    }

    @Test
    public void aRowKeepsItsCategoryWhenItsReturnTimeIsSetAgainOrSavedWithoutATime() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        insertRow(activity, "4", "0");
        openTab(activity, R.id.navigation_history);

        tapRow(activity, 0);
        saveReturnTime(activity, 18, 30);
        assertEquals(Arrays.asList(OLDER + "|4|18 : 30"), storedRows(activity));
        assertEquals(activity.getString(R.string.category_4), tapRow(activity, 0).getStringExtra("sms_category"));
        saveReturnTime(activity, -1, -1);
        assertEquals(Arrays.asList(OLDER + "|4|0"), storedRows(activity));

        activity = Robolectric.setupActivity(MainActivity.class);
        openTab(activity, R.id.navigation_history);
        assertEquals(OLDER + "|" + activity.getString(R.string.category_4), shownRow(activity, 0));
    }
}
