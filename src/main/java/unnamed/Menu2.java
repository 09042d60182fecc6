package unnamed;

import java.util.List;

/**
 * Menu instance, a tree like menu to draw on lcd, used by
 * {@link unnamed.DisplayDevice#selectMenu}. <br/>
 * You should use {@link MenuFactory} to construct
 *
 * @see MenuFactory
 */
public interface Menu2 {
    /**
     * Remove one menu instance in the part of the sub-menu by specific index.
     * @param index The index of the sub-menu node.
     * @return The menu instance removed from that position.
     */
    Menu2 removeAt(int index);
    /**
     * Get current menu instance name.
     *
     * @return The menu node name argument.
     */
    String getName();

    /**
     * Set a instance of sub-menu at specific position of the sub-menu list.
     *
     * @param index The index of the sub-menu.
     * @param child The menu instance at the specific position.
     */
    void setChild(int index, Menu2 child);

    /**
     * Add a sub-menu instance to the sub-menu list.
     *
     * @param child The sub-menu instance to be add.
     */
    void addChild(Menu2 child);

    /**
     * Get the list contains all the sub-menus.
     *
     * @return A list contains all the sub-menus.
     */
    List<Menu2> getChildren();

    /**
     * Remove the specific sub-menu instance at this menu.
     *
     * @param child The target sub-menu instance to remove.
     * @return {@code true} Removed successfully,
     * {@code false} The dest menu instance is not in this menu.
     */
    boolean removeChild(Menu2 child);

    /**
     * Check current menu instance is a leaf node.
     *
     * @return {@code true} Is a leaf node, app can not add any sub-menus on it.
     * {@code false} Not a leaf node.
     */
    boolean isLeaf();

    /**
     * Check current menu is the root node.
     *
     * @return {@code true} The current instance is the root node of whole menu tree.
     * {@code false} The current instance is a normal menu node.
     */
    boolean isRoot();

    /**
     * Get the menu instance unique code, this argument is user defined, to mapping this node with your system business.
     * @return The menu instance unique code argument.
     */
    String getCode();
}
