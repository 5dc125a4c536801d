package game;

import items.GameDisplay;
import items.Resources;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import utils.Settings;

/**
 * Головной класс. Загружает игровые ресурсы, создаёт главное меню и завершает работу приложения
 *
 *
 */
public class FlyPovorot extends MIDlet implements Runnable {
	/**
	 * Значение, определяющее, закончилась ли загрузка ресурсов и начальная
	 * инициализация
	 */
	public boolean 		loaded		   = false;

	/**
	 * Значение, определяющее, находится ли игра на паузе
	 */
	public boolean 		paused		   = false;

	/**
	 * Заставка
	 */
	public static Splash splash;

	/**
	 * Экземпляр MIDlet'а
	 */
	private static FlyPovorot instance;

	/**
	 * Экземпляр канвы
	 */
	public static GameDisplay canvas;

	/**
	 * Шаг загрузки игровых ресурсов
	 */
	private int				 stage		   = 0;

	/**
	 * Идентификатор провайдера из свойства приложения ProviderID. Если свойство не задано, используется "123"
	 */
	private String			 providerId	   = null;

	/**
	 * Экземпляр потока загрузки и инициализации игровых ресурсов
	 */
	private Thread			 loaderThread;

	/**
	 * Главное меню
	 */
	public MenuScreen		menuScreen;

	/**
	 * Возвращает экземпляр главного класса приложения
	 *
	 * @return Экземпляр главного класса приложения
	 */
	public static FlyPovorot getInstance(){
		// Null until the first startApp call has run.
		return FlyPovorot.instance;
	}

	/**
	 * Инициализация MIDlet'а
	 *
	 */
	public final void startApp() throws MIDletStateChangeException{
		// A resume after pauseApp only lets the canvas loop run again. Resources are loaded only
		// once, guarded by loaded.
		if (this.paused){
			this.paused = false;
			FlyPovorot.canvas.suspended = false;
			return;
		}

		if (!this.loaded){
			// Sets the static field, so getInstance returns this MIDlet from here on.
			FlyPovorot.instance = this;

			try{
				// A missing or unreadable ProviderID falls back to "123", which skips the provider
				// logo stage.
				this.providerId = getAppProperty("ProviderID");
			}catch(Exception e){
				this.providerId = null;
			}

			// The canvas must exist before any Splash.show, because show writes canvas.screen.
			FlyPovorot.canvas = new GameDisplay();

			if (this.providerId == null) this.providerId = "123";
			// Stage 0, the provider logo, runs only for the exact value "Playfon". Any other value
			// starts at stage 1.
			this.stage = this.providerId.compareTo("Playfon") == 0 ? 0 : 1;

			FlyPovorot.splash = new Splash();

			// Each stage ends by starting a fresh thread for the next one, so stages run strictly
			// in order and never overlap.
			this.loaderThread = new Thread(this);
			this.loaderThread.start();
		}
	}

