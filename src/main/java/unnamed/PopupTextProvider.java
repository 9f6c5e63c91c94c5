package unnamed;

/**
 * Gives the text the fast scroller's popup shows for an adapter position.
 */
public interface PopupTextProvider {
    String getPopupText(int position);
}
