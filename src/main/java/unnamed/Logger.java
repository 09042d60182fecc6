/*
 * Logging contract with four levels, each taking a message and optionally a Throwable, plus
 * isEnabled; LogFactory's DelegatingLogger and AndroidLogger implement it.
 */
package unnamed;

public interface Logger {

    public boolean isEnabled();

    public void debug(String message);

    public void debug(String message, Throwable t);

    public void info(String message);

    public void info(String message, Throwable t);

    public void warn(String message);

    public void warn(String message, Throwable t);

    public void error(String message);

    public void error(String message, Throwable t);
}
