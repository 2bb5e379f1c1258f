package org.velbelio.minimoney.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Test;

/**
 * The views scroll a table to a row by passing row * rowHeight, and rowCount * rowHeight for the
 * last row.
 */
public class ScrollPaneTest {
	private JFrame frame;

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	@Test
	public void scrollBringsRowToTopAndLastRowWhole() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			final JTable table = new JTable(new DefaultTableModel(40, 1));
			final ScrollPane pane = new ScrollPane(table);
			frame = new JFrame();
			frame.add(pane);
			frame.setSize(200, 150);
			frame.setVisible(true);
			frame.validate();
			final int height = table.getRowHeight();

			pane.scroll(10 * height);
			assertEquals(10 * height, table.getVisibleRect().y);

			// Rows added after the last layout are reached as well.
			((DefaultTableModel) table.getModel()).addRow(new Object[1]);
			pane.scroll(table.getRowCount() * height);
			final Rectangle visible = table.getVisibleRect();
			assertEquals(table.getRowCount() * height, visible.y + visible.height);
		});
	}
}