	/**
	 * Загружает игровые ресурсы и создаёт главное меню
	 *
	 */
	public final void run(){
		// Every stage shows its image for at least 1000 ms. awaitCompletion returns only after
		// both the stage's loading work and the timer are done.
		switch (this.stage){
			case 0:
				// Загрузка и отображение логотипа провайдера
				try{
					FlyPovorot.splash.image = Image.createImage("/provider.png");
				}catch(Exception e){
					// нет логотипа провайдера
				}

				// Время показа логотипа провайдера: 1000 мс = 1 сек
				FlyPovorot.splash.show(1000);
				// Set current only after splash.show has set canvas.screen, because showNotify and
				// the paint loop both use it.
				Display.getDisplay(this).setCurrent(FlyPovorot.canvas);

				// Запускает поток отрисовки канвы. Загрузка ресурсов
				// продолжается в другом потоке
				FlyPovorot.canvas.start();

				FlyPovorot.splash.awaitCompletion();

				this.stage = 1;
				this.loaderThread = new Thread(this);
				this.loaderThread.start();
				return;

			case 1:
				// Загрузка логотипа игры
				try{
					FlyPovorot.splash.image = Image.createImage("/pictures/splash1.png");
				}catch(Exception e){
					// нет логотипа игры
				}

				FlyPovorot.splash.posX = 0;
				FlyPovorot.splash.posY = 0;

				// Время показа логотипа игры ( 1000 мс = 1 сек)
				FlyPovorot.splash.show(1000);

				// Для провайдера Playfon канва уже отображается и её поток
				// запущен на предыдущем шаге
				if (this.providerId.compareTo("Playfon") != 0){
					// Reached only when stage 0 was skipped, so the paint thread is started
					// exactly once.
					Display.getDisplay(this).setCurrent(FlyPovorot.canvas);

					FlyPovorot.canvas.start();
				}

				FlyPovorot.splash.awaitCompletion();

				this.stage = 2;
				this.loaderThread = new Thread(this);
				this.loaderThread.start();
				return;

			case 2:
				// Загрузка заставки
				try{
					FlyPovorot.splash.image = Image.createImage("/pictures/splash2.png");
				}catch(Exception e){
					// нет заставки
				}

				// Время показа заставки ( 1000 мс = 1 сек)
				FlyPovorot.splash.show(1000);
				Display.getDisplay(this).setCurrent(FlyPovorot.canvas);

				// Загрузка шрифтов
				Resources.loadFont("/pictures/Arial.ffp");

				try{
					Resources.getFont(0).image = Image.createImage("/pictures/Arial-white-ffp.png");
				}catch(Exception e){
					e.printStackTrace();
				}

				// Загрузка строк
				Resources.loadStrings("/pictures/ru.lng");

				// Fonts and strings load while the splash timer runs, so loading overlaps the 1000
				// ms display.
				FlyPovorot.splash.awaitCompletion();

				this.stage = 3;
				this.loaderThread = new Thread(this);
				this.loaderThread.start();
				return;

			case 3:
				// Загрузка главного меню
				this.menuScreen = new MenuScreen(FlyPovorot.canvas);
				this.menuScreen.setState((byte)1);
				this.menuScreen.registerDisplay();

				Display.getDisplay(this).setCurrent(FlyPovorot.canvas);

				// Удаление заставки
				FlyPovorot.splash = null;
				// loaded stops startApp from repeating the initialisation. The splash is dropped
				// only after the menu canvas is current.
				this.loaded = true;
				this.paused = false;
				break;
		}
	}

	/**
	 * Показывает вступительный экран
	 *
	 */
	public static void showIntro(){
		Splash intro = new Splash();
		// With timed off the splash schedules no task and counts as finished at once.
		intro.timed = false;
		// The 10 ms argument has no effect because timed is false.
		intro.show(10);

		// Ставит канву на паузу
		FlyPovorot.canvas.suspended = true;

		// Suspension keeps the canvas loop from updating and painting while the intro screen runs.
		IntroScreen introView = new IntroScreen(Settings.settings[0], Settings.settings[1], Settings.settings[2]);
		introView.show();

		// Продолжает анимацию канвы
		FlyPovorot.canvas.suspended = false;
	}

	/**
	 * Помещает игру на паузу
	 *
	 */
	protected final void pauseApp(){
		// Only the flag is set here. The canvas loop itself is not suspended.
		this.paused = true;
	}

	/**
	 * Сохраняет настройки приложения
	 *
	 */
	protected final void destroyApp(boolean unconditional){
		// quit calls this directly because notifyDestroyed does not invoke destroyApp.
		Settings.saveSettings();
	}

	/**
	 * Завершает работу программы
	 *
	 */
	public final void quit(){
		// Ends the canvas loop after its current frame.
		FlyPovorot.canvas.stopped = true;
		destroyApp(true);
		notifyDestroyed();
	}
}
