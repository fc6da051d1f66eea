/*
 * Opens the dialog where a preset name is typed for saving. Any showing preset dialog of the
 * activity is dismissed first; a new dialog then gets the save_preset layout on a transparent
 * window, and the name field takes focus with the keyboard forced up. Its save and cancel buttons
 * get listeners that share this object, the field and the dialog.
 */
package kx.com.app.equalizer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import music.volume.equalizer.bassbooster.virtualizer.pay.R;

public class SavePresetButtonListener implements View.OnClickListener {

    /**
     * The save and cancel listeners reach the activity's band inputs, preset store, service and
     * input service through this field.
     */
    public final EQActivity activity;

    public SavePresetButtonListener(final EQActivity activity) {
        this.activity = activity;
    }

    public void onClick(@SuppressWarnings("unused") View v) {
        if (EQActivity.getPresetDialog(activity).isShowing()) {
            EQActivity.getPresetDialog(activity).dismiss();
        }
        final Dialog dialog = new Dialog(activity);
        View view = dialog.findViewById(activity.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        // With outside touches not cancelling it, the dialog closes only through its buttons or
        // the Back key.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater factory = LayoutInflater.from(activity);
        final View textEntryView = factory.inflate(R.layout.save_preset, null);
        Window window = dialog.getWindow();
        if (window != null) {
            try {
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            window.setContentView(textEntryView);
        }
        // The id comes from an R class in another package, so the inflated save_preset layout must
        // contain it or findViewById returns null.
        final EditText text = textEntryView.findViewById(com.coocent.visualizerlib.R.id.rename_etv);
        text.requestFocus();
        InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr != null) {
            // The toggle's hide flag is HIDE_IMPLICIT_ONLY, so a forced show is not hidden by it.
            mgr.showSoftInput(text, InputMethodManager.SHOW_FORCED);
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        View btnSave = textEntryView.findViewById(R.id.save);
        btnSave.setOnClickListener(new SaveButtonListener(this, text, dialog));

        View btnCancel = textEntryView.findViewById(R.id.cancel);
        btnCancel.setOnClickListener(new CancelButtonListener(this, text, dialog));
    }
}
