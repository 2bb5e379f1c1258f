package swingx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.PanelUI;

import org.velbelio.minimoney.ui.UIConstants;

public final class Widget extends JPanel {

  /**
   * The UI class ID
   */
  public static final String uiClassID = "swingx/WidgetUI";

  static {
    // Installs the Widget defaults once per class load, before any instance asks UIManager for its
    // delegate.
    new WidgetAddOn().initialize();
  }

  /**
   * Icon associated to the title
   */
  private Icon icon;

  /**
   * Flag to handle the expanded state
   */
  private boolean isExpanded = true;

  /**
   * Panel
   */
  private CollapsiblePanel panel;

  /**
   * Title
   */
  private String title;

  /**
   * Create a new instance of Widget.
   */
  public Widget() {
    // Create the panel for animation
    panel = new CollapsiblePanel();
    
    // super bypasses the overrides below, which would send layout and children into the content
    // pane.
    super.setLayout(new BorderLayout(0, 0));
    super.addImpl(panel, BorderLayout.CENTER, -1);

    // Default behavior

    setFocusable(true);
    setOpaque(false);

    getContentPane().setBackground(UIConstants.COLOR_BACKGROUND_WIDGET);

    // Called again because the call from JPanel's constructor runs while panel is null and is
    // skipped.
    updateUI();
  }

  /**
   * @see javax.swing.JComponent#addImpl(java.awt.Component, Object, int)
   */
  @Override
  protected void addImpl(Component component, Object constraints, int index) {
    // Every add call ends here, so children go into the animated content pane, never beside the
    // CollapsiblePanel.
    getContentPane().add(component, constraints, index);
    revalidate();
  }

  /**
   * Get the content pane
   *
   * @return The content pane
   */
  public Container getContentPane() {
    return panel.getContentPane();
  }

  /**
   * Get the icon
   *
   * @return The icon
   */
  public Icon getIcon() {
    return icon;
  }

  /**
   * Get the widget title
   *
   * @return The widget title
   */
  public String getTitle() {
    return title;
  }

  /**
   * Get the UI class ID
   *
   * @return The UI class ID
   */
  @Override
  public String getUIClassID() {
    return uiClassID;
  }

  /**
   * Get the expanded state
   *
   * @return The expanded state
   */
  public boolean isExpanded() {
    return isExpanded;
  }

  /**
   * Remove all
   */
  @Override
  public void removeAll() {
    // Clears only the content. The CollapsiblePanel itself stays attached.
    getContentPane().removeAll();
  }

  /**
   * Set the expanded state
   *
   * @param expanded Expanded or not
   */
  public void setExpanded(boolean expanded) {
    if (isExpanded != expanded) {
      isExpanded = expanded;
      // Expanded is the inverse of collapsed. The panel animates the change.
      panel.setCollapsed(!expanded);
    }
  }

  /**
   * Set the icon associated to the widget
   *
   * @param newIcon The new icon
   */
  public void setIcon(Icon newIcon) {
    icon = newIcon;
    repaint();
  }

  /**
   * @see javax.swing.JComponent#setLayout(java.awt.LayoutManager)
   */
  @Override
  public void setLayout(LayoutManager layout) {
    // panel is null while JPanel's constructor calls setLayout, so that call is ignored.
    if (panel != null) {
      getContentPane().setLayout(layout);
    }
  }

  /**
   * Set the title of the widget
   *
   * @param newTitle New Title
   */
  public void setTitle(String newTitle) {
    title = newTitle;
    repaint();
  }

  /**
   * @see javax.swing.JComponent#updateUI()
   */
  @Override
  public void updateUI() {
    if (panel != null) {
      setUI((PanelUI) UIManager.getUI(this));
    }
  }

}
