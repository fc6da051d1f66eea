/*
 * Saves the current band levels as a new named preset when the save dialog's button is pressed. An
 * empty name shows a hint toast; otherwise a preset built from the name and the five band inputs
 * goes to the preset store, and on success it is prepended to the activity's preset list and made
 * current. When the store's failure message mentions a unique constraint, a second dialog offers
 * to replace the existing preset through ReplaceButtonListener, which reads this listener's name
 * field and closes its dialog.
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
import android.widget.Toast;

import music.volume.equalizer.bassbooster.virtualizer.pay.R;

import unnamed.EqPreset;

public class SaveButtonListener implements View.OnClickListener {

    public final Dialog dialog;

    public final EditText text;

    public final SavePresetButtonListener savePresetListener;

    public SaveButtonListener(final SavePresetButtonListener savePresetListener, final EditText text, final Dialog dialog) {
        this.savePresetListener = savePresetListener;
        this.text = text;
        this.dialog = dialog;
    }

    public void onClick(@SuppressWarnings("unused") View v) {
        // Only the exact empty string is rejected; a name made of spaces passes and is stored as
        // typed.
        if (!text.getText().toString().equals("")) {
            EqPreset preset = new EqPreset();
            preset.setName(text.getText().toString());
            // The band parses sit outside the try, so a non-numeric field throws
            // NumberFormatException out of onClick instead of reaching the duplicate check.
            preset.setLevel0(Integer.parseInt(EQActivity.getBand1Input(savePresetListener.activity).getText().toString()));
            preset.setLevel1(Integer.parseInt(EQActivity.getBand2Input(savePresetListener.activity).getText().toString()));
            preset.setLevel2(Integer.parseInt(EQActivity.getBand3Input(savePresetListener.activity).getText().toString()));
            preset.setLevel3(Integer.parseInt(EQActivity.getBand4Input(savePresetListener.activity).getText().toString()));
            preset.setLevel4(Integer.parseInt(EQActivity.getBand5Input(savePresetListener.activity).getText().toString()));

            try {
                EQActivity.getPresetStore(savePresetListener.activity).savePreset(preset);
                // Index 0 puts the new preset first in the activity's list; this runs only after
                // savePreset returned normally.
                EQActivity.getPresets(savePresetListener.activity).add(0, preset);
                EQActivity.getPresetNameView(savePresetListener.activity).setText(text.getText().toString());
                EQActivity.setCurrentPresetName(savePresetListener.activity, text.getText().toString());
                if (EQActivity.getEqService(savePresetListener.activity) != null)
                    EQActivity.getEqService(savePresetListener.activity).setEqOn(EQActivity.isEqualizerEnabled(savePresetListener.activity));
                savePresetListener.activity.savingPreset = false;
                InputMethodManager imm = (InputMethodManager) savePresetListener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
                }
                dialog.dismiss();
            } catch (Exception e) {
                // Any exception in the block lands here, including one thrown after the store save
                // succeeded. A null message, or one without "unique" or "UNIQUE", is swallowed and
                // leaves the save dialog open with the typed name.
                if (e.getMessage() != null) {
                    boolean bindError = e.getMessage().contains("unique") || e.getMessage().contains("UNIQUE");
                    // user error saving duplicate, confirm replace
                    if (bindError) {
                        View view;

                            // The title divider is looked up by resource name before show; when it
                            // isn't found the null check skips recoloring.
                            final Dialog replaceDialog = new Dialog(savePresetListener.activity);
                            view = replaceDialog.findViewById(savePresetListener.activity.getResources().getIdentifier("android:id/titleDivider", null, null));
                            if (view != null) {
                                view.setBackgroundColor(Color.TRANSPARENT);
                            }
                            // The content view is set after show, replacing the window's default
                            // content with the replace_preset layout.
                            replaceDialog.show();
                            replaceDialog.setCanceledOnTouchOutside(false);
                            LayoutInflater factory = LayoutInflater.from(savePresetListener.activity);
                            final View textEntryView = factory.inflate(R.layout.replace_preset, null);
                            Window window = replaceDialog.getWindow();
                            if (window != null) {
                                try {
                                    window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                window.setContentView(textEntryView);
                            }
                        View btnReplace = textEntryView.findViewById(R.id.replace);
                        // Passing this lets the replace step read the typed name and dismiss the
                        // save dialog too.
                        btnReplace.setOnClickListener(new ReplaceButtonListener(this, btnReplace, replaceDialog));

                        View btnCancel = textEntryView.findViewById(R.id.cancel);
                        // Cancelling closes only the replace dialog, leaving the save dialog open
                        // so another name can be entered.
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                replaceDialog.cancel();
                            }
                        });

                    }
                }
            }
        } else {
            Toast.makeText(savePresetListener.activity, savePresetListener.activity.getString(R.string.equalizer2_enter_preset_name_hint), Toast.LENGTH_SHORT).show();
        }
    }
}
