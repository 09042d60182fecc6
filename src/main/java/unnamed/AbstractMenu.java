/*
 * Menu tree node holding a code, a name, leaf and root flags and an ordered list of children.
 * Every child-changing method throws UnsupportedOperationException on a leaf before touching the
 * list. getChildren returns a shallow copy, so callers cannot change the list without going
 * through those checks. Equality and hashing depend only on the code.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation for {@link Menu2}
 * @see Menu2
 */
public abstract class AbstractMenu implements Menu2 {
    /**
     * Stays empty for leaf nodes, because every method that would change it throws first.
     */
    private ArrayList<Menu2> children = new ArrayList<Menu2>();
    private boolean leaf;
    private boolean root;
    private String code;
    private String name;

    /**
     * A root built here has a null code and name, so it hashes to 0 and equals only itself.
     */
    public AbstractMenu() {
        leaf = false;
        root = true;
    }

    public AbstractMenu(String code, String name, boolean leaf) {
        this.code = code;
        this.name = name;
        this.leaf = leaf;
        this.root = false;
    }

    @Override
    public Menu2 removeAt(int index) {
        if (leaf) {
            throw new UnsupportedOperationException("leaf-menu should not support this method!");
        }

        return children.remove(index);
    }


    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setChild(int index, Menu2 child) {
        if (leaf) {
            throw new UnsupportedOperationException("leaf-menu should not support this method!");
        }

        children.set(index, child);
    }

    @Override
    public void addChild(Menu2 child) {
        if (leaf) {
            throw new UnsupportedOperationException("leaf-menu should not support this method!");
        }

        children.add(child);
    }


    @Override
    public List<Menu2> getChildren() {
        // The copy is shallow: adding to or removing from the returned list leaves this menu
        // unchanged, but the child objects are shared.
        return (List<Menu2>)children.clone();
    }

    @Override
    public boolean removeChild(Menu2 child) {
        if (leaf) {
            throw new UnsupportedOperationException("leaf-menu should not support this method!");
        }

        return children.remove(child);
    }

    @Override
    public boolean isLeaf() {
        return leaf;
    }

    @Override
    public boolean isRoot() {
        return root;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;

        if (obj != null) {
           if (this == obj) {
               equal = true;
           } else {
               if (obj instanceof AbstractMenu) {
                   // Nodes with the same non-null code are equal even when name, leaf or root
                   // differ; a null code matches only the same instance.
                   if (this.code != null && this.code.equals(((AbstractMenu)obj).code)) {
                       equal = true;
                   }
               }
           }
        }

        return equal;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: menus with equal codes hash alike, and a null code gives 0.
        return code == null ? 0 : code.hashCode();
    }


    @Override
    public String toString() {
        //name,code,isRoot,isLeaf
        StringBuilder text = new StringBuilder("menu[").append("name:")
                .append(name + ",").append("eCode:").append(code + ",")
                .append("isRoot:").append(root + ",").append("isLeaf:")
                .append(leaf + ",");

        return text.toString();
    }
}
