// Stand-in for the promotion SDK's gift (more apps) screen: an empty screen.
package net.coocent.android.xmlparser;

import android.app.Activity;

public class GiftActivity extends Activity {
}
