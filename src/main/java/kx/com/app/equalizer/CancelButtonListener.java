/*
 * Closes the save-preset dialog without saving anything: it hides the soft keyboard through the
 * activity's input service, using the name field's window token, then dismisses the dialog.
 */
package kx.com.app.equalizer;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CancelButtonListener implements View.OnClickListener {

    public final Dialog dialog;

    public final EditText text;

    public final SavePresetButtonListener savePresetListener;

    public CancelButtonListener(final SavePresetButtonListener savePresetListener, final EditText text, final Dialog dialog) {
        this.savePresetListener = savePresetListener;
        this.text = text;
        this.dialog = dialog;
    }

    public void onClick(@SuppressWarnings("unused") View v) {
        InputMethodManager imm = (InputMethodManager) savePresetListener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while an input method is active; the dialog is dismissed in
        // either case.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
        }
        dialog.dismiss();
    }

}
