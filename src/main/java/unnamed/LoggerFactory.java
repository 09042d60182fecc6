/*
 * Supplies a Logger for a name; LogFactory.setFactory installs one, and its loggers pass their tag
 * here.
 */
package unnamed;

/**
 * 工厂类
 */
public interface LoggerFactory {
    public Logger getLogger(String name);
}
