package items;

import java.util.Vector;

/**
 * Хранит игровые ресурсы
 *
 *
 */
public final class Resources {
	/**
	 * Вектор шрифтов
	 */
	private static Vector fonts   = new Vector();

	/**
	 * Вектор строк
	 */
	private static Vector strings = new Vector();

	/**
	 * Загружает строки для игры из файла
	 *
	 * @param path
	 *            Путь к файлу, в котором хранятся строки
	 */
	public static void loadStrings(String path){
		int indexOf, startingIndex = 0;
		String stringsFile = TextLoader.loadText(path, 0).toString();
		String separator = "\r\n";

		// Pieces are split on "\r\n". A final piece without a separator is still added, and a
		// trailing separator adds no empty string.
		while ((indexOf = stringsFile.indexOf(separator, startingIndex)) >= 0){
			// Strings append to earlier loads, so ids keep counting across files.
			Resources.strings.addElement(stringsFile.substring(startingIndex, indexOf));

			startingIndex = indexOf + separator.length();
		}

		if (startingIndex < stringsFile.length()) Resources.strings.addElement(stringsFile.substring(startingIndex, stringsFile.length()));
	}

	/**
	 * Возвращает требуемую строку
	 *
	 * @param id
	 *            Идентификатор строки
	 * @return Строка
	 */
	public static String getString(int id){
		// id is the load-order index. Vector.elementAt throws for an index out of range.
		return (String)Resources.strings.elementAt(id);
	}

	/**
	 * Загружает шрифт из файла
	 *
	 * @param path
	 *            Путь к файлу, в котором хранится шрифт
	 */
	public static void loadFont(String path){
		Resources.fonts.addElement(new BitmapFont(path));
	}

	/**
	 * Возвращает требуемый шрифт
	 *
	 * @param id
	 *            Идентификатор шрифта
	 * @return Шрифт
	 */
	public static BitmapFont getFont(int id){
		// Font ids follow load order, so id 0 is the first font loaded.
		return (BitmapFont)Resources.fonts.elementAt(id);
	}
}
