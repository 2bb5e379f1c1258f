/*
 * Look-and-feel delegate for Widget panels that turns the panel's top inset into a title bar.
 * installDefaults sets an empty border whose top inset is the bar height, and paint draws the bar,
 * icon, title and arrow in that space. The mouse handler treats any point above that inset as the
 * bar: a left click there toggles the widget's expanded state, and a hand cursor shows while the
 * mouse is over it. installUI and uninstallUI add and remove the same handler instance, which is
 * why each widget gets its own delegate.
 */
package swingx;

import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * Delegate of a Widget. The widget's border leaves room for a title bar above the content; this
 * delegate paints the bar with the widget's icon, title and an arrow showing whether it is
 * expanded, and a click on the bar collapses or expands the widget.
 */
public class WidgetUI extends BasicPanelUI {

  /**
   * Mouse handler of the title bar
   */
  private class MouseHandler extends MouseAdapter {

    /**
     * Collapse or expand the widget on a left click in the title bar
     *
     * @param e The mouse event
     */
    @Override
    public void mouseClicked(MouseEvent e) {
      // Right and middle clicks are ignored, and so are clicks on the content.
      if (SwingUtilities.isLeftMouseButton(e) && isInTitleBar(e)) {
        // paint makes the same cast, so this delegate is only meant for Widget components.
        Widget widget = (Widget) e.getComponent();
        widget.setExpanded(!widget.isExpanded());
        // The arrow follows the new state at once, the content follows with the animation.
        widget.repaint();
      }
    }

    /**
     * Restore the cursor when the mouse leaves the widget
     *
     * @param e The mouse event
     */
    @Override
    public void mouseExited(MouseEvent e) {
      // Cleared on leaving so that the hand cursor does not remain when the mouse leaves while
      // over the bar.
      e.getComponent().setCursor(null);
    }

    /**
     * Show the hand cursor while the mouse is over the title bar
     *
     * @param e The mouse event
     */
    @Override
    public void mouseMoved(MouseEvent e) {
      // Only the bar is clickable. A null cursor lets the content show its parent's cursor again.
      e.getComponent().setCursor(isInTitleBar(e) ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null);
    }

    /**
     * Check whether the event lies in the title bar
     *
     * @param e The mouse event
     * @return true if the event lies above the content
     */
    private boolean isInTitleBar(MouseEvent e) {
      // The bar is the top inset, 26 pixels with the default border: y 0 to 25 is the bar, and y
      // 26 and below is content or frame.
      return e.getY() < ((JComponent) e.getComponent()).getInsets().top;
    }

  }

  /**
   * Rounding of the corners
   */
  private static final int ARC = 8;

  /**
   * Size of the expand/collapse arrow
   */
  private static final int ARROW_SIZE = 8;

  /**
   * Space between the edge, the icon and the title
   */
  private static final int GAP = 6;

  /**
   * Height of the title bar
   */
  private static final int TITLE_HEIGHT = 26;

  /**
   * Create the delegate of a widget
   *
   * @param c The widget
   * @return A new delegate, one per widget
   */
  public static ComponentUI createUI(JComponent c) {
    return new WidgetUI();
  }

  /**
   * Mouse handler
   */
  private MouseHandler mouseHandler;

  /**
   * @see javax.swing.plaf.basic.BasicPanelUI#installDefaults(javax.swing.JPanel)
   */
  @Override
  protected void installDefaults(JPanel p) {
    super.installDefaults(p);
    // The background is the title bar's color, the font the title's.
    LookAndFeel.installColorsAndFont(p, "Widget.background", "Panel.foreground", "Widget.font");
    Border border = p.getBorder();
    // The top inset is the title bar, the others leave room for the frame. A UIResource is
    // removed again by uninstallDefaults.
    if (border == null || border instanceof UIResource) {
      // Only a missing or UI-supplied border is replaced. A border set by application code is
      // kept, and its top inset then becomes the bar height.
      p.setBorder(new BorderUIResource.EmptyBorderUIResource(TITLE_HEIGHT, 1, 1, 1));
    }
  }

