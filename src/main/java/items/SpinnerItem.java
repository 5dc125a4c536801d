/*
 * Edits one integer setting stored in utils.Settings.settings[index]: the value is read at
 * construction and written back by every handleKeys call. Digit keys type a number, clamped to
 * minValue..maxValue after each digit; left and right step it by step; and the keys with bit 1 or
 * 0x4000 remove the last digit. As the focused item, it sees keys before the ItemList, and
 * returning true blocks the list's navigation for that tick. Changes set dirty, which
 * consumeChanged hands to the list once, so each change triggers a single repaint.
 */
package items;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpinnerItem extends ListItem {

    private SpriteSheet background;
    private Image image = null;

    public int value;
    public String text;

    /**
     * While editing is true, typed digits are appended to text; when it is false, the next digit
     * starts a new entry.
     */
    private boolean editing, dirty;
    private ItemList list;
    /**
     * imageX and imageY place the image inside the item, labelGap offsets the number from imageX,
     * and labelOffset positions the unit text.
     */
    public int imageX, imageY;
    public int labelGap, labelOffset;
    private final int minValue, maxValue, step, index;
    private String unit = null;

    public SpinnerItem(ItemList list, String unit, Image image, SpriteSheet background,
                       int minValue, int maxValue, int step, int index) {
        super(list);
        this.unit = unit;
        this.image = image;
        this.list = list;
        this.background = background;

        // Both value and text start from the stored setting.
        value = utils.Settings.settings[index];
        text = Integer.toString(value);

        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        this.index = index;


    }

    public final void measure() {
        // Height follows the image when there is one, and the background cell otherwise. Width
        // always follows the background cell.
        height = image != null ? image.getHeight() : background.cellHeight;
        width = background.cellWidth;

        // Measuring clears both flags, so any entry in progress is forgotten and the next digit
        // starts fresh.
        dirty = (editing = false);
    }

    final boolean handleKeys(int keyStates) {
        // 0x8000 marks a numeric key; the remaining bits tell which digit
        if ((keyStates & 0x8000) != 0) {
            StringBuffer sb = new StringBuffer(text);

            // The numeric branch is checked before the arrow bits, because digits reuse bits 2, 4,
            // 8 and 0x10: 0x100 is 0, 0x200 is 1, 2 is 2, 0x400 is 3, 8 is 4, 0x20 is 5, 0x10 is
            // 6, 0x800 is 7, 4 is 8, and 0x1000 is 9.
            if ((keyStates & 0x100) != 0) {
                // Pressing 0 when no entry is in progress starts a new entry as "1", or as minValue
                // when that is higher.
                if (!editing) {
                    editing = true;
                    sb.delete(0, sb.length());
                    sb.append(Math.max(1, minValue));
                } else {
                    // Each appended digit is clamped. With maxValue 100 and text "50", pressing 0
                    // gives "500", which becomes "100"; with maxValue 60 and text "7", pressing 3
                    // gives "73", which becomes "60".
                    sb.append(0);
                    if(Integer.parseInt(sb.toString()) > maxValue) {
                        sb.delete(0, sb.length());
                        sb.insert(0, maxValue);
                    };
                    if(Integer.parseInt(sb.toString()) < minValue) {
                        sb.delete(0, sb.length());
                        sb.insert(0, minValue);
                    };
                }

            } else if ((keyStates & 0x200) != 0) {
                // A first press of 1 starts the entry as "1", which the clamp below raises to
                // minValue when minValue is higher.
                if (!editing) {
                    editing = true;
                    sb.delete(0, sb.length());
                }
                    sb.append(1);
                if(Integer.parseInt(sb.toString()) > maxValue) {
                    sb.delete(0, sb.length());
                    sb.insert(0, maxValue);
                };
                if(Integer.parseInt(sb.toString()) < minValue) {
                    sb.delete(0, sb.length());
                    sb.insert(0, minValue);
                };

            } else if ((keyStates & 2) != 0) {
                if (!editing) {
                    editing = true;
                    sb.delete(0, sb.length());
                }
                sb.append(2);
                if(Integer.parseInt(sb.toString()) > maxValue) {
                    sb.delete(0, sb.length());
                    sb.insert(0, maxValue);
                };
                if(Integer.parseInt(sb.toString()) < minValue) {
                    sb.delete(0, sb.length());
                    sb.insert(0, minValue);
                };

            } else if ((keyStates & 0x400) != 0) {
                if (!editing) {
                    editing = true;
                    sb.delete(0, sb.length());
                }
                sb.append(3);
                if(Integer.parseInt(sb.toString()) > maxValue) {
                    sb.delete(0, sb.length());
                    sb.insert(0, maxValue);
                };
                if(Integer.parseInt(sb.toString()) < minValue) {
                    sb.delete(0, sb.length());
                    sb.insert(0, minValue);
                };

            } else if ((keyStates & 8) != 0) {
                if (!editing) {
                    editing = true;
                    sb.delete(0, sb.length());
                }
                sb.append(4);
                if(Integer.parseInt(sb.toString()) > maxValue) {
                    sb.delete(0, sb.length());
                    sb.insert(0, maxValue);
                };
                if(Integer.parseInt(sb.toString()) < minValue) {
                    sb.delete(0, sb.length());
                    sb.insert(0, minValue);
                };

            } else if ((keyStates & 0x20) != 0) {
                if (!editing) {
                    editing = true;
                    sb.delete(0, sb.length());
                }
                sb.append(5);
                if(Integer.parseInt(sb.toString()) > maxValue) {
                    sb.delete(0, sb.length());
                    sb.insert(0, maxValue);
                };
                if(Integer.parseInt(sb.toString()) < minValue) {
                    sb.delete(0, sb.length());
                    sb.insert(0, minValue);
                };

            } else if ((keyStates & 0x10) != 0) {
                if (!editing) {
                    editing = true;
                    sb.delete(0, sb.length());
                }
                sb.append(6);
                if(Integer.parseInt(sb.toString()) > maxValue) {
                    sb.delete(0, sb.length());
                    sb.insert(0, maxValue);
                };
                if(Integer.parseInt(sb.toString()) < minValue) {
                    sb.delete(0, sb.length());
                    sb.insert(0, minValue);
                };

            } else if ((keyStates & 0x800) != 0) {
                if (!editing) {
                    editing = true;
                    sb.delete(0, sb.length());
                }
                sb.append(7);
                if(Integer.parseInt(sb.toString()) > maxValue) {
                    sb.delete(0, sb.length());
                    sb.insert(0, maxValue);
                };
                if(Integer.parseInt(sb.toString()) < minValue) {
                    sb.delete(0, sb.length());
                    sb.insert(0, minValue);
                };

            } else if ((keyStates & 4) != 0) {
                if (!editing) {
                    editing = true;
                    sb.delete(0, sb.length());
                }
                sb.append(8);
                if(Integer.parseInt(sb.toString()) > maxValue) {
                    sb.delete(0, sb.length());
                    sb.insert(0, maxValue);
                };
                if(Integer.parseInt(sb.toString()) < minValue) {
                    sb.delete(0, sb.length());
                    sb.insert(0, minValue);
                };

            } else if ((keyStates & 0x1000) != 0) {
                if (!editing) {
                    editing = true;
                    sb.delete(0, sb.length());
                }
                sb.append(9);
                if(Integer.parseInt(sb.toString()) > maxValue) {
                    sb.delete(0, sb.length());
                    sb.insert(0, maxValue);
                };
                if(Integer.parseInt(sb.toString()) < minValue) {
                    sb.delete(0, sb.length());
                    sb.insert(0, minValue);
                };

            }

            text = sb.toString();

            // Reaching exactly "100" ends the entry, so the next digit starts over.
            if(text.compareTo("100") == 0) editing = false;
            dirty = true;
            utils.Settings.settings[index] = Integer.parseInt(text);
            // This asks the list for a full redraw, which only the digit branch does.
            list.needsRedraw = true;

            return true;
        } else if ((keyStates & 2) != 0) {
            editing = false;
            // Up ends the entry but returns false, so the list still moves the focus up; the item
            // repaints because dirty is set.
            return !(dirty = true);
        } else if ((keyStates & 1) != 0 || (keyStates & 0x4000) != 0) {
            // delete the last digit
            editing = true;
            StringBuffer sb = new StringBuffer(text);
            // One digit becomes "1" and a longer text loses its last digit: "45" becomes "4" and
            // "4" becomes "1". The clamp then lifts the result to minValue, so with minValue 5,
            // "45" becomes "5".
            if (sb.length() == 1) {
                sb.deleteCharAt(0);
                sb.append(1);
            } else sb.deleteCharAt(sb.length() - 1);
            if(Integer.parseInt(sb.toString()) < minValue) {
                sb.delete(0, sb.length());
                sb.insert(0, minValue);
            };

            text = sb.toString();
            dirty = true;
            utils.Settings.settings[index] = Integer.parseInt(text);
            return true;
        } else if ((keyStates & 0x10) != 0){
            value = Integer.parseInt(text);
            // Right adds step only while the value is below maxValue, and stops at maxValue. dirty
            // is set only when the value actually changes.
            dirty = (value < maxValue);
            // For example, with step 5 and maxValue 100, the value 98 becomes 103 and then 100,
            // while 100 stays as it is.
            value += dirty ? step : 0;
            if (value > maxValue) value = maxValue;
            text = Integer.toString(value);
            editing = false;
            utils.Settings.settings[index] = Integer.parseInt(text);
            return true;
        } else if ((keyStates & 8) != 0){
            value = Integer.parseInt(text);
            // Left subtracts step only while the value is above minValue, and stops at minValue.
            dirty = value > minValue;
            // For example, with step 5 and minValue 1, the value 3 becomes -2 and then 1.
            value -= (dirty) ? step : 0;
            if (value < minValue) value = minValue;
            text = Integer.toString(value);
            editing = false;
            utils.Settings.settings[index] = Integer.parseInt(text);
            return true;
        }
        // Keys not handled above still write the current text back, and returning false lets the
        // list navigate.
        utils.Settings.settings[index] = Integer.parseInt(text);

        return false;
    }

    final boolean consumeChanged() {
        // Reading the flag clears it, so one change yields one repaint.
        if (dirty) {
            dirty = false;
            return true;
        } else return false;
    }

    final void paint(Graphics g) {
        background.drawCell(g, 1, 0, x, y);
        if(image != null) {
            // With an image, the background cell is drawn a second time, 2 pixels lower.
            background.drawCell(g, 1, 0, x, y + 2);
            g.drawImage(image, x + imageX, y + imageY, 0);
            font.drawString(g, x + imageX + labelGap, y + ((height - font.lineHeight) >> 1), text);
            if(unit == null) return;
            // ending of the unit that agrees with the number
            char c = (char) ((Integer.parseInt(text) % 10 == 1 &&((Integer.parseInt(text) > 20 || (Integer.parseInt(text) < 10)))) ? 1072 : ((Integer.parseInt(text) % 10 > 1 && Integer.parseInt(text) % 10 < 5) && (Integer.parseInt(text) > 20 || (Integer.parseInt(text) < 10))) ? 1099 : 0x20);
            // The unit is placed right of the image at labelOffset plus the image width, 2 pixels
            // above the number's line.
            font.drawString(g, x + imageX + labelOffset + image.getWidth(), y + ((height - font.lineHeight) >> 1) - 2, new StringBuffer().append(unit).append(c).toString());
        }
        else font.drawString(g, x + labelOffset, y + ((height - font.lineHeight) >> 1), unit == null ? text : text + ' ' + unit);
    }
}
