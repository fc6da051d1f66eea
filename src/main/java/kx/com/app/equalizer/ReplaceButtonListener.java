/*
 * Confirms overwriting an existing preset. It reads the name typed in the save dialog and the
 * activity's five band inputs, asks the preset store to replace the stored preset with that name,
 * and updates the activity's shown and current preset name. It then applies the activity's
 * equalizer-enabled state to the service, clears the activity's saving flag, hides the keyboard
 * and closes both the replace dialog and the save dialog under it.
 */
package kx.com.app.equalizer;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import unnamed.EqPreset;

public class ReplaceButtonListener implements View.OnClickListener {

    public final Dialog dialog;

    public final View button;

    public final SaveButtonListener saveButtonListener;

    public ReplaceButtonListener(final SaveButtonListener saveButtonListener, final View button, final Dialog dialog) {
        this.saveButtonListener = saveButtonListener;
        this.button = button;
        this.dialog = dialog;
    }

    public void onClick(@SuppressWarnings("unused") View v) {
        EqPreset preset = new EqPreset();
        preset.setName(saveButtonListener.text.getText().toString());
        // Each band field must hold text that Integer.parseInt accepts; an empty or non-numeric
        // field throws NumberFormatException here, before the store is touched.
        preset.setLevel0(Integer.parseInt(EQActivity.getBand1Input(saveButtonListener.savePresetListener.activity).getText().toString()));
        preset.setLevel1(Integer.parseInt(EQActivity.getBand2Input(saveButtonListener.savePresetListener.activity).getText().toString()));
        preset.setLevel2(Integer.parseInt(EQActivity.getBand3Input(saveButtonListener.savePresetListener.activity).getText().toString()));
        preset.setLevel3(Integer.parseInt(EQActivity.getBand4Input(saveButtonListener.savePresetListener.activity).getText().toString()));
        preset.setLevel4(Integer.parseInt(EQActivity.getBand5Input(saveButtonListener.savePresetListener.activity).getText().toString()));
        // The typed name is both the new preset's name and the key of the preset being replaced.
        EQActivity.getPresetStore(saveButtonListener.savePresetListener.activity).replace(preset, saveButtonListener.text.getText().toString());
        EQActivity.setCurrentPresetName(saveButtonListener.savePresetListener.activity, EQActivity.getPresetStore(saveButtonListener.savePresetListener.activity).getCurrentPresetName());
        EQActivity.getPresetNameView(saveButtonListener.savePresetListener.activity).setText(saveButtonListener.text.getText().toString());
        EQActivity.setCurrentPresetName(saveButtonListener.savePresetListener.activity, saveButtonListener.text.getText().toString());

        // A null service skips the call, and any failure reaching the service is ignored so the
        // dialogs still close.
        try {
            if (EQActivity.getEqService(saveButtonListener.savePresetListener.activity) != null)
                EQActivity.getEqService(saveButtonListener.savePresetListener.activity).setEqOn(EQActivity.isEqualizerEnabled(saveButtonListener.savePresetListener.activity));
        } catch (Exception ignored) {
        }
        saveButtonListener.savePresetListener.activity.savingPreset = false;
        InputMethodManager imm = (InputMethodManager) saveButtonListener.savePresetListener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(button.getWindowToken(), 0);
        }
        dialog.dismiss();
        // The save dialog belongs to the SaveButtonListener, so both dialogs must be dismissed to
        // get back to the activity.
        saveButtonListener.dialog.dismiss();
    }
}
