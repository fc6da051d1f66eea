// Stand-in for the visualizer library's manager: there is no visualizer to show or hide.
package com.coocent.visualizerlib.eq;

import android.app.Activity;

public class EqVisualizerManager {

    public interface OnHideListener {
        void onHideCallBack();
    }

    public EqVisualizerManager(Activity activity) {
    }

    public void hideVisuzlizer() {
    }

    /**
     * Nothing is showing, so listener hears at once that the visualizer is hidden.
     */
    public void hideVisuzlizer(OnHideListener listener) {
        listener.onHideCallBack();
    }

    public void showVisualizer() {
    }

    public void onActivityResult(int requestCode) {
    }

    public void onPause(boolean finishing) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
