/*
 * Orders Category rows by the base class's current column, starting at CategoryTable.COLUMN_ID.
 * That column compares the categories themselves, and every other column compares their group
 * names. Both go through CompareHelper.compareObjects with the invertSort() flag.
 */
package org.velbelio.minimoney.ui.table.comparator;

import org.velbelio.minimoney.core.model.category.Category;
import org.velbelio.minimoney.ui.table.CategoryTable;
import org.velbelio.minimoney.ui.table.DataTableComparator;
import org.velbelio.minimoney.util.CompareHelper;

public final class CategoryComparator extends DataTableComparator<Category> {
	public CategoryComparator() {
		super(CategoryTable.COLUMN_ID);
	}

	public int compare(Category category1, Category category2) {
		int result = 0;

		if (getColumn() == CategoryTable.COLUMN_ID) {
        	result = CompareHelper.compareObjects(category1, category2, invertSort());
		} else {
			result = CompareHelper.compareObjects(category1.getGroupName(),
											   category2.getGroupName(), invertSort());
		}

		return result;
	}
}
