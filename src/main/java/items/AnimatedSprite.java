package items;

import javax.microedition.lcdui.Graphics;

/**
 * Спрайт, отображающий одну ячейку альбома
 *
 *
 */
public final class AnimatedSprite extends ListItem {
	/**
	 * Спрайт
	 */
	public SpriteSheet sprite;

	/*
	 * Ряд и номер ячейки в ряду
	 */
	public int		row;
	public int		column;

	/**
	 * Конструктор
	 *
	 * @param owner
	 *            Список, к которому принадлежит спрайт
	 * @param sprite
	 *            Ссылка на альбом
	 * @param row
	 *            Ряд
	 * @param column
	 *            Номер ячейки в ряду
	 */
	public AnimatedSprite(ItemList owner, SpriteSheet sprite, int row, int column){
		super(owner);

		this.sprite = sprite;
		this.row = row;
		this.column = column;

		// Устанавливает исходную ширину
		this.width = sprite.cellWidth;
	}

	/**
	 * Устанавливает высоту равной высоте ячейки альбома
	 *
	 */
	public final void measure(){
		this.height = this.sprite.cellHeight;
	}

	/**
	 * Отрисовывает спрайт на экране
	 *
	 * @param graphics
	 *            Графический контекст, в рамках которого идёт отрисовка спрайта
	 */
	final void paint(Graphics graphics){
		this.sprite.drawCell(graphics, this.row, this.column, this.x, this.y);
	}

	/**
	 * Проверяет, произошли ли изменения с момента последней проверки
	 *
	 * @return Значение, определяющее, произошли ли изменения с момента последней проверки
	 */
	final boolean consumeChanged(){
		return false;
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
}
