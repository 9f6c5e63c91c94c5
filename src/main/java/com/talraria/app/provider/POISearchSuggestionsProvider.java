/*
 * Serves recent search suggestions from the platform's recent-query store and appends one extra
 * row whose first text column is a localized "search more" line built from the user's query. The
 * stored rows and that row are merged and wrapped so that icon reads return a transparent color
 * resource, which leaves every suggestion without an icon.
 */
package com.talraria.app.provider;

import android.app.SearchManager;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;

import com.talraria.app.AppParams;
import com.talraria.app.R;

public class POISearchSuggestionsProvider extends SearchRecentSuggestionsProvider {

    public static final String AUTHORITY = POISearchSuggestionsProvider.class.getName();
    /**
     * Two-line mode makes the stored rows carry a second text column beside the query.
     */
    public static final int MODE = DATABASE_MODE_QUERIES | DATABASE_MODE_2LINES;
    /**
     * Resource id as text, so an icon column resolving to it draws nothing.
     */
    public static final String NO_ICON = String.valueOf(android.R.color.transparent);

    public POISearchSuggestionsProvider() {
        super();
        setupSuggestions(AUTHORITY, MODE);
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // selectionArgs[0] is where user input
        Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
        String[] columnName = cursor.getColumnNames();
        MatrixCursor matrixCursor = new MatrixCursor(columnName);
        // Cells other than text 1 stay null; the row must match the stored cursor's columns so the
        // merge lines up.
        Object[] row = new Object[columnName.length];
        // Expects selectionArgs to hold the typed query at index 0 and the stored cursor to expose
        // a text-1 column.
        row[cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)] = String.format(AppParams.getInstance().getString(R.string.format_search_more_by_keyword), selectionArgs[0]);
        matrixCursor.addRow(row);

        Cursor[] cursors = {cursor, matrixCursor};
        MergeCursor mergeCursor = new MergeCursor(cursors);

        return new CursorFilterWrapper(mergeCursor);
    }

    public class CursorFilterWrapper extends CursorWrapper
    {
        public CursorFilterWrapper(MergeCursor mergeCursor) {
            super(mergeCursor);
        }

        @Override
        public final String getString (int columnIndex)
        {
            // getColumnIndex returns -1 for an absent column, so such reads also yield NO_ICON
            // instead of reaching the merged cursor.
            return (columnIndex == -1) || (columnIndex == getColumnIndex(SearchManager.SUGGEST_COLUMN_ICON_1)) ? NO_ICON : super.getString(columnIndex);
        }
    }
}
