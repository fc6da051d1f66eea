package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import kx.com.app.equalizer.EQActivity;
import music.volume.equalizer.bassbooster.virtualizer.pay.R;

/**
 * The rows of the preset list, each showing a preset's name.
 */
public class PresetAdapter extends ArrayAdapter<EqPreset> {
    public PresetAdapter(EQActivity activity, List<EqPreset> presets) {
        super(activity, R.layout.reverb_item, R.id.preset_name, presets);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(R.id.preset_name)).setText(getItem(position).getName());
        return row;
    }
}
