/*
 * Pairs a BitmapGridView with a Date, both stored by reference in final fields.
 */
package app.tasks;

import java.util.Date;

public final class TimedEntry {
    public final BitmapGridView value;
    public final Date timestamp;

    public TimedEntry(BitmapGridView bitmapGridView, Date date) {
        this.value = bitmapGridView;
        this.timestamp = date;
    }
}
