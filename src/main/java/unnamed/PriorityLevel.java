/*
 * Represents a numeric priority with eight shared instances for levels 0 to 7 and two preset
 * lists. nextLevel sorts a list with PriorityComparator and walks it to find the next higher
 * level; equals and hashCode both depend on level alone.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class PriorityLevel {
    static PriorityLevel LEVEL_0 = new PriorityLevel(0);
    static PriorityLevel LEVEL_1 = new PriorityLevel(1);
    static PriorityLevel LEVEL_2 = new PriorityLevel(2);
    static PriorityLevel LEVEL_3 = new PriorityLevel(3);
    static PriorityLevel LEVEL_4 = new PriorityLevel(4);
    static PriorityLevel LEVEL_5 = new PriorityLevel(5);
    static PriorityLevel LEVEL_6 = new PriorityLevel(6);
    static PriorityLevel LEVEL_7 = new PriorityLevel(7);

    int level;

    /**
     * 优先级
     */
    PriorityLevel(int level) {
        this.level = level;
    }

    /**
     * Holds levels 0 and 4 in a new list on each call, so sorting it affects no other caller.
     */
    public static List<PriorityLevel> defaultLevels() {
        List<PriorityLevel> lst = new ArrayList<PriorityLevel>();
        lst.add(LEVEL_0);
        lst.add(LEVEL_4);
        return lst;
    }

    /**
     * Holds levels 0 and 2 in a new list on each call.
     */
    public static List<PriorityLevel> fallbackLevels() {
        List<PriorityLevel> lst = new ArrayList<PriorityLevel>();
        lst.add(LEVEL_0);
        lst.add(LEVEL_2);
        return lst;
    }

    /**
     * Sorts the given list in place, which changes the caller's order, then returns the lowest
     * level strictly above this one, or null. LEVEL_2 on defaultLevels gives LEVEL_4, and LEVEL_4
     * gives null.
     */
    public PriorityLevel nextLevel(List<PriorityLevel> lst) {
        Collections.sort(lst, new PriorityComparator(this));
        Iterator<PriorityLevel> iter = lst.iterator();
        while (iter.hasNext()) {
            PriorityLevel l = iter.next();
            if (l.level > this.level) {
                return l;
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object compared) {
        if (compared == this)
            return true;
        else if (!(compared instanceof PriorityLevel))
            return false;
        else if (((PriorityLevel)compared).level == level)
            return true;
        else
            return false;
    }

    @Override
    public int hashCode() {
        return level;
    }
}
