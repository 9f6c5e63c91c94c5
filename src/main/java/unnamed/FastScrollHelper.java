package unnamed;

/**
 * What a fast scroller asks of the scrolling view it is attached to: its scroll range and offset,
 * jumping to a position, and callbacks on draw, scroll and touch.
 */
public interface FastScrollHelper {
    int getScrollOffset();

    int getScrollRange();

    void jumpToPosition(int contentPos);

    void reset();

    void addTouchListener(TouchCallback callback);

    void addDrawListener(ViewCallback callback);

    void addScrollListener(ViewCallback callback);
}
