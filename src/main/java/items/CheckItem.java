package items;

import javax.microedition.lcdui.Graphics;

/**
 * Включенный или выключенный элемент
 *
 *
 */
public final class CheckItem extends ListItem {
	/** Состояние элемента: 2 - включен, 3 - выключен */
	public int	   state;

	/* Привязка к группе */
	public byte	  group;

	/* Координаты метки */
	public int	   labelX;
	public int	   labelY;

	/* Расстояние между меткой и текстом */
	public int	   labelGap;

	/** SpriteSheet для метки */
	private SpriteSheet indicator;

	/** SpriteSheet для фона */
	private SpriteSheet background;

	/** Заголовок */
	private String  caption = null;

	/**
	 * Конструктор
	 *
	 * @param owner
	 *            Список, к которому принадлежит включенный или выключенный элемент
	 * @param group
	 *            Группа, к которой привязан включенный или выключенный элемент
	 * @param caption
	 *            Текст заголовка
	 * @param indicator
	 *            Метка, которая показывает состояние включенного или выключенного элемента
	 * @param background
	 *            Фон элемента
	 */
	public CheckItem(ItemList owner, byte group, String caption, SpriteSheet indicator, SpriteSheet background){
		// state starts at 0, which draws no indicator until select or deselect is called.
		// ItemGroup.add always calls one of them.
		super(owner);
		this.group = group;
		this.caption = caption;
		this.indicator = indicator;
		this.background = background;
	}

	/**
	 * Устанавливает высоту и ширину
	 *
	 */
	public final void measure(){
		this.height = this.background.cellHeight;
		// Size comes from one background cell, so measure needs no font.
		this.width = this.background.cellWidth;
	}

	/**
	 * Изменяет состояние включенного или выключенного элемента на "включен"
	 *
	 */
	public final void select(){
		this.state = 2;
	}

	/**
	 * Изменяет состояние включенного или выключенного элемента на "выключен"
	 *
	 */
	public final void deselect(){
		this.state = 3;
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

	/**
	 * Отображает выключенный или включенный элемент на экране
	 *
	 * @param graphics
	 *            Графический контекст, в рамках которого идёт отрисовка включенного или выключенного элемента
	 */
	final void paint(Graphics graphics){
		// The background always uses the same cell, whatever the state.
		this.background.drawCell(graphics, 1, 0, this.x, this.y);

		switch (this.state){
			case 2:
				// Indicator column 1 means on and column 0 means off. The y term centres the
				// indicator on a text line, one pixel up: lineHeight 14 and a cell height of 8
				// give 3 - 1 = 2.
				this.indicator.drawCell(graphics, 0, 1, this.x + this.labelX, this.y + this.labelY
						+ ((this.font.lineHeight - this.indicator.cellHeight) / 2) - 1);
				break;
			case 3:
				this.indicator.drawCell(graphics, 0, 0, this.x + this.labelX, this.y + this.labelY
						+ ((this.font.lineHeight - this.indicator.cellHeight) / 2) - 1);
				break;
		}
		// The caption starts after the indicator and labelGap and is centred in the item height. A
		// height of 20 with lineHeight 14 gives 3.
		this.font.drawString(graphics, this.x + this.labelX + this.labelGap + this.indicator.cellWidth, this.y + ((this.height - this.font.lineHeight) >> 1), this.caption);
	}
}
