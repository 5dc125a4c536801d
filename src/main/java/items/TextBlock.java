package items;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Многострочный отображаемый текст
 *
 *
 */
public final class TextBlock extends ListItem {
	/**
	 * Выравнивание текста
	 */
	public byte	  alignment = 0;

	/**
	 * Текст
	 */
	public String	text;

	/**
	 * Позиции начала каждой строки в тексте
	 */
	private Vector	lineStarts;

	/**
	 * Конструктор
	 *
	 * @param owner
	 *            Список, к которому принадлежит многострочный отображаемый текст
	 * @param text
	 *            Текст
	 */
	public TextBlock(ItemList owner, String text){
		super(owner);

		this.text = text;
	}

	/**
	 * Устанавливает высоту в соответствии с количеством строк текста
	 *
	 */
	public final void measure(){
		int lineWidth, charCount, breakPos, lineStart = 0;
		boolean breakFound;
		// width and font must be set before measure. width bounds each line and font gives the
		// character widths.
		int textLength = this.text.length();

		// lineStarts holds each line's start offset plus a final entry equal to text.length().
		// Line n spans entries n-1 to n. Empty text leaves only [0] and a height of 0.
		this.lineStarts = new Vector();
		this.lineStarts.addElement(new Integer(0));

		// Вычисление позиции начала каждой следующей строки - добавление её в
		// вектор lineStarts
		while (lineStart < textLength){
			lineWidth = 0;
			charCount = 0;
			breakPos = 0;
			breakFound = false;

			while (lineWidth < this.width){
				if (lineStart + charCount >= textLength){
					this.lineStarts.addElement(new Integer(this.text.length()));
					// Example: "ab\ncd" with ample width gives [0, 3, 5], which is two lines.
					this.height = (this.lineStarts.size() - 1) * this.font.lineHeight;
					return;
				}

				char currChar = this.text.charAt(lineStart + charCount);

				if (currChar != '\n'){
					// Перенос возможен после пробела
					if (currChar == ' '){
						// A wrap at a space starts the next line just after that space.
						breakPos = lineStart + charCount + 1;
						breakFound = true;
					}

					lineWidth += this.font.charWidth(currChar);
					charCount++;
					continue;
				}

				// Перевод строки, за которым может следовать возврат каретки
				breakFound = true;
				breakPos = lineStart + charCount + 1;

				if (breakPos < textLength) currChar = this.text.charAt(breakPos);
				// A '\r' right after '\n' belongs to the same break, so the next line does not
				// start with it.
				if (currChar == '\r') breakPos++;

				break;
			}

			if (!breakFound) breakPos = lineStart + charCount - 2;

			this.lineStarts.addElement(new Integer(breakPos));
			lineStart = breakPos;
		}

		// Высота равна высоте строки, умноженной на количество строк
		this.height = (this.lineStarts.size() - 1) * this.font.lineHeight;
	}

	/**
	 * Отображает многострочный отображаемый текст на экране
	 *
	 * @param graphics
	 *            Графический контекст, в рамках которого идёт отрисовка многострочного отображаемого текста
	 */
	final void paint(Graphics graphics){
		int strStart, strEnd, currentY = this.y;
		int viewTop = this.owner.viewTop;
		int viewBottom = this.owner.viewTop + this.owner.viewHeight;
		int lineCount = this.lineStarts.size();
		String lineText = null;

		// Отрисовка каждой строки текста
		for (int line = 1; line < lineCount; line++){
			// Определение положения строки на экране и её границ
			currentY += this.font.lineHeight;

			// currentY is the bottom of the line. Lines ending above viewTop are skipped, and
			// drawing stops at the first line ending below the view.
			if (currentY >= viewTop){
				if (currentY > viewBottom) return;

				strStart = ((Integer)this.lineStarts.elementAt(line - 1)).intValue();
				strEnd = ((Integer)this.lineStarts.elementAt(line)).intValue();

				lineText = this.text.substring(strStart, strEnd);

				// Отбрасывает завершающие символы перевода строки и возврата
				// каретки
				int lastChar = lineText.length() - 1;

				// lastChar stops at 0, so the first character is never stripped.
				while (lastChar > 0 && (lineText.charAt(lastChar) == '\n' || lineText.charAt(lastChar) == '\r'))
					lastChar--;

				lineText = lineText.substring(0, lastChar + 1);

				// Определение горизонтальной координаты в соответствии со
				// способом выравнивания
				int xOffset = this.x;

				switch (this.alignment){
					case 1:
						// Alignment 1 centres the trimmed text: a width of 100 and a text width of
						// 60 give an offset of 20. Any other value leaves the text left-aligned.
						xOffset += (this.width - this.font.stringWidth(lineText.trim())) >> 1;
						break;
				}

				this.font.drawString(graphics, xOffset, currentY - this.font.lineHeight, lineText);
			}
		}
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

	/**
	 * Проверяет, произошли ли изменения с момента последней проверки
	 *
	 * @return Значение, определяющее, произошли ли изменения с момента последней проверки
	 */
	final boolean consumeChanged(){
		return false;
	}
}
