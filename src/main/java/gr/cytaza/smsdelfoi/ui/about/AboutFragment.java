/*
 * Builds the about screen: it inflates the layout, hides the action bar's up arrow, renders an
 * HTML string resource as styled text with tappable links, and makes the logo open the logo_link
 * address in an outside app.
 */
package gr.cytaza.smsdelfoi.ui.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import gr.cytaza.smsdelfoi.R;

public class AboutFragment extends Fragment {

    private AboutViewModel aboutViewModel;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        aboutViewModel = ViewModelProviders.of(this).get(AboutViewModel.class);
        View root = inflater.inflate(R.layout.fragment_about, container, false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        TextView about_text = root.findViewById(R.id.about_text);
        // Html.fromHtml turns the string's markup into styled text. Without the LinkMovementMethod
        // set on the next line, links in that text would be drawn but would not respond to taps.
        about_text.setText(Html.fromHtml(getResources().getString(R.string.about_text)));
        about_text.setMovementMethod(LinkMovementMethod.getInstance());
        ImageView logo = root.findViewById(R.id.logo);
        logo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An implicit VIEW intent with the BROWSABLE category asks the system for any app
                // able to open the URI. If no app can handle it, startActivity throws
                // ActivityNotFoundException.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(getResources().getString(R.string.logo_link)));
                startActivity(intent);
            }
        });
        return root;
    }
}
