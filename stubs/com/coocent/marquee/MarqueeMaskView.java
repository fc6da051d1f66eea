// Stand-in for the marquee library's mask view: an empty view.
package com.coocent.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MarqueeMaskView extends View {

    public MarqueeMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
