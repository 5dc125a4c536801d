package items;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Холст аппарата
 *
 *
 */
public final class GameDisplay extends GameCanvas implements Runnable {
	/**
	 * Приостановка игры
	 */
	public boolean suspended = false;

	/*
	 * Графический контекст холста
	 */
	public Graphics graphics;

	/*
	 * Фиксированный период отображения кадров - 20 мс, то есть 50 кадров в
	 * секунду
	 */
	public static int frameDelay = 20;

	/**
	 * Значения, определяющие нажата ли клавиша
	 */
	private int	   pressedKeys;
	private int	   pendingKeys;

	/**
	 * Переменная, определяющая, остановлена ли игра
	 */
	public boolean stopped;

	/**
	 * Ссылка на отображаемый экран
	 */
	public Screen  screen;

	/**
	 * Монитор, под которым идёт кадр и сменяется отображаемый экран
	 */
	public final Object screenLock = new Object();

	/**
	 * Конструктор.
	 */
	public GameDisplay(){
		// Passing false keeps the keyPressed and keyRepeated callbacks active.
		super(false);

		this.setFullScreenMode(true);

		// This buffer is drawn off-screen and appears only on flushGraphics.
		this.graphics = getGraphics();
	}

	/**
	 * Запускает поток отображения экрана
	 *
	 */
	public final void start(){
		(new Thread(this)).start();
		// screen must be set before this call, because the loop calls it on every frame.
		this.suspended = false;
	}

	/**
	 * Цикл обновления и отрисовки текущего экрана
	 *
	 */
	public final void run(){
		while (!this.stopped){
			// Пока холст не показан или игра приостановлена, ждём
			while (!isShown() || this.suspended)
				Thread.yield();

			long startTime;
			long wait;

			// update and paint run under screenLock. Code that swaps the screen under that lock
			// never runs between them.
			synchronized (this.screenLock){
				startTime = System.currentTimeMillis();

				this.screen.update();
				this.screen.paint(this.graphics);
				flushGraphics();
			}

			// FRAMERATE
			try{
				// время, которое понадобится, чтобы выводить кадры с частотой
				// frameDelay
				wait = frameDelay - (System.currentTimeMillis() - startTime);
				// Example: a frame that took 8 ms sleeps 12 ms. A frame over 20 ms does not sleep
				// at all.
				if (wait > 0) Thread.sleep(wait);
			}catch(Exception e){
			}
		}
	}

	/**
	 * Система вызывает этот метод перед тем, как будет отображен данный Displayable
	 *
	 */
	public final void showNotify(){
		// screen must be non-null whenever the canvas is shown or hidden.
		this.screen.onShow();
	}

	/**
	 * Система вызывает этот метод автоматически перед тем, как данный Displayable будет спрятан
	 *
	 */
	protected final void hideNotify(){
		this.screen.onHide();
	}

	/**
	 * Состояние клавиш
	 */
	public final synchronized int getKeyStates(){
		int oldKeys = this.pendingKeys;
		// Returns the keys gathered since the previous call and clears them, in place of
		// GameCanvas's own key state.
		this.pendingKeys = 0;

		return oldKeys;
	}

	/**
	 * Определяет игровую клавишу, соответствующую коду нажатой клавиши
	 *
	 * @param key
	 *            Код нажатой клавиши
	 * @return Игровая клавиша, соответствующая клавише, код которой равен key, или 0, если никакого соответствия не найдено
	 */
	private int keyToMask(int key){
		// While a key is still unread, later presses map to 0, so only the first press between
		// polls counts.
		if (this.pendingKeys != 0) return 0;

		int mask = 0;

		switch (key){
			case KEY_NUM0:
				// Digit keys carry 0x8000 plus one bit. Digits 2, 4, 5, 6 and 8 share their low
				// bit with codes -1 to -5.
				mask = 0x8100;
				break;
			case KEY_NUM1:
				mask = 0x8200;
				break;
			case KEY_NUM2:
				mask = 0x8002;
				break;
			case KEY_NUM3:
				mask = 0x8400;
				break;
			case KEY_NUM4:
				mask = 0x8008;
				break;
			case KEY_NUM5:
				mask = 0x8020;
				break;
			case KEY_NUM6:
				mask = 0x8010;
				break;
			case KEY_NUM7:
				mask = 0x8800;
				break;
			case KEY_NUM8:
				mask = 0x8004;
				break;
			case KEY_NUM9:
				mask = 0x9000;
				break;
			case KEY_STAR:
				mask = 0x2000;
				break;
			case KEY_POUND:
				mask = 0x4000;
				break;
			// Коды специальных клавиш аппарата
			case -1:
				mask = 0x0002;
				break;
			case -2:
				mask = 0x0004;
				break;
			case -3:
				mask = 0x0008;
				break;
			case -4:
				mask = 0x0010;
				break;
			case -5:
				mask = 0x0020;
				break;
			case -6:
				mask = 0x0040;
				break;
			case -7:
			// Codes -7 and -11 give the same mask.
			case -11:
				mask = 0x0080;
				break;
			case -8:
				mask = 0x0001;
				break;
			default:
				break;
		}

		return mask;
	}

	/**
	 * Вызывается при нажатии на клавишу
	 *
	 * @param key
	 *            Код нажатой клавиши
	 */
	protected final synchronized void keyPressed(int key){
		int mask = keyToMask(key);
		this.pendingKeys |= mask;
		this.pressedKeys |= mask;
	}

	/**
	 * Вызывается при удерживании клавиши
	 *
	 * @param key
	 *            Код нажатой клавиши
	 */
	protected final void keyRepeated(int key){
		// A held key repeats as new presses.
		keyPressed(key);
	}
}
