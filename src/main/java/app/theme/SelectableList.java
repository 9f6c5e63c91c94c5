/*
 * Contract for a list that reports its size and reads, sets or clears its selected position.
 */
package app.theme;

import app.listener.ListenerFunction;

public interface SelectableList {
    int getCount();

    int getSelection();

    boolean hasSelectable();

    boolean isEmpty();

    void setOnItemClickListener(ListenerFunction listenerFunction);

    void setSelection(int pos);

    void clearSelection();
}
