package unnamed;

/**
 * Create menu utility to support tree like structed menu.
 * To create the root menu instance, use {@link RootMenu#create()} instead.
 * @see RootMenu#create()
 */
public class MenuFactory extends AbstractMenu {
    /**
     * Private so nodes come only from the static helpers below, each of which fixes the leaf flag.
     */
    private MenuFactory(String eCode, String name, boolean isLeaf) {
        super(eCode, name, isLeaf);
    }

    /**
     * A utility method to append a sub-menu instance to the parent menu node.
     * @param parent The parent menu node to append the sub-menu instance.
     * @param eCode The menu instance unique code argument.
     * @param name The menu name.
     * @return A menu instance which is a sub-menu node. Further sub-menu node can be append to that one.
     * @throws UnsupportedOperationException If the {@code parent} is a leaf node.
     */
    public static Menu2 addSubMenu(Menu2 parent, String eCode, String name) {
        MenuFactory menu = new MenuFactory(eCode, name, false);
        // If parent is a leaf, addChild throws here and the new node is never returned or
        // attached.
        parent.addChild(menu);
        return menu;
    }

    /**
     * A utility method to create a sub-menu instance.
     * The exist of the method is to work with {@link Menu2#setChild(int, Menu2)}
     * and {@link Menu2#addChild(Menu2)}
     * @param eCode The menu instance unique code argument.
     * @param name The menu name.
     * @return A menu instance which is a sub-menu node. Further sub-menu node can be append to that one.
     */
    public static Menu2 createSubMenu(String eCode, String name) {
        // The node is detached. It joins a tree only when passed to addChild or setChild.
        return new MenuFactory(eCode, name, false);
    }

    /**
     * A utility method to append a menu leaf instance to the parent menu node.
     * @param parent The parent menu node to append the leaf instance.
     * @param eCode The menu instance unique code argument.
     * @param name The menu name.
     * @return A menu instance which a menu leaf node.
     * @throws UnsupportedOperationException If the {@code parent} is a leaf node.
     */
    public static Menu2 addLeaf(Menu2 parent, String eCode, String name) {
        // Leaf nodes reject any later addChild, setChild, removeAt or removeChild call with
        // UnsupportedOperationException.
        MenuFactory menu = new MenuFactory(eCode, name, true);
        parent.addChild(menu);
        return menu;
    }

    /**
     * A utility method to create a menu leaf instance.
     * The exist of the method is to work with {@link Menu2#setChild(int, Menu2)}
     * and {@link Menu2#addChild(Menu2)}
     * @param eCode The menu instance unique code argument.
     * @param name The menu name.
     * @return A menu instance which a menu leaf node.
     */
    public static Menu2 createLeaf(String eCode, String name) {
        return new MenuFactory(eCode, name, true);
    }

}
