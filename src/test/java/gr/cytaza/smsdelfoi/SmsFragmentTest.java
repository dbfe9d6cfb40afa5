/*
 * Robolectric tests of the SMS tab, whose category tiles, call tile and link tiles each start
 * another app. A tile tap opens an AlertDialog that pressDialogButton answers. A confirmed send
 * writes a history row, read back by storedRows, and starts the messaging intent. The call tile
 * first goes through a CALL_PHONE permission round trip that askToCallAndAnswer plays out.
 * HistoryTest and AboutFragmentTest reuse the helpers.
 */
package gr.cytaza.smsdelfoi;

import static gr.cytaza.smsdelfoi.MainActivityTest.openTab;
import static gr.cytaza.smsdelfoi.MainActivityTest.saveProfile;
import static gr.cytaza.smsdelfoi.MainActivityTest.shownDestination;
import static gr.cytaza.smsdelfoi.MainActivityTest.shownDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsFragmentTest {

    static void assertOpensLink(Intent intent, String link) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(link, intent.getDataString());
    }

    static void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idles so that whatever the button posted to the main thread, such as a navigation or an
        // intent, has run before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a category tile and presses OK: what a user does to send one SMS. */
    static void sendSms(MainActivity activity, int tile) {
        activity.findViewById(tile).performClick();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Every history row as "date|category|return", newest first. */
    static List<String> storedRows(MainActivity activity) {
        MyDatabase database = new MyDatabase(activity);
        database.openConnection();
        Cursor cursor = database.getData();
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Columns 0, 1 and 2 are read as date, category and return time, giving the
            // "date|category|return" form.
            rows.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2));
        }
        database.closeConnection();
        return rows;
    }

    @Test
    public void confirmedTileWritesHistoryAndHandsTheBodyToTheMessagingApp() {
        saveProfile();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.category_2_area).performClick();
        // The message ends with the SMS body after a blank line: the tile's category digit, then
        // the five details in stored order, separated by spaces.
        assertTrue(shownDialogMessage().endsWith("\n\n2 Maria Papa Odos 1 12 Delfoi"));
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Cancel must leave no trace: no history row and no started activity.
        assertTrue(storedRows(activity).isEmpty());
        assertNull(shadow.getNextStartedActivity());

        sendSms(activity, R.id.category_2_area);
        List<String> rows = storedRows(activity);
        assertEquals(1, rows.size());
        // A new row holds the send time, category "2", and "0" as its not-yet-set return time.
        assertTrue(rows.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|2\\|0"));

        Intent sms = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The number is fixed in the intent data, and the body travels in the sms_body extra,
        // matching the dialog text.
        assertEquals("sms:13033", sms.getDataString());
        assertEquals("2 Maria Papa Odos 1 12 Delfoi", sms.getStringExtra("sms_body"));

        // Coming back from the messaging app with RESULT_CANCELED and no data still brings up the
        // check-sent dialog.
        shadow.receiveResult(sms, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.check_sent_text), shownDialogMessage());
    }

    @Test
    public void tileWithADetailMissingSaysSoAndOkOpensTheIdTab() {
        // No profile is saved, so MainActivity starts on ID and the SMS tab must be opened by
        // hand.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        openTab(activity, R.id.navigation_sms);

        activity.findViewById(R.id.category_5_area).performClick();
        assertEquals(activity.getString(R.string.sms_fail_need_info), shownDialogMessage());
        // OK on the missing-details dialog switches both the NavController and the bottom bar to
        // ID, and nothing is stored or sent.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.id.navigation_id, shownDestination(activity));
        assertEquals(R.id.navigation_id, ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getSelectedItemId());
        assertTrue(storedRows(activity).isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Taps the call tile, which asks for CALL_PHONE, and answers the request as the system would. */
    static void askToCallAndAnswer(MainActivity activity, boolean grant) {
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.call_domi).performClick();
        // Robolectric records the permission request as a started ACTION_REQUEST_PERMISSIONS
        // intent, which is how the request is read here.
        Intent request = shadow.getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, permissions);
        if (grant) {
            // Granting changes what later permission checks report; the result intent alone only
            // answers this one request.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        }
        // Names and results are parallel arrays, with one entry per requested permission.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callTileAsksForThePermissionThenCalls() {
        saveProfile();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        askToCallAndAnswer(activity, false);
        assertNull(shownDialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());

        askToCallAndAnswer(activity, true);
        // After a grant the app confirms with a dialog, and the next tap calls directly with no
        // new request.
        assertEquals(activity.getString(R.string.permission_accepted_text), shownDialogMessage());

        activity.findViewById(R.id.call_domi).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // ACTION_CALL dials the fixed number at once, which is why CALL_PHONE had to be granted
        // first.
        assertEquals("tel:+300000000000", call.getDataString());
    }

    @Test
    public void linkTileAndBlueTextOpenThePage() {
        saveProfile();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String link = activity.getString(R.string.facebook_link);

        activity.findViewById(R.id.facebook_link).performClick();
        assertOpensLink(shadowOf(activity).getNextStartedActivity(), link);
        // The blue text is a second target for the same facebook_link page.
        activity.findViewById(R.id.blue_bg_link).performClick();
        assertOpensLink(shadowOf(activity).getNextStartedActivity(), link);
    }
}