  /**
   * @see javax.swing.plaf.basic.BasicPanelUI#installUI(javax.swing.JComponent)
   */
  @Override
  public void installUI(JComponent c) {
    super.installUI(c);
    // MouseAdapter implements both listener interfaces, so a single handler receives clicks, exits
    // and moves.
    mouseHandler = new MouseHandler();
    c.addMouseListener(mouseHandler);
    c.addMouseMotionListener(mouseHandler);
  }

  /**
   * @see javax.swing.plaf.ComponentUI#paint(java.awt.Graphics, javax.swing.JComponent)
   */
  @Override
  public void paint(Graphics g, JComponent c) {
    Widget widget = (Widget) c;
    // Drawing on a copy keeps the hints, colour and font set here from reaching the caller's
    // Graphics; the copy is released at the end.
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

    int width = c.getWidth();
    int height = c.getHeight();
    // Read from the insets rather than from TITLE_HEIGHT, so the bar follows whatever border the
    // widget has.
    int barHeight = c.getInsets().top;

    // The widget is not opaque: the bar is painted as a rounded box, and the content covers its
    // lower part, so only a frame of the box stays visible around the content.
    g2.setColor(c.getBackground());
    g2.fillRoundRect(0, 0, width, height, ARC, ARC);
    g2.setColor(c.getBackground().darker());
    // The outline is one pixel smaller, so its right and bottom edges fall inside the component.
    g2.drawRoundRect(0, 0, width - 1, height - 1, ARC, ARC);

    int x = GAP;
    Icon icon = widget.getIcon();
    if (icon != null) {
      // Centred vertically in the bar: a 16-pixel icon in a 26-pixel bar is drawn at y 5. x then
      // moves to 6 + 16 + 6 = 28 for the title.
      icon.paintIcon(c, g2, x, (barHeight - icon.getIconHeight()) / 2);
      x += icon.getIconWidth() + GAP;
    }

    g2.setColor(c.getForeground());
    if (widget.getTitle() != null) {
      g2.setFont(c.getFont());
      FontMetrics metrics = g2.getFontMetrics();
      // This baseline centres the text line: a height of 16 and an ascent of 12 give (26 - 16) / 2
      // + 12 = 17.
      g2.drawString(widget.getTitle(), x, (barHeight - metrics.getHeight()) / 2 + metrics.getAscent());
    }

    // Pointing down while expanded, right while collapsed.
    Insets insets = c.getInsets();
    // Right-aligned inside the frame: a width of 200 with a right inset of 1 gives 200 - 1 - 6 - 8
    // = 185, and the arrow's top is (26 - 8) / 2 = 9.
    int arrowX = width - insets.right - GAP - ARROW_SIZE;
    int arrowY = (barHeight - ARROW_SIZE) / 2;
    Polygon arrow = new Polygon();
    if (widget.isExpanded()) {
      // Expanded, with those numbers: a downward triangle at (185, 11), (193, 11) and (189, 15).
      arrow.addPoint(arrowX, arrowY + ARROW_SIZE / 4);
      arrow.addPoint(arrowX + ARROW_SIZE, arrowY + ARROW_SIZE / 4);
      arrow.addPoint(arrowX + ARROW_SIZE / 2, arrowY + ARROW_SIZE * 3 / 4);
    } else {
      // Collapsed: a right-pointing triangle at (187, 9), (191, 13) and (187, 17).
      arrow.addPoint(arrowX + ARROW_SIZE / 4, arrowY);
      arrow.addPoint(arrowX + ARROW_SIZE * 3 / 4, arrowY + ARROW_SIZE / 2);
      arrow.addPoint(arrowX + ARROW_SIZE / 4, arrowY + ARROW_SIZE);
    }
    g2.fillPolygon(arrow);

    g2.dispose();
  }

  /**
   * @see javax.swing.plaf.basic.BasicPanelUI#uninstallUI(javax.swing.JComponent)
   */
  @Override
  public void uninstallUI(JComponent c) {
    // Removed before super.uninstallUI, using the same instance that installUI added; the field is
    // then cleared so a reinstall starts fresh.
    c.removeMouseListener(mouseHandler);
    c.removeMouseMotionListener(mouseHandler);
    mouseHandler = null;
    super.uninstallUI(c);
  }

}
