package items;

import javax.microedition.lcdui.Graphics;

/**
 * Базовый класс экрана
 *
 *
 */
public interface Screen {
	/**
	 * Обновляет экран
	 *
	 */
	public void update();

	/**
	 * Отображает экран на дисплее
	 *
	 * @param graphics
	 *            Графический контекст, в рамках которого идёт отрисовка экрана
	 */
	public void paint(Graphics graphics);

	/**
	 * Вызывается, когда экран становится видимым
	 *
	 */
	public void onShow();

	/**
	 * Вызывается, когда экран скрыт
	 *
	 */
	public void onHide();
}
