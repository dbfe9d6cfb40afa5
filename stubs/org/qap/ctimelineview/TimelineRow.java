// Stand-in for the timeline library's row, which no registry serves: only the members that
// HistoryFragment calls. TimelineViewAdapter draws it.
package org.qap.ctimelineview;

import android.graphics.Bitmap;

import java.util.Date;

/**
 * Holds a timeline row's display fields for the adapter to read, but its constructor drops the id
 * argument, unlike the library's row, which keeps it.
 */
public class TimelineRow {

    Date date;
    String title;
    String description;
    Bitmap image;
    int bellowLineColor;
    int bellowLineSize;
    int imageSize;
    int backgroundSize;
    int dateColor;
    int titleColor;
    int descriptionColor;

    public TimelineRow(int id) {
        // HistoryFragment numbers every row 0; nothing reads the number.
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setBellowLineColor(int bellowLineColor) {
        this.bellowLineColor = bellowLineColor;
    }

    public void setBellowLineSize(int bellowLineSize) {
        this.bellowLineSize = bellowLineSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setBackgroundSize(int backgroundSize) {
        this.backgroundSize = backgroundSize;
    }

    public void setDateColor(int dateColor) {
        this.dateColor = dateColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setDescriptionColor(int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }
}
