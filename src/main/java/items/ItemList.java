/*
 * Runs a vertically scrolling list of items with keyboard focus on a 240x320 screen. addItem
 * stacks items in layer 0, starting at layoutY, and items marked selectable join the focus order;
 * addOverlay puts items in layer 1, which never scrolls. Each update lets the focused item handle
 * the keys first, then the subclass's handleKeys, and then the default arrow navigation, which
 * moves the focus or scrolls by shifting every layer-0 item's y. paint redraws the whole
 * background only when needsRedraw is set; otherwise it repaints just the items that report a
 * change, are kept drawn, or gained or lost focus. Because setLayout resets layoutY, it has to run
 * before the items it lays out are added.
 */
package items;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ItemList implements Screen {

    public GameDisplay display;

    /**
     * viewTop and viewHeight bound the visible band; layoutY is where the next added item goes;
     * focusIndex indexes selectables, not layers.
     */
    protected int width, height, backgroundX, backgroundY, viewTop, viewHeight,
            topMargin, bottomMargin, topPadding, bottomPadding, itemX, itemWidth,
            scrollStep, pageStep, layoutY, focusIndex;

    protected boolean needsRedraw, hasSelectables, overflowing, focusOnTop, enabled;

    /**
     * These are set by setFocusIndex and cleared at the end of paint, so the items that lost and
     * gained focus are each repainted once.
     */
    protected ListItem oldFocus, newFocus;

    protected BitmapFont itemFont;

    protected Image background;

    protected Scrollable scrollBar;

    /**
     * Index 0 holds the scrolling list items in the order they were added; index 1 holds overlays
     * painted above them.
     */
    private Vector[] layers = new Vector[2];

    private Vector selectables;

    /**
     * Has a fixed size of 30, so an index outside 0..29 given to addItem, addOverlay or getItem
     * throws ArrayIndexOutOfBoundsException.
     */
    private ListItem[] indexedItems;

    public ItemList(GameDisplay display) {
        this.display = display;

        width = 240;
        height = 320;

        // The default layout spans the whole screen with no margins or padding.
        setLayout(0, 0, width, height, 0, 0, 0, 0);
        init();
        this.focusOnTop = false;
    }

    protected final void setLayout(int x, int y, int w, int h, int topMargin, int bottomMargin, int topPadding,
                                   int bottomPadding) {
        viewTop = y;
        viewHeight = h;

        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;

        // Items added after this start at the top of the view, below the padding.
        layoutY = viewTop + topPadding;
    }

    protected final void init() {
        for (int i = 1; i >= 0; i--) {
            layers[i] = new Vector();
        }

        selectables = new Vector();
        focusIndex = 0;
        hasSelectables = false;
        overflowing = false;

        indexedItems = new ListItem[30];

        needsRedraw = true;
        enabled = true;
    }

    public final void addItem(ListItem item, boolean selectable, int itemSpacing, boolean customFontOrSize, int index) {
        layers[0].addElement(item);

        // Only when this flag is set does the item take the list's itemX, itemWidth and itemFont;
        // otherwise it keeps its own values.
        if (customFontOrSize) {
            item.x = itemX;
            item.width = itemWidth;
            item.font = itemFont;
        }

        item.y = layoutY;
        // measure runs after y and the font are assigned, so the item can size itself from that
        // font.
        item.measure();

        // A negative spacing ignores the item's height and advances layoutY by -itemSpacing - 1:
        // -1 leaves layoutY unchanged, so the next item overlaps this one, and -5 advances it by
        // 4.
        if (itemSpacing >= 0) layoutY += item.height + itemSpacing;
        else layoutY -= itemSpacing + 1;

        // The flag is only ever raised here and cleared in init; scrollBy does nothing until it is
        // set.
        if (!overflowing && layoutY > viewTop + viewHeight - bottomPadding) {
            overflowing = true;
        }

        if (selectable) {
            selectables.addElement(item);
            hasSelectables = true;
        }
        if (index >= 0) indexedItems[index] = item;
    }

    public final void addOverlay(ListItem item, int index) {
        layers[1].addElement(item);

        // Overlays keep their own x and y, and scrollBy never moves them.
        item.measure();

        if (index >= 0) indexedItems[index] = item;
    }

    public final ListItem getItem(int index) {
        return indexedItems[index];
    }


    public final ListItem getFocusedItem() {
        // This throws when selectables is empty, so callers check hasSelectables first.
        return (ListItem) selectables.elementAt(focusIndex);
    }


    /**
     * A positive distance moves the items down, which shows content nearer the top.
     */
    protected final void scrollBy(int distance) {
        if (!overflowing) return;

        int n = layers[0].size();
        if (n <= 0) return;


        if (scrollBar != null) {
            // The scroll bar moves against the content and is clamped to 0..scrollRange on the
            // side it is moving toward.
            scrollBar.scrollOffset -= distance;

            if (distance >= 0) {
                if (scrollBar.scrollOffset < 0)
                    scrollBar.scrollOffset = 0;
            } else {
                if (scrollBar.scrollOffset > scrollBar.scrollRange)
                    scrollBar.scrollOffset = scrollBar.scrollRange;
            }
        }

        ListItem first = (ListItem) layers[0].elementAt(0);
        // The top limit stops the first item below viewTop + topPadding: with viewTop 0,
        // topPadding 10 and first.y -30, the limit is 40, so a request of 50 becomes 40.
        int limit = (viewTop + topPadding) - first.y;
        if (distance > limit) distance = limit;
        else {
            ListItem last = (ListItem) layers[0].elementAt(n - 1);
            // The bottom limit stops the last item's bottom from rising above the lower padding
            // edge.
            limit = (viewTop + viewHeight - bottomPadding) - last.y - last.height;
            if (distance < limit) distance = limit;
        }
        if (distance == 0) return;

        for (int i = n - 1; i >= 0; i--) {
            ((ListItem) layers[0].elementAt(i)).y += distance;
        }

        needsRedraw = true;
    }


    protected final void setFocusIndex(int index) {
        if (!hasSelectables) return;


        // The index is clamped into 0..count-1, so a request past either end selects the first or
        // the last selectable.
        if (index < 0) index = 0;
        else {
            int count = selectables.size();
            if (index >= count) index = count - 1;
        }


        if (index != focusIndex) {
            oldFocus = getFocusedItem();
            focusIndex = index;
            newFocus = getFocusedItem();


            // If the new focus sits above the top margin, the list scrolls down by the gap.
            // Otherwise, if its bottom passes the bottom margin, the list scrolls up: with
            // viewHeight 320, bottomMargin 20 and focus at y 300 with height 30, the distance is
            // 30 and the call is scrollBy(-30).
            int distance = (viewTop + topMargin) - newFocus.y;
            if (distance > 0) scrollBy(distance);
            else {
                distance = (newFocus.y + newFocus.height) - viewTop - viewHeight + bottomMargin;
                if (distance > 0) scrollBy(-distance);
            }

            onFocusChanged(newFocus);

        } else {

            // When the index is unchanged, the list instead scrolls to bring the focused item's
            // top toward mid-view (y 160 when viewTop is 0), within scrollBy's limits.
            int y = viewTop + viewHeight / 2;
            scrollBy(y - getFocusedItem().y);
        }
    }


    protected final void moveFocus(int deltaY) {
        if (!hasSelectables) return;

        int index = focusIndex;
        // A page jump targets the y that lies deltaY from the focused item. Going down, the index
        // steps past items whose bottom is above the target; going up, it steps back past items
        // whose top is below it. For example, with focus at y 100 and deltaY 200, the target is
        // 300.
        int y = getFocusedItem().y + deltaY;

        if (deltaY > 0) {
            while ((index < selectables.size() - 1) && (((ListItem) selectables.elementAt(index)).y + ((ListItem) selectables.elementAt(index)).height < y))
                index++;
        } else {
            while ((index > 0) && (((ListItem) selectables.elementAt(index)).y > y))
                index--;
        }

        // When no other selectable is reached, the list scrolls by the page instead.
        if (index != focusIndex) setFocusIndex(index);
        else scrollBy(-deltaY);
    }


    protected abstract void onFocusChanged(ListItem newFocus);

    public final void onShow() {
        needsRedraw = true;
    }

    public final void onHide() {
    }

    protected abstract boolean handleKeys(int keyStates);

    protected void onUpdate() {
    }

    public final void update() {
        int keyStates = display.getKeyStates();

        if (enabled) {
            // The focused item sees the keys first; if it returns true, the list's own navigation
            // is skipped for this tick.
            if (!hasSelectables || !getFocusedItem().handleKeys(keyStates)) {
                if (keyStates > 0) {
                    // A subclass that consumes the keys also returns before onUpdate, so onUpdate
                    // runs on every other tick, including when the list is disabled.
                    if (handleKeys(keyStates)) return;
                    // key bits: 2 up, 4 down, 8 left, 0x10 right
                    if ((keyStates & 2) != 0) {
                        // Only one direction is acted on per tick, in the priority up, down, left,
                        // right. At the first or last selectable, or when there are none, the key
                        // scrolls instead.
                        if (hasSelectables && (focusIndex > 0)) setFocusIndex(focusIndex - 1);
                        else scrollBy(scrollStep);
                    } else if ((keyStates & 4) != 0) {
                        if (hasSelectables && (focusIndex < (selectables.size() - 1)))
                            setFocusIndex(focusIndex + 1);
                        else scrollBy(-scrollStep);
                    } else if ((keyStates & 8) != 0) {
                        if (hasSelectables && (focusIndex > 0)) moveFocus(-pageStep);
                        else scrollBy(pageStep);
                    } else if ((keyStates & 0x10) != 0) {
                        if (hasSelectables && (focusIndex < (selectables.size() - 1)))
                            moveFocus(pageStep);
                        else scrollBy(-pageStep);
                    }
                }
            }
        }

        onUpdate();
    }

    protected abstract void paintItemOverlay(Graphics g, ListItem item);

    protected abstract void paintForeground(Graphics g);

    public final void paint(Graphics g) {
        if (needsRedraw) {
            g.setClip(0, 0, width, height);
            g.drawImage(background, backgroundX, backgroundY, 0);
        }

        ListItem focus;
        if (hasSelectables) focus = getFocusedItem();
        else focus = null;

        // Items are walked from last to first. Those starting below the view are skipped, and the
        // first one ending above the view stops the loop, which relies on items having been added
        // in increasing y.
        for (int i = layers[0].size() - 1; i >= 0; i--) {
            ListItem item = (ListItem) layers[0].elementAt(i);

            if (item.y >= viewTop + viewHeight) continue;
            if (item.y + item.height <= viewTop) break;

            boolean paintOverlay = item == focus;
            // consumeChanged is evaluated first, so each item in the visible range has its change
            // flag cleared on every paint, even when no repaint follows.
            boolean bgDirty = item.consumeChanged() || item.keepDrawn
                    || item == oldFocus || item == newFocus;

            if (item.visible && (needsRedraw || bgDirty)) {
                // The clip confines drawing to the item's box, or to a full-width strip when
                // fullWidth is set.
                if (!item.fullWidth) g.setClip(item.x, item.y, item.width, item.height);
                else g.setClip(0, item.y, width, item.height);


                if (!needsRedraw) {
                    // On a partial repaint, redrawing the background inside the clip erases the
                    // item's previous content.
                    if (item.repaintBackground) g.drawImage(background, backgroundX, backgroundY, 0);
                }


                // focusOnTop decides whether the focus overlay is drawn under the item (before it)
                // or over it (after it).
                if (paintOverlay && focusOnTop) paintItemOverlay(g, item);


                item.paint(g);


                if (paintOverlay && !focusOnTop) paintItemOverlay(g, item);
            }
        }

        // Overlays are painted with the full-screen clip, after the list items and without any
        // view culling.
        g.setClip(0, 0, width, height);
        for (int i = layers[1].size() - 1; i >= 0; i--) {
            ListItem item = (ListItem) layers[1].elementAt(i);
            boolean dirty = item.consumeChanged();
            if (item.visible && (needsRedraw || dirty)) {
                item.paint(g);
            }
        }

        needsRedraw = false;
        oldFocus = newFocus = null;

        paintForeground(g);
    }
}
