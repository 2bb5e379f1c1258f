/*
 * Orders CategoryTotal report rows by amount, category identifier, group or type text, starting on
 * the category column. The type branch is the only one that breaks ties.
 */
package org.velbelio.minimoney.ui.table.comparator;

import org.velbelio.minimoney.core.report.CategoryTotal;
import org.velbelio.minimoney.ui.table.CategoryTotalTable;
import org.velbelio.minimoney.ui.table.DataTableComparator;
import org.velbelio.minimoney.util.CompareHelper;
import org.velbelio.minimoney.util.CoreTextMappingHelper;

public final class CategoryTotalComparator extends DataTableComparator<CategoryTotal> {
	public CategoryTotalComparator() {
		super(CategoryTotalTable.COLUMN_CATEGORY);
	}

	public int compare(CategoryTotal total1, CategoryTotal total2) {
		int result = 0;

		if (getColumn() == CategoryTotalTable.COLUMN_AMOUNT) {
			result = CompareHelper.compareAmounts(total1.getAmount(), total2.getAmount(), invertSort());
		} else if (getColumn() == CategoryTotalTable.COLUMN_CATEGORY) {
			// Categories are compared by their identifier strings here rather than as objects.
			result = CompareHelper.compareStrings(total1.getCategory().getIdentifier(),
												  	total2.getCategory().getIdentifier(), invertSort());
		} else if (getColumn() == CategoryTotalTable.COLUMN_GROUP) {
			result = CompareHelper.compareStrings(total1.getGroup(), total2.getGroup(), invertSort());
		} else {
			// Any column not matched above sorts by the type text mapped through
			// CoreTextMappingHelper.
			result = CompareHelper.compareStrings(CoreTextMappingHelper.getCategoryTotalType(total1.getType()),
											      CoreTextMappingHelper.getCategoryTotalType(total2.getType()),
											      invertSort());

			// Rows of the same type then fall back to their percent. The percent uses the same
			// argument order and the same invertSort() flag as the type comparison.
			if (result == 0) {
				result = CompareHelper.compareAmounts(total1.getPercent(), total2.getPercent(), invertSort());
			}
		}

		return result;
	}
}
