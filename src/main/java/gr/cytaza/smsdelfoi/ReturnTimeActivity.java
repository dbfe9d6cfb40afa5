/*
 * Lets the user attach a return time to one stored SMS record. The record's date and category
 * label arrive as intent extras. The label is matched against six category strings to choose an id
 * and an image. A 24-hour time picker fills a text field, and the save button writes the date,
 * category id and time through MyDatabase.updateItem before finishing with RESULT_OK.
 */
package gr.cytaza.smsdelfoi;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

public class ReturnTimeActivity extends AppCompatActivity {

    String sms_date;
    String sms_category;
    /**
     * Stays "" when the label matches none of the six strings, and that empty value is what gets
     * saved.
     */
    String category_id = "";
    /**
     * Holds the picked time in the exact text form written to the database, for example "09 : 05".
     */
    String time = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_return_time);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives an empty string, which then matches no category.
            sms_date = intent.getExtras().getString("sms_date", "");
            sms_category = intent.getExtras().getString("sms_category", "");
            Log.wtf("DATE", sms_date);
            Log.wtf("CATEGORY", sms_category);
            TextView fill_sms_date = findViewById(R.id.sms_date);
            fill_sms_date.setText(sms_date);
            TextView fill_sms_category = findViewById(R.id.sms_category);
            fill_sms_category.setText(sms_category);

            ImageView fill_category_image = findViewById(R.id.category_image);
            // The label is compared with resource text for the current configuration, so the
            // caller's label must equal one of these strings exactly.
            if (sms_category.equals(getResources().getString(R.string.category_1))) {
                category_id = "1";
                fill_category_image.setImageResource(R.drawable.category_1);
            } else if (sms_category.equals(getResources().getString(R.string.category_2))) {
                category_id = "2";
                fill_category_image.setImageResource(R.drawable.category_2);
            } else if (sms_category.equals(getResources().getString(R.string.category_3))) {
                category_id = "3";
                fill_category_image.setImageResource(R.drawable.category_3);
            } else if (sms_category.equals(getResources().getString(R.string.category_4))) {
                category_id = "4";
                fill_category_image.setImageResource(R.drawable.category_4);
            } else if (sms_category.equals(getResources().getString(R.string.category_5))) {
                category_id = "5";
                fill_category_image.setImageResource(R.drawable.category_5);
            } else if (sms_category.equals(getResources().getString(R.string.category_6))) {
                category_id = "6";
                fill_category_image.setImageResource(R.drawable.category_6);
            }

            final EditText input_endtime = findViewById(R.id.input_endtime);
            // The calendar is read only once, when the screen is created. Every dialog therefore
            // opens at that creation time, not at the time picked last.
            final Calendar endCalendar = Calendar.getInstance();

            // The soft keyboard is turned off so the field can only be filled through the picker.
            input_endtime.setShowSoftInputOnFocus(false);
            final TimePickerDialog.OnTimeSetListener end_picker = new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Example: hourOfDay 9 and minute 5 give "09" and "05", so time becomes "09 :
                    // 05", with spaces around the colon.
                    String hourPre = (hourOfDay < 10) ? "0" + String.valueOf(hourOfDay) : String.valueOf(hourOfDay);
                    String minutePre = (minute < 10) ? "0" + String.valueOf(minute) : String.valueOf(minute);
                    time = hourPre + " : " + minutePre;
                    input_endtime.setText(time);
                }
            };
            input_endtime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new TimePickerDialog(ReturnTimeActivity.this, end_picker, endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE), true).show();
                }
            });

            // The first tap on an EditText only gives it focus and does not fire a click, so this
            // listener opens the picker on that tap. Later taps on the focused field go to the
            // click listener.
            input_endtime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        hideSoftKeyboard(ReturnTimeActivity.this);
                        new TimePickerDialog(ReturnTimeActivity.this, end_picker, endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE), true).show();
                    }
                }
            });

            Button save_button = findViewById(R.id.btn_save);
            save_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.wtf("TIME", ReturnTimeActivity.this.time);
                    // A new helper is created for each save. openConnection and closeConnection
                    // wrap the update, and updateItem itself gets a writable handle.
                    MyDatabase database = new MyDatabase(getBaseContext());
                    database.openConnection();
                    // If no time was picked, time is still "0", the value for no return time.
                    database.updateItem(sms_date, category_id, time);
                    database.closeConnection();
                    Intent output = new Intent();
                    // The result intent carries no extras; the saved values exist only in the
                    // database.
                    setResult(RESULT_OK, output);
                    finish();
                }
            });
        }
    }

    /**
     * Hides the keyboard attached to whichever view has focus in the activity. Here that is the
     * time field, just before the picker opens.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * This lifecycle override and the three that follow only forward to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
