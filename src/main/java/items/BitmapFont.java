package items;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Шрифт, описываемый PNG-файлом изображения и .FFP файлом свойств
 *
 *
 */
public final class BitmapFont {
	/**
	 * Изображение шрифта
	 */
	public Image   image;

	/**
	 * Высота строки
	 */
	public int	   lineHeight;

	/**
	 * Данные шрифта. Представляют собой массив целых чисел, каждое из которых содержит свойства одной буквы, структурированные следующим образом:
	 * <p>
	 * <ul>
	 * <li>Биты 13 и выше - номер ряда буквы на изображении шрифта (умножается на высоту строки)
	 * <li>Биты 8-12 - ширина буквы
	 * <li>Биты 0-7 - смещение буквы по оси X на изображении шрифта
	 * </ul>
	 */
	private int[]  glyphData;

	/**
	 * Конструктор
	 *
	 * @param path
	 *            Путь к файлу со свойствами шрифта
	 */
	public BitmapFont(String path){
		// File layout is one byte of line height, then 256 big-endian 16-bit glyph entries. On
		// IOException the fields keep whatever was read so far.
		InputStream inputFile = null;
		try{
			// Открытие файла со свойствами шрифта
			inputFile = getClass().getResourceAsStream(path);

			// Чтение высоты строки
			this.lineHeight = inputFile.read();
			// Чтение данных отдельных букв шрифта
			this.glyphData = new int[256];

			for (int i = 0; i < 256; i++){
				// Example: entry 0x2305 means image row 1, width 3 and x offset 5.
				this.glyphData[i] = inputFile.read() << 8;
				this.glyphData[i] += inputFile.read();
			}
		}catch(IOException e){
		}finally{
			try{
				if (inputFile != null) inputFile.close();
			}catch(IOException e){
			}
		}
	}

	/**
	 * Возвращает ширину символа
	 *
	 * @param c
	 *            Символ, для которого запрашивается ширина
	 * @return Ширина символа, в противном случае ноль, если символ не может быть отображен этим шрифтом, или равен половине высоты текущего шрифта,
	 *         если c - пробел
	 */
	public final int charWidth(char c){
		int ch = (int)c;

		// A space takes half the line height and uses no table entry, matching drawString. Codes
		// 1040 to 1103 move to slots 192 to 255 (1040 - 848 = 192), and two more code points have
		// fixed slots. Anything else at or above 256 has width 0.
		if (c == ' ') return this.lineHeight / 2;
		else if (ch > 1039 && ch < 1104) ch -= 848;
		else if (ch == 1105) ch = 229;
		else if (ch == 1025) ch = 197;
		else if (ch < 0 || ch >= 256) return 0;

		// Width comes from bits 8 to 12, so it is at most 31.
		return (this.glyphData[ch] & 0x1f00) >> 8;
	}

	/**
	 * Возвращает ширину строки
	 *
	 * @param str
	 *            Строка для расчёта ширины
	 * @return Сумма ширин, вычисленных для каждого символа строки. Если строка равна null, возвращается ноль
	 */
	public final int stringWidth(String str){
		if (str == null) return 0;

		int width = 0;
		int strLength = str.length();

		for (int i = 0; i < strLength; i++)
			width += this.charWidth(str.charAt(i));

		return width;
	}

	/**
	 * Отображает строку
	 *
	 * @param graphics
	 *            Графический контекст, в рамках которого идёт отрисовка текста
	 * @param x
	 *            X-координата точки, в которой будет произведено рисование
	 * @param y
	 *            Y-координата точки, в которой будет произведено рисование
	 * @param text
	 *            Текст для отображения
	 */
	public final void drawString(Graphics graphics, int x, int y, String text){
		int offsetX, symbolWidth;
		int tempX = x;
		int textLength = text.length();
		int ch;

		int clipX, clipY, clipWidth, clipHeight;
		clipX = graphics.getClipX();
		clipY = graphics.getClipY();
		clipWidth = graphics.getClipWidth();
		clipHeight = graphics.getClipHeight();

		for (int i = 0; i < textLength; i++){
			// Codes below 32, and codes beyond the table, are skipped without advancing.
			ch = (int)text.charAt(i);

			if (ch == 32){ // Пробел
				tempX += this.lineHeight >> 1;
				continue;
			}else if (ch > 1039 && ch < 1104) ch -= 848; // Русские буквы А-я
			else if (ch == 1105) ch = 229;
			else if (ch == 1025) ch = 197;
			else if (ch < 32 || ch >= 256) continue;

			symbolWidth = (this.glyphData[ch] & 0x1f00) >> 8;
			// offsetX shifts the whole image so that the glyph's x offset inside it lands at
			// tempX.
			offsetX = tempX - (this.glyphData[ch] & 0xFF);

			// Учёт клиппинга
			if (tempX < clipX){
				// A glyph starting left of the clip is drawn only from clipX, with its width
				// reduced by the hidden part. offsetX is unchanged, so the visible part stays in
				// place.
				if (tempX + symbolWidth <= clipX){
					tempX += symbolWidth;
					continue;
				}else{
					symbolWidth -= clipX - tempX;
					tempX = clipX;
				}
			}

			// A glyph crossing the right edge is cut there. A glyph starting past the edge ends
			// the loop, since later glyphs lie further right.
			if (tempX + symbolWidth > clipX + clipWidth)
				if (tempX < clipX + clipWidth) symbolWidth = clipX + clipWidth - tempX;
				else break;

			// Устанавливает клиппинг для текущего символа внутри клиппинга вызывающего
			graphics.setClip(clipX, clipY, clipWidth, clipHeight);
			graphics.clipRect(tempX, y, symbolWidth, this.lineHeight);
			// Отрисовка буквы
			graphics.drawImage(this.image, offsetX, y - ((this.glyphData[ch] >> 13) * this.lineHeight), Graphics.TOP | Graphics.LEFT);

			tempX += symbolWidth;
		}

		// The caller's clip is restored because every glyph changed it.
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
