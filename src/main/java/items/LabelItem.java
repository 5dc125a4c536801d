package items;

import javax.microedition.lcdui.Graphics;

/**
 * Неинтерактивный текстовый элемент списка
 *
 *
 */
public class LabelItem extends ListItem {
	public String label;

	/**
	 * Конструктор
	 *
	 * @param owner
	 *            Список, к которому принадлежит неинтерактивный текстовый элемент
	 * @param label
	 *            Текст в неинтерактивном текстовом элементе
	 */
	public LabelItem(ItemList owner, String label){
		super(owner);

		this.label = label;
	}

	/**
	 * Устанавливает высоту равной высоте строки шрифта
	 *
	 */
	public void measure(){
		// The label is a single line with no wrapping. Text wider than width is only cut by the
		// current clip.
		this.height = this.font.lineHeight;
	}

	/**
	 * Отображает неинтерактивный текстовый элемент на экране
	 *
	 * @param graphics
	 *            Графический контекст, в рамках которого идёт отрисовка неинтерактивного текстового элемента
	 */
	void paint(Graphics graphics){
		// y is the top of the line, because drawString places glyphs downward from y.
		this.font.drawString(graphics, this.x, this.y, this.label);
	}

	/**
	 * Проверяет, произошли ли изменения с момента последней проверки
	 *
	 * @return Значение, определяющее, произошли ли изменения с момента последней проверки
	 */
	boolean consumeChanged(){
		// Always false, so this item never reports a change.
		return false;
	}

	/**
	 * Вызывается при нажатии игровой клавиши
	 *
	 * @param keys
	 *            Код нажатой клавиши в масках игровых клавиш
	 * @return Значение, определяющее, обработана ли нажатая клавиша. <b>false</b> - клавиша не обработана
	 */
	final boolean handleKeys(int keys){
		return false;
	}
}
