/*
 * Turns a menu tree into a flat byte package for a menu command and keeps a code-to-menu lookup
 * for reading the reply. The constructor walks the tree depth-first from the root, recording each
 * non-root node as a MenuEntry with a digit-string level path. It then sets the timeout in
 * seconds, the entry count and the serialized bytes, in that order, because the count and the
 * bytes both depend on the finished entry list. The response reports whether key value 27 was
 * returned and gives the returned processing code.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@d(a = {(byte) -95, (byte) 15}, b = MenuPack.MenuResponse.class)
public class MenuPack extends BaseCmd {

    @k
    public static class MenuResponse extends BaseCmdResult {
        private static final int KEY_RETURN = 27;
        @i(a = "返回按键", b = 0, d = 1, e = 1, h = IntCodec.class)
        private int returnKey;

        @i(a = "返回的处理码", b = 1, d = 5, e = 5, h = StringCodec.class)
        private String returnCode;

        /**
         * True only when the returned key value equals 27. Any other value, including 0 when the
         * field was never filled, gives false.
         */
        public boolean isReturnKey() {
            return returnKey == KEY_RETURN;
        }

        public String getReturnCode() {
            return returnCode;
        }
    }

    private static final int MENU_FLAG_ROOT = 0;
    private static final int MENU_FLAG_LEAF = 1;

    @i(a = "超时时间", b = 0, d = 1, e = 1, h = IntCodec.class)
    private int timeoutSeconds;

    @i(a = "菜单个数", b = 1, d = 1, e = 1, h = IntCodec.class)
    private int menuCount;

    @i(a = "菜单包", b = 2, d = 1024, h = ByteArrayCodec.class)
    private byte[] menuBytes;
    // Entries in depth-first pre-order. This list order is the order serializeMenu writes them.
    private List<MenuEntry> menuEntries = new ArrayList<MenuEntry>();

    // Maps each non-root menu's code to its menu. An equal code seen later replaces the earlier
    // one, while both entries stay in menuEntries.
    private HashMap<String, Menu2> menuByCode = new HashMap<String, Menu2>();

    public MenuPack(RootMenu rootMenu, long timeout, TimeUnit timeoutTimeUnit) {
        addEntry(new MenuEntry(null, rootMenu));
        // The TimeUnit conversion truncates and the cast narrows to int, so 90 000 milliseconds
        // becomes 90.
        this.timeoutSeconds = (int) timeoutTimeUnit.toSeconds(timeout);
        this.menuCount = menuEntries.size();
        this.menuBytes=serializeMenu();
    }

    // Root menus are walked but never stored, so menuCount counts only the nodes below the root. A
    // child's level is its parent's level plus its own index: the root's children get "0" and "1",
    // and the second child's children get "10" and "11".
    private void addEntry(MenuEntry menuEntry) {
        if (!menuEntry.menu.isRoot()) {
            this.menuEntries.add(menuEntry);
            this.menuByCode.put(menuEntry.menu.getCode(), menuEntry.menu);
        }
        if (menuEntry.expandable) {
            int child = 0;
            for (Menu2 m : menuEntry.menu.getChildren()) {
                // A null level marks the root, so its children start from an empty prefix instead
                // of the text "null".
                String childLevel = (menuEntry.level == null ? "" : menuEntry.level) + (child++);
                addEntry(new MenuEntry(childLevel, m));
            }
        }
    }

    // Writes each entry as follows: the level zero-padded to 4 characters and passed through
    // CryptoUtil2.toBytes, one flag byte (1 when the entry has children), the name's GBK byte
    // length through CryptoUtil2.intToBytes with 4, the name bytes, and the code left-padded with
    // '0' to 5 characters. For example, level "10", name "A" and code "3" give "0010", 1, the
    // length 1, the byte for "A" and "00003".
    private byte[] serializeMenu() {
        ByteArrayOutputStream bis = null;

        try {
            bis = new ByteArrayOutputStream();
            for (MenuEntry entry : this.menuEntries) {
                bis.write(CryptoUtil2.toBytes(CryptoUtil2.leftPad(entry.level, 4, '0'), true));
                bis.write(entry.expandable ? 1 : 0);
                byte[] text;
                try {
                    text = entry.code.getBytes("GBK");
                } catch (UnsupportedEncodingException e) {
                    throw new SdkException(-100, "not support GBK?", e);
                }
                // A name longer than 20 bytes in GBK stops the whole package with code -105. One
                // Chinese character counts as two GBK bytes, so the limit is ten such characters.
                if (text.length > 20) {
                    throw new SdkException(-105,
                            "conotent length should be below to 20!" + text.length);
                }
                bis.write(CryptoUtil2.intToBytes(text.length, 4, true));
                bis.write(text);
                if (entry.extCode.length() > 5) {
                    throw new SdkException(-105,
                            "eCode length be below to 5!" + entry.extCode.length());
                }
                // The code is encoded with the platform default charset, unlike the name, so only
                // the 5-character check above bounds its byte length.
                bis.write(CryptoUtil2.leftPad(entry.extCode, 5, '0').getBytes());
            }
            return bis.toByteArray();
        } catch (SdkException e) {
            throw e;
        } catch (Exception e) {
            throw new SdkException(-105, "failed to serialze menu!", e);
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // HashMap.clone is shallow, so callers get their own map but share the Menu2 objects.
    public Map<String, Menu2> getMenus() {
        return (Map<String, Menu2>) menuByCode.clone();
    }

    // Flattened view of one menu node. Its code field holds the menu's name and extCode holds the
    // menu's code, and these are what get serialized.
    static class MenuEntry {
        private String level;
        private Menu2 menu;
        private String code;
        private String extCode;
        private boolean expandable;

        MenuEntry(String level, Menu2 menu) {
            this.level = level;
            this.menu = menu;
            this.code = menu.getName();
            this.extCode = menu.getCode();
            this.expandable = !menu.isLeaf();
        }

        /**
         * Produces "menuref:[level:<level>,menu:<menu>]", built back to front from the inner
         * parts.
         */
        @Override
        public String toString() {
            String str = level + ",";
            str += "menu:" + menu + "]";
            return "menuref:[level:" + str;
        }
    }

}
