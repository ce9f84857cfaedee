// Stand-in for the support library's action menu presenter: its menu and the callback it tells.
package widget;

import menu.MenuBuilder;
import menu.MenuPresenterCallback;

public class ActionPresenter {
    public MenuBuilder menu;
    public MenuPresenterCallback callback;
}
