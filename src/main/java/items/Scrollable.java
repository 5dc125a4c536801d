package items;

import javax.microedition.lcdui.Graphics;

/**
 * Базовый класс полосы прокрутки списка
 *
 *
 */
public class Scrollable extends ListItem {
	/**
	 * Величина, на которую можно прокрутить информацию в списке
	 */
	public int		 scrollRange;

	/**
	 * Текущее значение прокрутки
	 */
	public int		 scrollOffset;

	/**
	 * Размер ползунка
	 */
	public int		 thumbLength;

	/**
	 * Определяет, активна ли полоса прокрутки
	 */
	protected boolean active;

	/**
	 * Создаёт полосу прокрутки и регистрирует её в списке owner
	 *
	 * @param owner
	 *            К какому списку принадлежит полоса прокрутки
	 */
	public Scrollable(ItemList owner){
		super(owner);
		// The bar registers itself with its owner. Creating another bar for the same list replaces
		// it.
		owner.scrollBar = this;
	}

	/**
	 * Отображает полосу прокрутки на экране
	 *
	 * @param graphics
	 *            Графический контекст, в рамках которого идёт отрисовка полосы прокрутки
	 */
	protected void paint(Graphics graphics){}

	/**
	 * Рассчитывает размер ползунка и диапазон прокрутки по параметрам списка
	 *
	 */
	public final void measure(){
		int totalHeight = this.owner.layoutY + this.owner.bottomPadding - this.owner.viewTop;
		
		// Рассчитывает размер ползунка относительно полной величины,
		// на которую можно прокрутить информацию в списке
		this.thumbLength = (this.owner.viewHeight * this.height) / totalHeight;
		// The bar is active only when the content is taller than the view.
		this.active = this.thumbLength < this.height;

		this.scrollRange = totalHeight - this.owner.viewHeight;
		// Every measure resets the position to the top.
		this.scrollOffset = 0;
	}

	/**
	 * Вызывается при нажатии клавиш
	 *
	 * @param keys
	 *            Код нажатой клавиши в масках игровых клавиш
	 * @return Значение, определяющее, обработана ли нажатая клавиша. <b>false</b> - клавиша не обработана
	 */
	final boolean handleKeys(int keys){
		return false;
	}

	/**
	 * Проверяет, произошли ли изменения с момента последней проверки
	 *
	 * @return Значение, определяющее, произошли ли изменения с момента последней проверки
	 */
	final boolean consumeChanged(){
		return false;
	}
}
