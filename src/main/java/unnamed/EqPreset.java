/*
 * The preset keeps its levels in five separate fields. getLevels gathers them into an array in
 * band order.
 */
package unnamed;

import android.content.Context;

/**
 * A named set of the five band levels, in whole dB.
 */
public class EqPreset {
    public String name;
    public int level0, level1, level2, level3, level4;

    /**
     * Leaves name null and every level at 0.
     */
    public EqPreset() {
    }

    /**
     * The context is not read. Only the five levels and the name are stored.
     */
    public EqPreset(Context context, int level0, int level1, int level2, int level3, int level4, String name) {
        this.level0 = level0;
        this.level1 = level1;
        this.level2 = level2;
        this.level3 = level3;
        this.level4 = level4;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel0() {
        return level0;
    }

    public int getLevel1() {
        return level1;
    }

    public int getLevel2() {
        return level2;
    }

    public int getLevel3() {
        return level3;
    }

    public int getLevel4() {
        return level4;
    }

    public void setLevel0(int level) {
        level0 = level;
    }

    public void setLevel1(int level) {
        level1 = level;
    }

    public void setLevel2(int level) {
        level2 = level;
    }

    public void setLevel3(int level) {
        level3 = level;
    }

    public void setLevel4(int level) {
        level4 = level;
    }

    /**
     * Builds a new array on each call, so writing to the array leaves the preset unchanged. Index
     * i holds leveli.
     */
    public int[] getLevels() {
        return new int[]{level0, level1, level2, level3, level4};
    }
}
