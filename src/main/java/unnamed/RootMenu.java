package unnamed;

/**
 * The root menu of a menu tree.
 * @see AbstractMenu
 */
public class RootMenu extends AbstractMenu {
    /**
     * Private so roots come only from create(), which returns an empty, non-leaf root.
     */
    private RootMenu() {}

    /**
     * Create root menu instance by this static method, and use {@link MenuFactory} to build the entire root menu tree.
     * @return An empty root menu instance.
     */
    public static RootMenu create() {
        return new RootMenu();
    }
}
