package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Known EMV tags by tag number.
 */
public class TagTable {
    private final Map<Integer, TagInfo> table = new HashMap<Integer, TagInfo>();

    public Map<Integer, TagInfo> getTable() {
        return table;
    }
}
