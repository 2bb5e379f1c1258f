package org.velbelio.minimoney.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.Test;

/**
 * The budget's end date link is usable only while its toggle is enabled and checked, and a click
 * on the toggle reaches the budget panel with the toggle as the source.
 */
public class ToggleComponentPanelTest {
	@Test
	public void boxEnablesComponentAndClickIsToggleAction() {
		final Link endDate = new Link("No end");
		final ToggleComponentPanel toggle = new ToggleComponentPanel(endDate);
		final List<ActionEvent> events = new ArrayList<>();
		toggle.addActionListener(events::add);
		assertFalse(endDate.isEnabled());

		((AbstractButton) toggle.getComponent(0)).doClick();
		assertTrue(endDate.isEnabled());
		assertEquals(1, events.size());
		assertSame(toggle, events.get(0).getSource());

		// With no budget chosen the toggle is disabled, and the link stays off even when checked.
		toggle.setEnabled(false);
		toggle.setSelected(true);
		assertFalse(endDate.isEnabled());
		toggle.setEnabled(true);
		assertTrue(endDate.isEnabled());
		toggle.setSelected(false);
		assertFalse(endDate.isEnabled());
		assertEquals(1, events.size());
	}
}
