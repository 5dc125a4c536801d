package items;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Спрайт - двухмерное изображение, которое разбивается на прямоугольные ячейки
 *
 *
 */
public final class SpriteSheet {
	/**
	 * Изображение, которое разбивается на прямоугольные ячейки
	 */
	private Image sheet;

	/**
	 * Ширина одной ячейки изображения
	 */
	public int	  cellWidth;

	/**
	 * Высота одной ячейки изображения
	 */
	public int	  cellHeight;

	/**
	 * Конструктор
	 *
	 * @param path
	 *            Путь к файлу изображения
	 * @param cellWidth
	 *            Ширина одной ячейки изображения
	 * @param cellHeight
	 *            Высота одной ячейки изображения
	 */
	public SpriteSheet(String path, int cellWidth, int cellHeight) throws IOException{
		// Throws IOException if the image cannot be loaded. The cell size is not checked against
		// the image size.
		this.sheet = Image.createImage(path);
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}

	/**
	 * Отрисовывает ячейку
	 *
	 * @param graphics
	 *            Графический контекст, в рамках которого идёт отображение ячейки
	 * @param row
	 *            Ряд
	 * @param column
	 *            Номер ячейки в ряду
	 * @param x
	 *            X-координата точки, в которой ячейка будет отрисована
	 * @param y
	 *            Y-координата точки, в которой ячейка будет отрисована
	 */
	public final void drawCell(Graphics graphics, int row, int column, int x, int y){
		int tempClipX, tempClipY, tempClipWidth, tempClipHeight;

		tempClipX = graphics.getClipX();
		tempClipY = graphics.getClipY();
		tempClipWidth = graphics.getClipWidth();
		tempClipHeight = graphics.getClipHeight();

		// Устанавливает клиппинг для текущей ячейки
		graphics.setClip(x, y, this.cellWidth, this.cellHeight);
		// The sheet is shifted so that cell (column, row) lands at x, y. With cellWidth 16, column
		// 2 draws the image at x - 32, and the clip hides the rest.
		graphics.drawImage(this.sheet, x - (column * this.cellWidth), y - (row * this.cellHeight), Graphics.TOP | Graphics.LEFT);

		// The caller's clip is restored after each cell.
		graphics.setClip(tempClipX, tempClipY, tempClipWidth, tempClipHeight);
	}
}
