/*
 * Shows the stored SMS history as a timeline and lets the user open ReturnTimeActivity for any
 * entry. onCreateView and onActivityResult follow the same steps: open MyDatabase, pass the cursor
 * from getData to addTimeLineItems, then close the cursor and the connection. The list is
 * therefore rebuilt from the database each time. addTimeLineItems turns each row into a
 * TimelineRow whose icon and label come from the category code, with an optional return-time line,
 * then installs a new adapter and click listener. A click forwards the row's text to
 * ReturnTimeActivity, and an OK result triggers the rebuild.
 */
package gr.cytaza.smsdelfoi.ui.history;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import gr.cytaza.smsdelfoi.MyDatabase;
import gr.cytaza.smsdelfoi.R;
import gr.cytaza.smsdelfoi.ReturnTimeActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.qap.ctimelineview.TimelineRow;
import org.qap.ctimelineview.TimelineViewAdapter;

public class HistoryFragment extends Fragment {

    private HistoryViewModel historyViewModel;

    /**
     * Request code given to startActivityForResult in the click handler; onActivityResult compares
     * against it to recognise the return from ReturnTimeActivity.
     */
    int LAUNCH_ENDTIME_ACTIVITY = 10;


    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        historyViewModel = ViewModelProviders.of(this).get(HistoryViewModel.class);
        View root = inflater.inflate(R.layout.fragment_history, container, false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        MyDatabase db = new MyDatabase(getContext());
        db.openConnection();
        Cursor c = db.getData();
        // The cursor is read to the end here, before it and the connection are closed, so
        // addTimeLineItems must not keep a reference to it.
        addTimeLineItems(root, c);
        c.close();
        db.closeConnection();
        return root;
    }

    /**
     * Columns are read by position: 0 is the timestamp used as the title, 1 is the category code,
     * and 2 is the return time, where the text "0" means none. A null cursor gives an empty list,
     * but the list view still receives a fresh adapter and listener.
     */
    public void addTimeLineItems(View v, Cursor c) {
        ArrayList<TimelineRow> data = new ArrayList<TimelineRow>();
        if(c != null) {
            // The cursor starts before the first row, so moveToNext visits each row once, and an
            // empty cursor skips the loop entirely.
            while (c.moveToNext()) {
                String endTime = c.getString(2) ;
                Bitmap logo;
                String sms_category = "";
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date myDate = formatter.parse(c.getString(0));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Codes "1" to "5" pick the matching drawable and label, and any other value, "6"
                // included, falls to the last branch. For example, code "3" gets category_3's icon
                // and category_3's label.
                if(c.getString(1).equals("1")) {
                    logo = BitmapFactory.decodeResource(getResources(), R.drawable.category_1);
                    sms_category = getResources().getString(R.string.category_1);
                } else if(c.getString(1).equals("2")) {
                    logo = BitmapFactory.decodeResource(getResources(), R.drawable.category_2);
                    sms_category = getResources().getString(R.string.category_2);
                } else if(c.getString(1).equals("3")) {
                    logo = BitmapFactory.decodeResource(getResources(), R.drawable.category_3);
                    sms_category = getResources().getString(R.string.category_3);
                } else if(c.getString(1).equals("4")) {
                    logo = BitmapFactory.decodeResource(getResources(), R.drawable.category_4);
                    sms_category = getResources().getString(R.string.category_4);
                } else if(c.getString(1).equals("5")) {
                    logo = BitmapFactory.decodeResource(getResources(), R.drawable.category_5);
                    sms_category = getResources().getString(R.string.category_5);
                } else {
                    logo = BitmapFactory.decodeResource(getResources(), R.drawable.category_6);
                    sms_category = getResources().getString(R.string.category_6);
                }
                // Rows stored with "0", as SmsFragment inserts them, show only the label. Any
                // other value adds a second line of the form label, newline, return_date, ": ",
                // value. The click handler strips that line off again.
                if(!endTime.equals("0")) {
                    sms_category += "\n" + getResources().getString(R.string.return_date) + ": " + endTime;
                }
                TimelineRow timelineRow = new TimelineRow(0);
                timelineRow.setDate(null);
                timelineRow.setTitle(c.getString(0));
                timelineRow.setDescription(sms_category);
                timelineRow.setImage(logo);
                timelineRow.setBellowLineColor(Color.argb(255, 215, 131, 132));
                timelineRow.setBellowLineSize(2);
                timelineRow.setImageSize(40);
                timelineRow.setBackgroundSize(60);
                timelineRow.setDateColor(Color.argb(255, 0, 0, 0));
                timelineRow.setTitleColor(Color.argb(255, 96, 125, 150));
                timelineRow.setDescriptionColor(Color.argb(255, 0, 0, 0));
                data.add(timelineRow);
            }
        }


        // A new adapter replaces any previous one each time this runs, so a rebuild shows the
        // current rows rather than appending to the old list.
        TimelineViewAdapter timelineViewAdapter = new TimelineViewAdapter(getContext(), 0, data, false);
        ListView timeline_listView = v.findViewById(R.id.timeline_listView);

        timeline_listView.setAdapter(timelineViewAdapter);
        timeline_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View container, int position, long id) {
                // ReturnTimeActivity receives the displayed text, not the raw code: sms_date is
                // the stored timestamp and sms_category is the label, without any return line.
                TimelineRow row = (TimelineRow)parent.getAdapter().getItem(position);
                // If the row is clicked
                Intent endTimeActivity = new Intent(getActivity(), ReturnTimeActivity.class);
                endTimeActivity.putExtra("sms_date", row.getTitle());
                endTimeActivity.putExtra("sms_category", row.getDescription().split("\n")[0]);

                // The result comes back through onActivityResult carrying LAUNCH_ENDTIME_ACTIVITY.
                startActivityForResult(endTimeActivity, LAUNCH_ENDTIME_ACTIVITY);
            }
        });

    }

    /**
     * Only an OK result from ReturnTimeActivity reloads the timeline, and any other result leaves
     * the list as it is. getView() returns the root created in onCreateView, which holds the list
     * view.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == LAUNCH_ENDTIME_ACTIVITY) {
            if(resultCode == Activity.RESULT_OK) {
                MyDatabase db = new MyDatabase(getContext());
                db.openConnection();
                Cursor c = db.getData();
                addTimeLineItems(getView(), c);
                c.close();
                db.closeConnection();
            }
        }
    }
}
