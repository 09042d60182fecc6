/*
 * Orders PriorityLevel objects by their level, lowest first, for PriorityLevel.nextLevel;
 * arguments of any other type fail with ClassCastException.
 */
package unnamed;

import java.util.Comparator;

class PriorityComparator implements Comparator {
    final PriorityLevel l;

    PriorityComparator(PriorityLevel l) {
        this.l = l;
    }

    public int compareLevels(PriorityLevel level1, PriorityLevel level2) {
        // Returns only -1, 0 or 1.
        if (level1.level > level2.level)
            return 1;
        else if (level1.level < level2.level)
            return -1;
        else
            return 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareLevels((PriorityLevel)o1,(PriorityLevel)o2);
    }


}
