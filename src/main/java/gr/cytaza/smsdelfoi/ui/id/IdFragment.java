/*
 * Lets the user view and edit five personal details kept in the default SharedPreferences under
 * the keys firstname, lastname, address, number and area. onCreateView reads the stored values and
 * fills the matching inputs. The save button writes all five inputs back and shows a confirmation
 * that closes itself after three seconds. SmsFragment reads the same keys to build its message, so
 * the key names must stay identical in both places.
 */
package gr.cytaza.smsdelfoi.ui.id;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import gr.cytaza.smsdelfoi.R;

public class IdFragment extends Fragment {

    private IdViewModel idViewModel;

    /**
     * Values as read from preferences when the view was created; a missing key reads as an empty
     * string.
     */
    String firstname;
    String lastname;
    String address;
    String number;
    String area;

    EditText input_firstname;
    EditText input_lastname;
    EditText input_address;
    EditText input_number;
    EditText input_area;


    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        idViewModel = ViewModelProviders.of(this).get(IdViewModel.class);
        View root = inflater.inflate(R.layout.fragment_id, container, false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        firstname = preferences.getString("firstname","");
        lastname = preferences.getString("lastname","");
        address = preferences.getString("address","");
        number = preferences.getString("number","");
        area = preferences.getString("area","");

        input_firstname = root.findViewById(R.id.input_firstname);
        input_lastname = root.findViewById(R.id.input_lastname);
        input_address = root.findViewById(R.id.input_address);
        input_number = root.findViewById(R.id.input_number);
        input_area = root.findViewById(R.id.input_area);

        // Empty values are skipped, so that input keeps whatever its layout defines.
        if (!firstname.equals("")) {
            input_firstname.setText(firstname);
        }
        if (!lastname.equals("")) {
            input_lastname.setText(lastname);
        }
        if (!address.equals("")) {
            input_address.setText(address);
        }
        if (!number.equals("")) {
            input_number.setText(number);
        }
        if (!area.equals("")) {
            input_area.setText(area);
        }

        Button btn_save = root.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // All five inputs are saved, empty ones included, so clearing a field and saving
                // stores an empty string, which SmsFragment's checkUserInfo then treats as
                // missing.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("firstname", input_firstname.getText().toString());
                editor.putString("lastname", input_lastname.getText().toString());
                editor.putString("address", input_address.getText().toString());
                editor.putString("number", input_number.getText().toString());
                editor.putString("area", input_area.getText().toString());
                // apply writes to disk in the background, but the in-memory preferences already
                // hold the new values, so a later read in this process sees them.
                editor.apply();

                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle(getResources().getString(R.string.update_success));
                alertDialog.setMessage(getResources().getString(R.string.update_success_text));
                alertDialog.setIcon(R.drawable.menoumespiti);
                // Back presses and outside taps cannot close the dialog; the delayed runnable
                // below is what dismisses it.
                alertDialog.setCancelable(false);
                alertDialog.show();

                final Handler handler  = new Handler();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        alertDialog.dismiss();
                    }
                };

                // The delay is 3000 ms. The Handler is bound to the looper of the thread that
                // created it, here the main thread, so dismiss runs on the UI thread.
                handler.postDelayed(runnable, 3000);
            }
        });


        return root;
    }


}
