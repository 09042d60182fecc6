package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one class's table of the local object store: from(Class).where(column, op, value)
 * .and(...). Values go to SQLite as parameters.
 */
public class DbSelector {
    final Class<?> type;
    final StringBuilder where = new StringBuilder();
    final List<String> args = new ArrayList<String>();

    private DbSelector(Class<?> type) {
        this.type = type;
    }

    public static DbSelector from(Class<?> type) {
        return new DbSelector(type);
    }

    public DbSelector where(String column, String op, Object value) {
        where.setLength(0);
        args.clear();
        return and(column, op, value);
    }

    public DbSelector and(String column, String op, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('"').append(column).append("\" ").append(op).append(" ?");
        args.add(String.valueOf(value));
        return this;
    }
}
