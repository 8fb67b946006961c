// Stand-in for AndroidX emoji2's edit-text helper that re-processes a view's text once the metadata is loaded.
package views;

import android.widget.EditText;

public final class ViewUpdater {
    private ViewUpdater() {}

    // Puts the text through the view again (its input filters add the emoji spans), keeping the selection.
    // A view that has been collected is skipped.
    public static void apply(EditText editText, int loadState) {
        if (editText == null) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        editText.setText(editText.getText());
        if (start >= 0 && end >= 0) {
            editText.setSelection(start, end);
        }
    }
}
