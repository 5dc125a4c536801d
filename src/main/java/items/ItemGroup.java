package items;

import java.util.Vector;

/**
 * Группа включенных или выключенных элементов
 *
 *
 */
public final class ItemGroup {
	/**
	 * Вектор включенных или выключенных элементов группы
	 */
	private Vector  items;

	/**
	 * Необходимо множественное выделение
	 */
	private boolean toggleable;

	/**
	 * Номер выделенного пункта группы
	 */
	private int	 selectedIndex = -1;

	/**
	 * Конструктор
	 *
	 * @param toggleable
	 *            Необходимо множественное выделение
	 */
	public ItemGroup(boolean toggleable){
		this.toggleable = toggleable;
		this.items = new Vector();
	}

	/**
	 * Добавляет включенный или выключенный элемент в группу
	 *
	 * @param item
	 *            Включенный или выключенный элемент, который необходимо включить в группу
	 * @param isChecked
	 *            Включить элемент, если в группе ещё нет выбранного
	 */
	public final void add(CheckItem item, boolean isChecked){
		// Only the first checked item is selected. Later items are added deselected even when
		// isChecked is true.
		if (isChecked && this.selectedIndex == -1){
			item.select();

			// The index is the item's position in insertion order.
			this.selectedIndex = this.items.size();
		}else item.deselect();

		this.items.addElement(item);
	}

	/**
	 * Возвращает номер выделенного пункта группы
	 *
	 * @return Номер выделенного пункта группы
	 */
	public final int getSelectedIndex(){
		return this.selectedIndex;
	}

	/**
	 * Выбирает включенный или выключенный элемент с данным номером
	 *
	 * @param num
	 *            Номер включенного или выключенного элемента
	 * @return <b>true</b> состояние было изменено для какого-либо элемента в группе
	 */
	public final boolean select(int num){
		// num must be a valid index, or elementAt throws. In toggleable mode every call changes
		// something and returns true.
		if (this.toggleable){
			if (this.selectedIndex == -1 && ((CheckItem)this.items.elementAt(num)).state != 2){ // Нет выбранных элементов
				((CheckItem)this.items.elementAt(num)).select();
				this.selectedIndex = num;
				return true;
			}else if (((CheckItem)this.items.elementAt(num)).state == 2){ // Повторный выбор включённого
													 // элемента снимает выделение
				((CheckItem)this.items.elementAt(num)).deselect();
				if (num == this.selectedIndex) this.selectedIndex = -1;
				return true;
			}else{ // Разные элементы
				((CheckItem)this.items.elementAt(num)).select();
				// The previously selected item is not deselected here, so several can show as on
				// while selectedIndex tracks the last one.
				this.selectedIndex = num;
				return true;
			}
		}else{
			// In this mode at most one item is on at a time.
			if (this.selectedIndex == -1){
				((CheckItem)this.items.elementAt(num)).select();
				this.selectedIndex = num;
				return true;
			}else if (num != this.selectedIndex){
				((CheckItem)this.items.elementAt(this.selectedIndex)).deselect();
				((CheckItem)this.items.elementAt(num)).select();
				this.selectedIndex = num;
				return true;
			}
			// Selecting the current item again changes nothing.
			return false;
		}
	}
}
