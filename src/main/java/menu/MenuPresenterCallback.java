package menu;

public interface MenuPresenterCallback {
    void onCloseMenu(MenuBuilder menuBuilder, boolean allMenusAreClosing);

    /**
     * True when the callback handles the submenu itself.
     */
    boolean onOpenSubMenu(MenuBuilder menuBuilder);
}
