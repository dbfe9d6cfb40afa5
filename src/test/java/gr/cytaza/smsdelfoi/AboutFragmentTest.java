/*
 * Robolectric test of the About tab: it starts MainActivity, switches tabs with
 * MainActivityTest.openTab, then checks the about text's single link and the logo's link. The logo
 * check reuses SmsFragmentTest.assertOpensLink.
 */
package gr.cytaza.smsdelfoi;

import static gr.cytaza.smsdelfoi.MainActivityTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Test
    public void showsTheAboutTextWithATappableLinkAndTheLogoOpensItsLink() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        openTab(activity, R.id.navigation_about);

        TextView about = activity.findViewById(R.id.about_text);
        Spanned text = (Spanned) about.getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertTrue(links[0].getURL().startsWith("https://"));
        assertTrue(about.getMovementMethod() instanceof LinkMovementMethod);
        // A leftover '<' would mean tag markup reached the screen as plain characters instead of
        // becoming spans.
        assertTrue(!text.toString().contains("<"));

        activity.findViewById(R.id.logo).performClick();
        // getNextStartedActivity takes the intent off the queue, so this check sees only what the
        // logo click started.
        SmsFragmentTest.assertOpensLink(shadowOf(activity).getNextStartedActivity(), activity.getString(R.string.logo_link));
    }
}
