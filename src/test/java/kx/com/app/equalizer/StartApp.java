/*
 * Runs the app's main screen under Robolectric and reports what it shows. It gets the EQActivity
 * from AppHost, prints which panel is visible, the preset, the five band labels, the reverb label
 * and whether the equalizer service is on. It then draws the window's decor view into a bitmap and
 * saves it as a PNG. The NATIVE graphics mode is what lets root.draw paint real pixels rather than
 * leave the bitmap blank.
 */
package kx.com.app.equalizer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: launches the app as Android would, prints what the main screen shows and writes a
 * screenshot to target/main-screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        EQActivity activity = new AppHost().launch(null);
        // Only VISIBLE counts as the audio panel; INVISIBLE and GONE both print "equalizer".
        System.out.println("panel: " + (activity.audioLayout.getVisibility() == View.VISIBLE ? "audio" : "equalizer"));
        System.out.println("preset: " + activity.presetText.getText());
        System.out.println("bands (dB): " + activity.bar1BottomText.getText() + " " + activity.bar2BottomText.getText() + " "
                + activity.bar3BottomText.getText() + " " + activity.bar4BottomText.getText() + " " + activity.bar5BottomText.getText());
        System.out.println("reverb: " + activity.reverbText.getText());
        System.out.println("equalizer: " + (activity.equalizerService.isEqEnabled() ? "on" : "off"));
        View root = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException for a zero width or height, so the decor
        // view must already be laid out when launch returns.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException; try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-screen.png");
    }
}
