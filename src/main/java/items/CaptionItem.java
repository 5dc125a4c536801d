/*
 * Draws a text label beside an optional icon, taken either from one cell of a sprite sheet or from
 * a plain image, with the icon and the text each centred vertically in the item's height.
 */
package items;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CaptionItem extends LabelItem {

    public SpriteSheet iconSheet = null;
    public Image icon = null;
    /**
     * Row and column of the sheet cell that is drawn as the icon; they are used only when
     * iconSheet is set.
     */
    public int iconRow, iconColumn;
    public int iconGap;

    /**
     * Exactly one of iconSheet and icon is set, and the constructor chooses which.
     */
    public CaptionItem(ItemList list, String text, SpriteSheet iconSheet) {
        super(list, text);

        this.iconSheet = iconSheet;
        this.icon = null;
        iconGap = 4;
    }

    public CaptionItem(ItemList list, String text, Image icon) {
        super(list, text);

        this.iconSheet = null;
        this.icon = icon;
        iconGap = 4;
    }

    public final void measure() {
        // Takes the taller of one text line and the icon; without an icon, height keeps whatever
        // value it had before.
        if (iconSheet != null) height = Math.max(font.lineHeight, iconSheet.cellHeight);
        else if (icon != null) height = Math.max(font.lineHeight, icon.getHeight());
    }

    final boolean consumeChanged() {
        return false;
    }

    final void paint(Graphics g) {
        int labelX;

        // Centring halves the spare height: with height 20 and a 16-pixel cell, the icon is drawn
        // at y + 2.
        if (iconSheet != null) iconSheet.drawCell(g, iconRow, iconColumn, x, y + ((height - iconSheet.cellHeight) >> 1));
        else if (icon != null) g.drawImage(icon, x, y + ((height - icon.getHeight()) >> 1), 0);

        // A negative iconGap ignores the icon width and indents the label by its magnitude, so an
        // iconGap of -6 puts the label at x + 6.
        if (iconGap >= 0) {
            if (iconSheet != null) labelX = x + iconSheet.cellWidth + iconGap;
            else if (icon != null) labelX = x + icon.getWidth() + iconGap;
            else labelX = 0;
        } else labelX = x - iconGap;

        int labelY = y + ((height - font.lineHeight) >> 1);
        font.drawString(g, labelX, labelY, label);
    }
}
