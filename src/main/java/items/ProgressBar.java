package items;

import game.MenuScreen;

import javax.microedition.lcdui.Graphics;

/**
 * Отображаемая полоса прокрутки
 *
 *
 */
public final class ProgressBar extends Scrollable {
	/**
	 * Конструктор
	 *
	 * @param owner
	 *            К какому списку принадлежит полоса прокрутки
	 */
	public ProgressBar(MenuScreen owner){
		super(owner);
	}

	/**
	 * Отображает полосу прокрутки на экране
	 *
	 * @param graphics
	 *            Графический контекст, в рамках которого идёт отрисовка полосы прокрутки
	 */
	protected final void paint(Graphics graphics){
		if (this.active){
			// Ползунок перемещается в зависимости от величины scrollOffset
			int thumbY = (this.scrollOffset * (this.height - this.thumbLength)) / this.scrollRange;

			graphics.setColor(0xFCFF00);
			graphics.fillRect(this.x, this.y + thumbY, this.width, this.thumbLength);
		}
	}
}
