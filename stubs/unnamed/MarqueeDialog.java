// Stand-in for the marquee library's settings dialog: only an OK button that closes it.
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.coocent.marquee.MarqueeMaskView;
import com.coocent.marquee.MarqueeSweepGradientView;

public class MarqueeDialog extends Dialog {

    /**
     * width, the views and the mask are what the real dialog styles; this one leaves them alone.
     */
    public MarqueeDialog(Activity activity, int width, boolean flag, MarqueeSweepGradientView[] views,
                         MarqueeMaskView mask, MarqueeSweepGradientView sweep) {
        super(activity);
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(ok);
    }

    public void handleResult(int requestCode) {
    }

    public void resume() {
    }
}
