package items;

/**
 * Двухмерная точка
 *
 *
 */
public final class Vertex {
	/**
	 * Координата x
	 */
	public int pointX;

	/**
	 * Координата y
	 */
	public int pointY;

	/**
	 * Конструктор
	 *
	 * @param pointX
	 *            Координата x
	 * @param pointY
	 *            Координата y
	 */
	public Vertex(int pointX, int pointY){
		this.pointX = pointX;
		// Chart maps pointY by tens and units separately.
		this.pointY = pointY;
	}
}
