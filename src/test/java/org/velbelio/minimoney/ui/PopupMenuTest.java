/*
 * Drives the two ways a popup menu opens by sending synthetic mouse presses straight to a
 * component shown in a real frame. Each test builds and shows its component on the event thread
 * and finds the menu among the component's mouse listeners. It then presses, checks that the menu
 * is visible and clicks an item by its index in the menu. The frame made by show is kept in a
 * field so that tearDown can dispose of it after every test.
 */
package org.velbelio.minimoney.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.velbelio.minimoney.ui.perspective.SearchWidget;

/**
 * Popup menus open on the components they listen to: on the popup trigger, or with a left press
 * when they behave like a menu.
 */
public class PopupMenuTest {
	private JFrame frame;

	@After
	public void tearDown() throws Exception {
		// invokeAndWait blocks until the frame is disposed, so no window from one test is left
		// when the next one starts.
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	@Test
	public void popupTriggerOnTextFieldOpensClipboardMenu() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			final TextField field = new TextField();
			field.setText("42.50");
			show(field);
			final ClipboardPopupMenu menu = (ClipboardPopupMenu) listener(field, ClipboardPopupMenu.class);

			press(field, MouseEvent.BUTTON3, true, 5, 5);
			assertTrue(menu.isVisible());
			// Cut, Copy, Paste, separator, Select All.
			((JMenuItem) menu.getComponent(4)).doClick();
			// Select All covers the whole text, so the selection is all of 42.50.
			assertEquals("42.50", field.getSelectedText());
		});
	}

	@Test
	public void leftPressOnSearchIconOpensSearchMenuBelowIt() throws Exception {
		final List<ActionEvent> events = new ArrayList<>();
		final SearchWidget[] search = new SearchWidget[1];
		SwingUtilities.invokeAndWait(() -> {
			search[0] = new SearchWidget();
			search[0].addActionListener(events::add);
			show(search[0]);
			final Component icon = search[0].getComponent(0);
			final PopupMenu menu = (PopupMenu) listener(icon, PopupMenu.class);

			// This is a left press with the trigger flag false, so the menu has to open without
			// any popup trigger.
			press(icon, MouseEvent.BUTTON1, false, 2, 2);
			assertTrue(menu.isVisible());
			// The menu's top edge sits on the icon's bottom edge: an icon at screen y 100 with
			// height 16 puts the menu at 116.
			assertEquals(icon.getLocationOnScreen().y + icon.getHeight(), menu.getLocationOnScreen().y);
			// Title, separator, All, Amount.
			((JMenuItem) menu.getComponent(3)).doClick();
		});
		assertEquals(1, events.size());
		// The perspective tells the search apart by this source.
		assertSame(search[0], events.get(0).getSource());
	}

	/**
	 * Returns the first of the component's mouse listeners that is an instance of type. When there
	 * is none, the test fails with the class name.
	 */
	private static MouseListener listener(final Component component, final Class<?> type) {
		for (final MouseListener listener : component.getMouseListeners()) {
			if (type.isInstance(listener)) {
				return listener;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static void press(final Component component, final int button, final boolean trigger, final int x,
			final int y) {
		// Any button other than BUTTON1 gets the button 3 mask, so the mask fits only buttons 1
		// and 3.
		final int mask = button == MouseEvent.BUTTON1 ? MouseEvent.BUTTON1_DOWN_MASK : MouseEvent.BUTTON3_DOWN_MASK;
		component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				mask, x, y, 1, trigger, button));
	}

	/**
	 * The frame must be visible before a press, because getLocationOnScreen needs a showing
	 * component and the menu is placed relative to it.
	 */
	private void show(final Component component) {
		frame = new JFrame();
		frame.add(component);
		frame.setSize(300, 200);
		frame.setVisible(true);
	}
}
