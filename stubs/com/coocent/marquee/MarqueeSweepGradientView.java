// Stand-in for the marquee library's running-light border view: an empty view.
package com.coocent.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MarqueeSweepGradientView extends View {

    public MarqueeSweepGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
