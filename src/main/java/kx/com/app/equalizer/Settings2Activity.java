package kx.com.app.equalizer;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import music.volume.equalizer.bassbooster.virtualizer.pay.R;

/**
 * The settings screen, on the default SharedPreferences that EQActivity and EQService watch. Its
 * marquee entry closes it with result 61, which opens the marquee dialog on the main screen.
 */
public class Settings2Activity extends PreferenceActivity {
    public static final int RESULT_MARQUEE = 61;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if ("marquee".equals(preference.getKey())) {
            setResult(RESULT_MARQUEE);
            finish();
            return true;
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
