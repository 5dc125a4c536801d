/*
 * Shows one image at the item's top-left corner. It handles no keys and never reports a change, so
 * the list repaints it only on a full redraw, on a focus change, or when keepDrawn is set.
 */
package items;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageItem extends ListItem {

    public Image image;

    public ImageItem(ItemList list, Image image) {
        super(list);

        this.image = image;
        // The size is fixed from the image here, and measure leaves it untouched.
        width = image.getWidth();
        height = image.getHeight();
    }

    public final void measure() {}

    final boolean handleKeys(int keyStates) {
        return false;
    }

    final boolean consumeChanged() {
        return false;
    }

    final void paint(Graphics g) {
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
