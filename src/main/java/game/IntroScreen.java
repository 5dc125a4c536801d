package game;

import items.BitmapFont;
import items.GameDisplay;
import items.Resources;

import java.util.Random;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import utils.Settings;

/**
 * Игровой раунд. Показывает стрелки и считает верные ответы, затем открывает экран результата
 *
 *
 */
public final class IntroScreen {
	/**
	 * Маски клавиш вверх, вниз, влево, вправо. Индекс, изменённый по xor 1, даёт противоположное направление
	 */
	private static final int[] KEYS = {2, 4, 8, 0x10};

	/**
	 * Смещения по осям для каждого направления
	 */
	private static final int[] DX = {0, 0, -1, 1};
	private static final int[] DY = {-1, 1, 0, 0};

	/**
	 * Режим игры: 0 - обычный, 1 - поворот, 2 - смешанный
	 */
	private int mode;

	/**
	 * Время на ход в секундах
	 */
	private int pause;

	/**
	 * Количество ходов
	 */
	private int moves;

	/**
	 * Генератор случайных чисел
	 */
	private Random random = new Random();

	/**
	 * Конструктор
	 *
	 * @param mode
	 *            Режим игры
	 * @param pause
	 *            Время на ход в секундах
	 * @param moves
	 *            Количество ходов
	 */
	public IntroScreen(int mode, int pause, int moves){
		this.mode = mode;
		this.pause = pause;
		this.moves = moves;
	}

	/**
	 * Проводит раунд и показывает его результат
	 *
	 */
	public void show(){
		draw(Resources.getString(6 + this.mode), -1);

		// The round's clock starts with fire on the intro.
		while ((FlyPovorot.canvas.getKeyStates() & 0x20) == 0)
			waitFrame();

		long start = System.currentTimeMillis();
		int right = 0;

		for (int move = 0; move < this.moves; move++){
			int direction = this.random.nextInt(4);
			// Rule 0 asks for the arrow's direction, rule 1 for the opposite one.
			int rule = this.mode == 2 ? this.random.nextInt(2) : this.mode;

			draw(this.mode == 2 ? Resources.getString(6 + rule) : null, direction);

			int key = 0;
			long deadline = System.currentTimeMillis() + this.pause * 1000L;

			while (key == 0 && System.currentTimeMillis() < deadline){
				waitFrame();
				key = FlyPovorot.canvas.getKeyStates() & 0x1e;
			}

			if (key == KEYS[direction ^ rule]) right++;
			else if (Settings.settings[4] == 0) AlertType.ERROR.playSound(Display.getDisplay(FlyPovorot.getInstance()));
		}

		Settings.roundResult[0] = (int)(System.currentTimeMillis() - start);
		// Rounded to the nearest percent: 2 of 3 give 67.
		Settings.roundResult[1] = (right * 100 + this.moves / 2) / this.moves;

		MenuScreen result = new MenuScreen(FlyPovorot.canvas);
		result.setState((byte)6);
		result.registerDisplay();
		FlyPovorot.getInstance().menuScreen = result;
	}

	/**
	 * Рисует кадр: текст вверху и стрелку в центре экрана
	 *
	 * @param text
	 *            Текст или null
	 * @param direction
	 *            Направление стрелки или -1, если стрелка не нужна
	 */
	private void draw(String text, int direction){
		Graphics graphics = FlyPovorot.canvas.graphics;
		int width = FlyPovorot.canvas.getWidth();
		int height = FlyPovorot.canvas.getHeight();
		int cx = width / 2;
		int cy = height / 2;

		graphics.setClip(0, 0, width, height);
		graphics.setColor(0x000000);
		graphics.fillRect(0, 0, width, height);

		if (text != null){
			BitmapFont font = Resources.getFont(0);
			font.drawString(graphics, (width - font.stringWidth(text)) / 2, 60, text);
		}

		if (direction >= 0){
			int dx = DX[direction];
			int dy = DY[direction];
			// The head runs from 10 to 40 pixels out of the centre, the shaft back to 30 on the
			// other side.
			int baseX = cx + 10 * dx;
			int baseY = cy + 10 * dy;

			graphics.setColor(0xFCFF00);
			graphics.fillTriangle(cx + 40 * dx, cy + 40 * dy, baseX + 30 * dy, baseY + 30 * dx, baseX - 30 * dy, baseY - 30 * dx);
			graphics.fillRect(Math.min(baseX, cx - 30 * dx) - 10 * Math.abs(dy), Math.min(baseY, cy - 30 * dy) - 10 * Math.abs(dx),
					40 * Math.abs(dx) + 20 * Math.abs(dy), 40 * Math.abs(dy) + 20 * Math.abs(dx));
		}

		FlyPovorot.canvas.flushGraphics();
	}

	/**
	 * Ожидает один кадр
	 *
	 */
	private static void waitFrame(){
		try{
			Thread.sleep(GameDisplay.frameDelay);
		}catch(InterruptedException e){
		}
	}
}
