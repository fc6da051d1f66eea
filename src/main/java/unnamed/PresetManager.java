package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored presets, newest first, so that a saved preset leads the list and the service's
 * next/previous step through the same order the screen shows. Names are unique: a save or rename
 * to a name in use throws an exception whose message starts with "UNIQUE".
 */
public class PresetManager extends SQLiteOpenHelper {
    /**
     * The built-in presets, in the order they are listed.
     */
    public static final Object[][] BUILT_IN = {
            {"Normal", 3, 0, 0, 0, 3}, {"Classical", 5, 3, -2, 4, 4}, {"Dance", 6, 0, 2, 4, 1},
            {"Flat", 0, 0, 0, 0, 0}, {"Folk", 3, 0, 0, 2, -1}, {"Heavy Metal", 4, 1, 9, 3, 0},
            {"Hip Hop", 5, 3, 0, 1, 3}, {"Jazz", 4, 2, -2, 2, 5}, {"Pop", -1, 2, 5, 1, -2},
            {"Rock", 5, 3, -1, 3, 5}};

    public String currentPresetName;

    public PresetManager(Context context) {
        super(context, "presets.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE presets (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE,"
                + " level0 INTEGER, level1 INTEGER, level2 INTEGER, level3 INTEGER, level4 INTEGER)");
        // Inserted last to first, so the newest-first order lists them as written above.
        for (int i = BUILT_IN.length - 1; i >= 0; i--) {
            Object[] row = BUILT_IN[i];
            db.insertOrThrow("presets", null, values(new EqPreset(null, (Integer) row[1], (Integer) row[2],
                    (Integer) row[3], (Integer) row[4], (Integer) row[5], (String) row[0])));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ContentValues values(EqPreset preset) {
        ContentValues values = new ContentValues();
        values.put("name", preset.getName());
        int[] levels = preset.getLevels();
        for (int i = 0; i < levels.length; i++) {
            values.put("level" + i, levels[i]);
        }
        return values;
    }

    public List<EqPreset> loadPresets() {
        List<EqPreset> presets = new ArrayList<EqPreset>();
        Cursor cursor = getReadableDatabase().query("presets", null, null, null, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                presets.add(new EqPreset(null, cursor.getInt(cursor.getColumnIndexOrThrow("level0")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("level1")), cursor.getInt(cursor.getColumnIndexOrThrow("level2")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("level3")), cursor.getInt(cursor.getColumnIndexOrThrow("level4")),
                        cursor.getString(cursor.getColumnIndexOrThrow("name"))));
            }
        } finally {
            cursor.close();
            close();
        }
        return presets;
    }

    public void savePreset(EqPreset preset) {
        getWritableDatabase().insertOrThrow("presets", null, values(preset));
        currentPresetName = preset.getName();
    }

    public void renamePreset(EqPreset preset, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        getWritableDatabase().update("presets", values, "name = ?", new String[]{preset.getName()});
        currentPresetName = name;
    }

    public void deletePreset(EqPreset preset) {
        getWritableDatabase().delete("presets", "name = ?", new String[]{preset.getName()});
    }

    /**
     * Overwrites the levels of the preset called name with those of the given preset.
     */
    public void replace(EqPreset preset, String name) {
        ContentValues values = values(preset);
        values.remove("name");
        getWritableDatabase().update("presets", values, "name = ?", new String[]{name});
        currentPresetName = name;
    }

    public String getCurrentPresetName() {
        return currentPresetName;
    }
}
