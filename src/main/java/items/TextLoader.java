package items;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Текстовый загрузчик
 *
 *
 */
public final class TextLoader {
	/**
	 * Конвертирует байт, считанный из файла, в символ Unicode
	 *
	 * @param symbol
	 *            Символ из файла
	 *
	 * @return Символ Unicode
	 */
	private static char toChar(byte symbol){
		// Bytes 0 to 127 stay as they are. Other negative bytes map to 0x400 | ((b & 0x7f) - 48),
		// so -64 gives 0x410 (1040); two values map to fixed code points.
		return (char)(symbol < 0 ? (symbol == -88 ? 1025 : (symbol == -72 ? 1105 : 0x400 | ((0x7f & symbol) - 48))) : symbol);
	}

	/**
	 * Читает текстовый файл
	 *
	 * @param stream
	 *            Поток
	 * @param add
	 *            смещение
	 *
	 * @return строка
	 */
	private static StringBuffer readText(InputStream stream, int add){
		DataInputStream dstream = new DataInputStream(stream);
		StringBuffer textBuf = new StringBuffer();
		int b;

		try{
			// add is applied before the byte cast, so the sum wraps within a byte. On IOException
			// the text read so far is returned.
			while ((b = dstream.read()) != -1)
				textBuf.append(TextLoader.toChar((byte)(b + add)));

			return textBuf;
		}catch(IOException ex){
		}finally{
			try{
				dstream.close();
			}catch(IOException ex){
			}
		}
		return textBuf;
	}

	/**
	 * Загрузка текстового файла
	 *
	 * @param name
	 *            имя файла
	 * @param add
	 *            смещение
	 *
	 * @return строка
	 */
	public static StringBuffer loadText(String name, int add){
		// The name resolves against java.lang.Object's class, so it needs a leading "/" to be
		// absolute.
		return TextLoader.readText(new Object().getClass().getResourceAsStream(name), add);
	}
}
