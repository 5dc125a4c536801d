package game;

import items.Screen;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Класс для отображения заставок. Заставка может завершаться автоматически по истечении заданного времени
 *
 *
 */
public final class Splash implements Screen {
	/**
	 * Изображение
	 */
	public Image   image;

	/**
	 * Автоматическое завершение заставки по истечении определённого времени
	 */
	public boolean timed   = true;

	/**
	 * Значение, определяющее, нужно ли отрисовать изображение
	 */
	private boolean pending;

	/**
	 * Значение, определяющее, продолжается ли вывод изображения
	 */
	private volatile boolean waiting;

	/**
	 * Значение, определяющее, закончен ли вывод изображения
	 */
	private volatile boolean finished;

	/**
	 * Таймер, общий для всех заставок
	 */
	private static final Timer timer = new Timer();

	/**
	 * Позиция на экране
	 */
	public int		posX;
	public int		posY;

	/**
	 * Конструктор
	 */
	public Splash(){
		// Starts as finished, so awaitCompletion returns at once before the first show.
		this.finished = true;
	}

	/**
	 * Выводит заставку в течение установленного времени
	 *
	 * @param time
	 *            Время в мс, по истечении которого завершится заставка
	 */
	public final void show(int time){
		// Makes this splash the screen that the canvas loop paints.
		FlyPovorot.canvas.screen = this;

		this.pending = true;
		this.waiting = true;
		// A splash that is not timed has no time to wait for, so awaitCompletion returns at once.
		this.finished = !this.timed;

		// The task waits for awaitCompletion to clear waiting. So finished needs both the elapsed
		// time and the caller's signal. All splashes share one timer, so a show starts no thread.
		if (this.timed) Splash.timer.schedule(new TimerTask() {
			public final void run(){
				while (Splash.this.waiting)
					Thread.yield();

				Splash.this.finished = true;
			}
		}, time);
	}

	/**
	 * Отображает изображение заставки на экране один раз
	 *
	 */
	public final void paint(Graphics graphics){
		// The image is drawn once per show. Later frames leave the canvas contents as they are.
		if (this.pending){
			graphics.drawImage(this.image, this.posX, this.posY, 0);
			this.pending = false;
		}
	}

	/**
	 * Обновляет экран
	 *
	 */
	public final void update(){}

	/**
	 * Вызывается при показе заставки
	 *
	 */
	public final void onShow(){}

	/**
	 * Вызывается при сокрытии заставки
	 *
	 */
	public final void onHide(){}

	/**
	 * Разрешает завершение заставки и ожидает, пока истечёт время её показа
	 *
	 */
	public final void awaitCompletion(){
		// Releases the timer task, then spins until that task marks the splash finished. A splash
		// that is not timed is finished already.
		this.waiting = false;

		while (!this.finished)
			Thread.yield();
	}
}
