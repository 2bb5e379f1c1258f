/*
 * Builds a Widget holding a 200 by 120 label inside a WidgetContainer in a packed, visible frame,
 * all on the event thread. It then clicks the title bar twice by dispatching mouse events
 * directly. The top inset serves as the title bar height. After the first click the test polls
 * until the height equals the top plus bottom insets, and after the second until it returns to the
 * first measured height. Every read of the widget goes through invokeAndWait, so it sees the event
 * thread's state.
 */
package swingx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * A widget collapses to its title bar and expands again when the user clicks the title bar.
 */
public class WidgetTest {

  private JFrame frame;

  private Widget widget;

  @After
  public void tearDown() throws Exception {
    SwingUtilities.invokeAndWait(() -> frame.dispose());
  }

  @Test
  public void clickOnTitleBarCollapsesAndExpands() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // invokeAndWait returns only after this block has run, so the fields are set before the test
      // thread reads them.
      widget = new Widget();
      widget.setTitle("Options");
      JLabel content = new JLabel("content");
      content.setPreferredSize(new Dimension(200, 120));
      widget.add(content);
      WidgetContainer container = new WidgetContainer();
      container.add(widget);
      frame = new JFrame();
      frame.add(container);
      frame.pack();
      frame.setVisible(true);
    });
    int titleBar = widget.getInsets().top;
    int expanded = height();
    // The expanded widget holds the 120-pixel label below its title bar, so it must be taller than
    // both together.
    assertTrue(expanded > 120 + titleBar);

    // Centre of the width at half the title bar height, so a top inset of 24 gives y 12, inside
    // the title bar.
    click(widget.getWidth() / 2, titleBar / 2);
    // The expanded flag changes at once on the click, while the height only follows through the
    // animation awaited below.
    assertFalse(widget.isExpanded());
    // Collapsed, only the title bar and the bottom inset remain.
    awaitHeight(titleBar + widget.getInsets().bottom);

    click(widget.getWidth() / 2, titleBar / 2);
    assertTrue(widget.isExpanded());
    awaitHeight(expanded);
  }

  /**
   * Dispatch a left-button click at the given point of the widget, as the mouse does.
   */
  private void click(int x, int y) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      long when = System.currentTimeMillis();
      int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED };
      for (int id : ids) {
        // Only the press carries the button-down mask, because the button is no longer held during
        // release and click.
        int modifiers = id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0;
        // dispatchEvent delivers each event straight to the widget's listeners, in order, without
        // going through the system event queue.
        widget.dispatchEvent(new MouseEvent(widget, id, when, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
      }
    });
  }

  /**
   * Wait until the animation has brought the widget to the given height.
   */
  private void awaitHeight(int expected) throws Exception {
    // Polls every 20 ms for at most 5 seconds.
    long end = System.currentTimeMillis() + 5000;
    while (height() != expected && System.currentTimeMillis() < end) {
      Thread.sleep(20);
    }
    // Asserting after the loop makes a timeout fail with the expected and actual heights.
    assertEquals(expected, height());
  }

  private int height() throws Exception {
    int[] height = new int[1];
    SwingUtilities.invokeAndWait(() -> height[0] = widget.getHeight());
    return height[0];
  }

}
