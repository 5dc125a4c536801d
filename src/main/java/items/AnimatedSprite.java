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
	 * Текущие номер кадра, ряд
	 */
	public int		frame;
	public int		row;

	/**
	 * Конструктор
	 *
	 * @param owner
	 *            Список, к которому принадлежит спрайт
	 * @param sprite
	 *            Ссылка на альбом
	 * @param frame
	 *            Номер кадра
	 * @param row
	 *            Ряд
	 */
	public AnimatedSprite(ItemList owner, SpriteSheet sprite, int frame, int row){
		super(owner);

		this.sprite = sprite;
		this.frame = frame;
		this.row = row;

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
		// frame is passed as drawCell's row argument and row as its column argument. So frame
		// picks the vertical cell offset and row picks the horizontal one.
		this.sprite.drawCell(graphics, this.frame, this.row, this.x, this.y);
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
