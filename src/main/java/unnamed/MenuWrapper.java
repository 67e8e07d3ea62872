/*
 * Caches one wrapper per compat menu item or submenu, created lazily on first lookup, while plain
 * platform items and submenus pass through unchanged. Both maps are allocated only on first use,
 * so the removal and clearing methods must tolerate null maps. Removal by group or id touches only
 * the item cache.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

public abstract class MenuWrapper {
    public final Context context;
    public IndexedMap<CompatMenuItem, MenuItem> menuItems;
    public IndexedMap<CompatSubMenu, SubMenu> subMenus;

    public MenuWrapper(Context context) {
        this.context = context;
    }

    public final MenuItem getMenuItemWrapper(MenuItem item) {
        if (item instanceof CompatMenuItem) {
            CompatMenuItem supportItem = (CompatMenuItem) item;
            if (menuItems == null) {
                menuItems = new IndexedMap<CompatMenuItem, MenuItem>();
            }
            // On a miss a new MenuItemWrapper is stored, so repeated calls with the same compat
            // item return the same wrapper.
            MenuItem menuItem = menuItems.get(item);
            if (menuItem == null) {
                menuItem = new MenuItemWrapper(context, supportItem);
                menuItems.put(supportItem, menuItem);
            }
            return menuItem;
        }
        return item;
    }

    public final SubMenu getSubMenuWrapper(SubMenu subMenu) {
        if (subMenu instanceof CompatSubMenu) {
            CompatSubMenu supportSubMenu = (CompatSubMenu)subMenu;
            if (subMenus == null) {
                subMenus = new IndexedMap<CompatSubMenu, SubMenu>();
            }
            SubMenu wrappedSubMenu = subMenus.get(supportSubMenu);
            if (wrappedSubMenu == null) {
                wrappedSubMenu = new SubMenuWrapper(context, supportSubMenu);
                subMenus.put(supportSubMenu, wrappedSubMenu);
            }
            return wrappedSubMenu;
        }
        return subMenu;
    }

    public final void removeItemsByGroup(int group) {
        if (menuItems == null) {
            return;             // 如果菜单项为空的话，直接返回
        }

        for (int i=0; i<menuItems.size(); i++) {
            if (menuItems.keyAt(i).getGroupId() == group) {
                menuItems.removeAt(i);
                // Stepping back after removeAt keeps the index on the entry that shifted into slot
                // i; with matches at 0 and 1, removing 0 moves the second into 0 and it is still
                // checked.
                i--;
            }
        }
    }

    public final void removeItemById(int itemId) {
        if (menuItems == null) return;

        for (int i=0; i<menuItems.size(); i++) {
            if (menuItems.keyAt(i).getItemId() == itemId) {
                menuItems.removeAt(i);
                // Stops at the first match, so only one cached entry per id is removed.
                break;
            }
        }
    }

    /**
     * Empties both caches but keeps the map objects for reuse.
     */
    public final void clearCaches() {
        if ( menuItems != null ) {
            menuItems.clear();
        }
        if ( subMenus != null ) {
            subMenus.clear();
        }
    }
}
