package app.device;

import util.ActionCodes;

/**
 * Maps a server type's ordinal (type 1 is ordinal 0) to its case label in
 * DeviceRequestManager.requestDevice: 1 for the test server, 2 for the live one.
 */
final class ServerTypeMapping {

    static final int[] INDEX;

    static {
        int[] map = new int[ActionCodes.values(2).length];
        map[0] = 1;
        map[1] = 2;
        INDEX = map;
    }

    private ServerTypeMapping() {
    }
}
