/*
 * Main screen for sending a category SMS built from the user's stored details. Each of six
 * category tiles reloads the five details through checkUserInfo. If any detail is empty, alertMsg
 * sends the user to the id tab; otherwise sureToSend shows the message text for confirmation. On
 * OK, sendSMS records the send time and category in MyDatabase with "0" as the third value and
 * opens an SMS app with the text prefilled. When that activity returns, a dialog asks the user to
 * check the message. Other tiles place a phone call once CALL_PHONE is granted, or open a link in
 * a browser.
 */
package gr.cytaza.smsdelfoi.ui.sms;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import gr.cytaza.smsdelfoi.MyDatabase;
import gr.cytaza.smsdelfoi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SmsFragment extends Fragment {

    private SmsViewModel smsViewModel;

    /**
     * Six tiles, one per category code "1" to "6"; onCreateView wires each one to the same
     * check-then-confirm path.
     */
    LinearLayout category_1_area;
    LinearLayout category_2_area;
    LinearLayout category_3_area;
    LinearLayout category_4_area;
    LinearLayout category_5_area;
    LinearLayout category_6_area;

    /**
     * Filled by checkUserInfo on each tile click and read by sureToSend and sendSMS, so those two
     * must run only after a check that returned true.
     */
    String firstname;
    String lastname;
    String address;
    String number;
    String area;

    /**
     * Request code for the SMS app started in sendSMS.
     */
    private int SMS_COMPLETED = 1;


    Integer SMS_PERMISSION_CODE = 1122;





    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        smsViewModel = ViewModelProviders.of(this).get(SmsViewModel.class);
        View root = inflater.inflate(R.layout.fragment_sms, container, false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);


        category_1_area = root.findViewById(R.id.category_1_area);
        category_2_area = root.findViewById(R.id.category_2_area);
        category_3_area = root.findViewById(R.id.category_3_area);
        category_4_area = root.findViewById(R.id.category_4_area);
        category_5_area = root.findViewById(R.id.category_5_area);
        category_6_area = root.findViewById(R.id.category_6_area);

        // The six listeners differ only in the code they pass. Details are reread on every click,
        // so edits saved in the id tab after this view was built are still picked up.
        category_1_area.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean verified = checkUserInfo();
                if (verified == false) {
                    alertMsg(v);
                } else {
                    sureToSend("1");
                }
            }
        });
        category_2_area.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean verified = checkUserInfo();
                if (verified == false) {
                    alertMsg(v);
                } else {
                    sureToSend("2");
                }
            }
        });
        category_3_area.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean verified = checkUserInfo();
                if (verified == false) {
                    alertMsg(v);
                } else {
                    sureToSend("3");
                }
            }
        });
        category_4_area.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean verified = checkUserInfo();
                if (verified == false) {
                    alertMsg(v);
                } else {
                    sureToSend("4");
                }
            }
        });
        category_5_area.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean verified = checkUserInfo();
                if (verified == false) {
                    alertMsg(v);
                } else {
                    sureToSend("5");
                }
            }
        });
        category_6_area.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean verified = checkUserInfo();
                if (verified == false) {
                    alertMsg(v);
                } else {
                    sureToSend("6");
                }
            }
        });

        LinearLayout call_domi = root.findViewById(R.id.call_domi);
        call_domi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.wtf("call domi","clicked");

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:+300000000000"));
                // If CALL_PHONE is not granted, only the permission request is made and no call is
                // placed, so the user must tap again after granting. Code 10 is delivered to this
                // fragment's onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 10);
                } else {
                    //You already have permission
                    try {
                        // ACTION_CALL dials at once with no confirmation screen. If the permission
                        // is revoked between the check and the call, the SecurityException is only
                        // logged.
                        startActivity(callIntent);
                    } catch(SecurityException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        LinearLayout facebook_link = root.findViewById(R.id.facebook_link);
        // This tile and the text link below open the same string resource through a VIEW intent
        // with the BROWSABLE category.
        facebook_link.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.wtf("facebook link","clicked");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(getResources().getString(R.string.facebook_link)));
                startActivity(intent);
            }
        });

        TextView blue_bg_link = root.findViewById(R.id.blue_bg_link);
        blue_bg_link.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.wtf("blue bg link","clicked");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(getResources().getString(R.string.facebook_link)));
                startActivity(intent);
            }
        });


        return root;
    }

    /**
     * The answer to the CALL_PHONE request made by the call tile.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a grant for request code 10 shows the confirmation. A denial, or an empty
        // grantResults array from an interrupted request, shows nothing.
        if (requestCode == 10 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionAccepted();
        }
    }

    /**
     * Both requestCode and resultCode are ignored here, so the reminder appears on every return,
     * including when the user backs out of the SMS app without sending.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        alertToCheckSMS();
    }

    /**
     * Assumes checkUserInfo has just filled the detail fields. The text is the category code
     * followed by the five details, joined by single spaces. For example, code "2" with details A,
     * B, C, D and E gives "2 A B C D E".
     */
    public void sureToSend(final String category) {
        // Built here only for the dialog message; sendSMS rebuilds the same text from the same
        // fields.
        final String sms_body = category + " " + firstname + " " + lastname + " " + address + " " + number + " " + area;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        sendSMS(category);
                    }
                });

        // Cancel only closes the dialog, so nothing is stored and no SMS app is opened.
        builder.setNegativeButton(
                getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {

                        dialog.dismiss();

                    }
                });


        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(getResources().getString(R.string.sure_to_send));
        alertDialog.setMessage(getResources().getString(R.string.sure_to_send_text) + "\n\n" + sms_body);
        alertDialog.setIcon(R.drawable.menoumespiti);
        // Not cancelable, so the user must choose OK or cancel.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * The history row is saved before the SMS app opens, so an entry exists even if the message is
     * never sent from that app.
     */
    public void sendSMS(String category) {
        String sms_body = category + " " + firstname + " " + lastname + " " + address + " " + number + " " + area;
        Log.wtf("sms_text", sms_body);

        //save to history
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = Calendar.getInstance().getTime();
        // The yyyy-MM-dd HH:mm:ss pattern uses the device's default time zone and 24-hour hours.
        // HistoryFragment shows this string as the entry title.
        String today_date = simpleDateFormat.format(now);
        MyDatabase db = new MyDatabase(getContext());
        db.openConnection();
        // "0" marks no return time; HistoryFragment adds a return line only when this value is
        // something else.
        db.insertData(today_date, category, "0");
        db.closeConnection();


        // Uri.fromParts builds an sms: URI with the fixed recipient and no fragment. ACTION_VIEW
        // hands it and the sms_body extra to a messaging app, so the message is not sent from this
        // code.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW,  Uri.fromParts("sms", "13033", null));
        smsIntent.putExtra("sms_body", sms_body);
        startActivityForResult(smsIntent, SMS_COMPLETED);

    }

    /**
     * Has a side effect: each call reloads the five details from preferences into the fields. It
     * returns true only when none of them equals the empty string; whitespace-only values count as
     * filled.
     */
    public boolean checkUserInfo() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        firstname = preferences.getString("firstname","");
        lastname = preferences.getString("lastname","");
        address = preferences.getString("address","");
        number = preferences.getString("number","");
        area = preferences.getString("area","");
        if (firstname.equals("") || lastname.equals("") || address.equals("") || number.equals("") || area.equals("")) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * On OK, selects the navigation_id item of the activity's nav_view, so the hosting activity
     * must contain that view or findViewById returns null.
     */
    public void alertMsg(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        BottomNavigationView navView = getActivity().findViewById(R.id.nav_view);
                        navView.setSelectedItemId(R.id.navigation_id);

                    }
                });


        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(getResources().getString(R.string.sms_fail));
        alertDialog.setMessage(getResources().getString(R.string.sms_fail_need_info));
        alertDialog.setIcon(R.drawable.menoumespiti);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Shown after the CALL_PHONE grant; it only informs the user and does not place the call.
     */
    public void permissionAccepted() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });


        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(getResources().getString(R.string.permission_accepted));
        alertDialog.setMessage(getResources().getString(R.string.permission_accepted_text));
        alertDialog.setIcon(R.drawable.menoumespiti);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Shown from onActivityResult whenever an activity started here returns; its single OK button
     * just closes it.
     */
    public void alertToCheckSMS() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });


        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(getResources().getString(R.string.check_sent));
        alertDialog.setMessage(getResources().getString(R.string.check_sent_text));
        alertDialog.setIcon(R.drawable.menoumespiti);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


}
