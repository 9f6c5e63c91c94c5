package listener;

/**
 * Asked when a picker photo is tapped to be chosen (isSelected true) or let go; answers whether
 * the choice may go ahead.
 */
public interface SelectionListener {
    boolean onImageClick(boolean isSelected);
}
