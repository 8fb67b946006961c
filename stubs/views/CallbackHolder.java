// Stand-in for AndroidX emoji2's edit-text init callback (weakly holds the view waiting for the metadata).
package views;

import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class CallbackHolder {
    public final WeakReference<EditText> reference;

    public CallbackHolder(EditText editText) {
        this.reference = new WeakReference<>(editText);
    }
}
