/*
 * Base type for entries in an ItemList. The list positions an item, calls measure after adding it,
 * sends keys to the focused item, and asks consumeChanged on every paint whether the item needs
 * redrawing. keepDrawn forces a redraw each frame, fullWidth widens the clip to the screen, and
 * repaintBackground redraws the background under partial repaints.
 */
package items;

import javax.microedition.lcdui.Graphics;

public abstract class ListItem {

    public ItemList owner;

    public int x, y, width, height;

    public boolean visible, repaintBackground;

    public boolean keepDrawn = false;
    public boolean fullWidth = false;

    public BitmapFont font;

    public ListItem(ItemList owner) {
        this.owner = owner;
        visible = true;
    }

    abstract boolean consumeChanged();

    public abstract void measure();

    abstract boolean handleKeys(int keyStates);

    abstract void paint(Graphics g);

}
