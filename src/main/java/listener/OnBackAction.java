package listener;

/**
 * Told what a back press did in the photo picker: went back from a folder's images to the folder
 * list, or is about to close the picker. Both do nothing unless overridden.
 */
public interface OnBackAction {
    default void onBackToFolder() {
    }

    default void onFinishImagePicker() {
    }
}
