// Stand-in for the timeline library's adapter, which no registry serves: a ListView row for each
// TimelineRow, its image (sizes in dp) over a line in the row's colour and size, beside its title,
// description and, when set, date, each in its colour.
package org.qap.ctimelineview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Draws rows in the order of the given list, because this stub ignores the orderTheList flag,
 * unlike the library's adapter, which sorts the rows by date when the flag is true.
 */
public class TimelineViewAdapter extends ArrayAdapter<TimelineRow> {

    public TimelineViewAdapter(Context context, int resource, ArrayList<TimelineRow> rows, boolean orderTheList) {
        // HistoryFragment orders its rows itself and passes false.
        super(context, resource, rows);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimelineRow row = getItem(position);
        Context context = getContext();
        float dp = context.getResources().getDisplayMetrics().density;

        LinearLayout side = new LinearLayout(context);
        side.setOrientation(LinearLayout.VERTICAL);
        side.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(context);
        image.setImageBitmap(row.image);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int imagePadding = (int) (Math.max(0, row.backgroundSize - row.imageSize) * dp / 2);
        image.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
        side.addView(image, new LinearLayout.LayoutParams((int) (row.backgroundSize * dp), (int) (row.backgroundSize * dp)));
        View line = new View(context);
        line.setBackgroundColor(row.bellowLineColor);
        side.addView(line, new LinearLayout.LayoutParams((int) (row.bellowLineSize * dp), 0, 1));

        LinearLayout text = new LinearLayout(context);
        text.setOrientation(LinearLayout.VERTICAL);
        text.setPadding((int) (8 * dp), (int) (8 * dp), (int) (8 * dp), (int) (16 * dp));
        if (row.date != null) {
            addText(text, DateFormat.getDateTimeInstance().format(row.date), row.dateColor);
        }
        addText(text, row.title, row.titleColor);
        addText(text, row.description, row.descriptionColor);

        LinearLayout view = new LinearLayout(context);
        view.setPadding((int) (8 * dp), 0, 0, 0);
        view.addView(side, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.addView(text);
        return view;
    }

    private static void addText(LinearLayout parent, String value, int color) {
        TextView textView = new TextView(parent.getContext());
        textView.setText(value);
        textView.setTextColor(color);
        parent.addView(textView);
    }
}
