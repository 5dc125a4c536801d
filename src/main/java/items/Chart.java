package items;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Диаграмма
 *
 *
 */
public final class Chart extends ListItem {
	// Фон
	private Image  background;

	// Координаты начала отсчёта
	private int	  originX;
	private int	  originY;

	// Таблицы зависимостей
	public Vector  series;

	// Масштабирование
	private byte   scaleX;
	private byte   scaleY;

	/**
	 * Конструктор
	 *
	 * @param owner
	 *            Список, к которому принадлежит диаграмма
	 * @param background
	 *            Фон
	 * @param x
	 *            Координата x
	 * @param y
	 *            Координата y
	 * @param originX
	 *            Координата x начала отсчёта
	 * @param originY
	 *            Координата y начала отсчёта
	 * @param scaleX
	 *            Масштаб по x
	 * @param scaleY
	 *            Масштаб по y
	 */
	public Chart(ItemList owner, Image background, int x, int y, int originX, int originY, byte scaleX, byte scaleY){
		super(owner);

		this.background = background;
		this.x = x;
		this.y = y;
		this.originX = originX;
		this.originY = originY;
		this.scaleX = scaleX;
		this.scaleY = scaleY;

		// Изменяем высоту и ширину в соответствии с размером фона
		this.width = background.getWidth();
		this.height = background.getHeight();

		this.series = new Vector();
	}

	/**
	 * Размеры задаются в конструкторе по размеру фона
	 *
	 */
	public final void measure(){}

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
	 * Отображает диаграмму на экране
	 *
	 * @param graphics
	 *            Графический контекст, в рамках которого идёт отрисовка виджета
	 */
	final void paint(Graphics graphics){
		int i, j;

		// Отрисовка фона
		graphics.drawImage(this.background, this.x, this.y, Graphics.TOP | Graphics.LEFT);

		// Отрисовка точек и линий
		for (i = 0; i < this.series.size(); i++){
			Series currSeries = (Series)this.series.elementAt(i);

			// Цвет
			graphics.setColor(currSeries.color);

			// The y position uses the tens of pointY scaled by scaleY, plus the units unscaled.
			// pointY 86 with scaleY 3 lands 8*3+6 = 30 pixels above originY, and negative units
			// count as 0. The 3x3 dot starts one pixel left and up, so it is centred on the point.
			if (currSeries.visible) graphics.fillRect(this.originX + (currSeries.points[0].pointX * this.scaleX) - 1, this.originY
					- (currSeries.points[0].pointY / 10 * this.scaleY) - lastDigit(currSeries.points[0].pointY) - 1, 3, 3);

			// visible controls only the dots. Connecting lines are drawn for every series.
			for (j = 1; j < currSeries.points.length; j++){
				if (currSeries.visible) graphics.fillRect(this.originX + (currSeries.points[j].pointX * this.scaleX) - 1, this.originY
						- (currSeries.points[j].pointY / 10 * this.scaleY) - lastDigit(currSeries.points[j].pointY) - 1, 3, 3);
				// Lines join consecutive points using the same mapping, without the one-pixel
				// shift.
				graphics.drawLine(this.originX + (currSeries.points[j - 1].pointX * this.scaleX), this.originY
						- (currSeries.points[j - 1].pointY / 10 * this.scaleY) - lastDigit(currSeries.points[j - 1].pointY), this.originX
						+ (currSeries.points[j].pointX * this.scaleX), this.originY
						- (currSeries.points[j].pointY / 10 * this.scaleY) - lastDigit(currSeries.points[j].pointY));
			}
		}
	}

	/**
	 * Возвращает последнюю цифру числа
	 *
	 * @param num
	 *            Число, из которого необходимо извлечь последнюю цифру
	 * @return Остаток от деления на 10, если он положителен, иначе ноль. Например, для числа 86 функция вернёт 6
	 */
	private static int lastDigit(int num){
		// Остаток от деления всегда меньше 10
		return num % 10 > 0 ? num % 10 : 0;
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
	 * Добавляет таблицу зависимостей
	 *
	 * @param newSeries
	 *            Таблица зависимостей, которую необходимо добавить к диаграмме
	 */
	public final void addSeries(Series newSeries){
		// Series are drawn in insertion order, so later series paint over earlier ones.
		this.series.addElement(newSeries);
	}
}
