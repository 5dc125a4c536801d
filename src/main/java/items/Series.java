package items;

/**
 * Список точек на двухмерной координатной плоскости
 *
 *
 */
public final class Series {
	/**
	 * Цвет линии
	 */
	public int	   color;

	/**
	 * Массив точек
	 */
	public Vertex[] points;

	/**
	 * Значение, определяющее, нанесены ли на диаграмму точки
	 */
	public boolean  visible;

	/**
	 * Конструктор
	 *
	 * @param color
	 *            Цвет линии
	 * @param visible
	 *            Значение, определяющее, нанесены ли на диаграмму точки
	 * @param points
	 *            Массив точек
	 */
	public Series(int color, boolean visible, Vertex[] points){
		this.color = color;
		// The array is stored as given, so later changes to it show on the chart.
		this.points = points;
		this.visible = visible;
	}
}
