// Stand-in for the support library's popup menu holder: its context, anchor, menu, popup and the
// handler of a picked item.
package popup;

public final class MenuState {
    public Object context;
    public Object anchor;
    public Object menu;
    public Object popup;
    public Object clickListener;
}
