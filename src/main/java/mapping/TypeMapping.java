package mapping;

import util.ActionCodes;

public abstract class TypeMapping {

    // Maps an ActionCodes ordinal to its switch case label.
    public static final int[] typeMap;

    static {
        // Ordinals 0 to 7 are written below. Fewer values would fail class initialization. Unset
        // entries stay 0.
        int[] map = new int[ActionCodes.values(8).length];
        map[0] = 1;
        map[1] = 2;
        // Ordinal 6 comes before ordinals 2 to 5 in label order, so those shift up by one.
        map[6] = 3;
        map[2] = 4;
        map[3] = 5;
        map[4] = 6;
        map[5] = 7;
        map[7] = 8;
        typeMap = map;
    }
}
