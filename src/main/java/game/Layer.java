package game;

/**
 * Базовый класс слоя
 *
 *
 */
public abstract class Layer {
	/**
	 * Глубина слоя
	 */
	byte depth;

}
