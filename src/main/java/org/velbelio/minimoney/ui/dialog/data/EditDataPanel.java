package org.velbelio.minimoney.ui.dialog.data;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.model.DataCollection;
import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.category.Category;
import org.velbelio.minimoney.core.model.util.ModelIDHelper;
import org.velbelio.minimoney.ui.Link;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.ScrollPane;
import org.velbelio.minimoney.ui.UIConstants;
import org.velbelio.minimoney.ui.table.CategoryTable;
import org.velbelio.minimoney.ui.table.DataElementTable;
import org.velbelio.minimoney.ui.table.DataTable;
import org.velbelio.minimoney.util.BorderFactory;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.DialogFactory;
import org.velbelio.minimoney.util.I18NHelper;

/**
 * Shows a group of buttons for managing data elements, as well as presenting a proper chooser panel
 * to allow for modifying the data contained in an element. This panel must be extended to fit the
 * requirements of each data element type (category, payee, account, event, etc.)
 *
 */
abstract class EditDataPanel extends Panel {

  /**
   * IN_USE shows an information dialog; any other key falls through to the unable-to-remove error
   * in showMessage.
   */
  protected static enum MessageKeys {
    IN_USE, UNABLE_TO_REMOVE
  }

  /**
   * Listens and acts upon events occurring on the data table.
   *
   */
  private class MouseHandler extends MouseAdapter {

    /**
     * Invokes the "Edit" command upon selection of a data element for editing.
     *
     * @param event the triggered event
     *
     * @see MouseListener#mouseClicked(MouseEvent)
     */
    @Override
    public void mouseClicked(MouseEvent event) {
      // Only a left-button double click starts an edit; single clicks just change the selection.
      if ((event.getButton() == MouseEvent.BUTTON1) && (event.getClickCount() == 2)) {
        edit();
      }
    }

  }

  /**
   * Shared text keys.
   */

  // Button keys
  protected static final String ACTION_ADD = I18NSharedText.ADD;
  /**
   * These labels are looked up once, when the class loads. They are also the action commands that
   * the subclasses' handlers compare against.
   */
  protected static final String ACTION_ADD_SUB = getProperty("sub");
  protected static final String ACTION_CHANGE_GROUP = getProperty("group");
  protected static final String ACTION_EDIT = I18NSharedText.EDIT;
  protected static final String ACTION_REMOVE = I18NSharedText.REMOVE;

  // Panels
  private static final String CARD_ADD = "Add";
  private static final String CARD_CHOOSER = "Chooser";

  // Button indices
  private static final int LINK_ADD = 0;
  /**
   * Positions in the links array built by createLinks. The values 0 to 4 must stay in step with
   * its size of 5.
   */
  private static final int LINK_ADD_SUB = 1;
  private static final int LINK_CHANGE_GROUP = 2;
  private static final int LINK_EDIT = 3;
  private static final int LINK_REMOVE = 4;

  /**
   * Adds the specified elements and all subelements to the supplied table.
   *
   * @param table      the table to add subcategories to
   * @param categories the categories to be added
   */
  private static void addCategoryToTable(CategoryTable table, Set<DataElement> categories) {
    // Depth-first order: each group is added before its subcategories, so children follow their
    // parent in the table. Every element must be a Category, or the cast fails.
    for (DataElement element : categories) {
      Category category = (Category) element;

      table.add(category);

      // Recursion goes as deep as the group nesting; an empty group adds no rows.
      if (category.isGroup()) {
        addCategoryToTable(table, category.getSubcategories());
      }
    }
  }

  /**
   * Creates a button for the data editor.
   *
   * @param command The action command
   * @param handler The action handler
   *
   * @return a fully built button
   */
  private static Link createLink(String command, ActionListener handler) {
    Link link = new Link();

    ButtonHelper.buildButton(link, command, handler);

    return link;
  }

  /**
   * Creates a string for I18N usage.
   *
   * @param key The base key
   *
   * @return The key path
   */
  private static String getProperty(String key) {
    return I18NHelper.getProperty("EditDataPanel." + key);
  }

  private JPanel          cardPanel;
  private DataCollection  dataCollection;
  private DataDialogKeys  dataDialog;
  private Link[]          links;
  private ScrollPane      scrollPane;
  private DataTable<?>    table;
  private String          type;

  /**
   * Build Details panel.
   *
   * @param dialog   The data dialog
   * @param type     The data type
   * @param table    The data table
   * @param elements The data elements
   */
  protected EditDataPanel(DataDialogKeys dialog, String type, DataTable<?> table,
      DataCollection elements) {
    // Create the card panel to hold categories and the new category dialog
    setCardPanel(new JPanel(new CardLayout()));
    // The scroll pane wraps the same table that is stored next, so scrolling and selection refer
    // to one component.
    setDataCollection(elements);
    setDataDialog(dialog);
    setScrollPane(new ScrollPane(table));
    setTable(table);
    setType(type);

    setHandleEvents(true);
    setInsets(new Insets(0, 10, 0, 10));

    // Double clicks on the table go to the subclass's edit().
    getTable().addMouseListener(new MouseHandler());
  }

  /**
   * Creates a yes/no confirmation dialog for the removal of a data element.
   *
   * @return Returns yes or no based on the user's choice.
   */
  protected final boolean confirmRemoval() {
    String question = null;
    String description = null;
    // The leading space lets the type be appended straight after the prefix. For example, "Payee"
    // becomes " payee".
    String type = " " + getType().toLowerCase();

    question = I18NSharedText.REMOVE + type + "?";
    description = getProperty("remove.description.prefix") + type + " "
        + getProperty("remove.description");

    return DialogFactory.decide(question, description, true);
  }

  /**
   * Builds the button panel.
   *
   * @param handler The handler for the data dialogs
   *
   * @return the button panel
   */
  protected final Panel createButtonPanel(ActionListener handler) {
    JToolBar toolBar = new JToolBar();
    Panel panel = new Panel();
    Dimension separator = new Dimension(15, 10);

    // Create the buttons
    createLinks(handler);

    // Add the buttons to the panel
    toolBar.setFloatable(false);
    // The toolbar order (Add, Remove, Edit) is independent of the LINK_* index order.
    toolBar.add(getLinks()[LINK_ADD]);
    toolBar.addSeparator(separator);
    toolBar.add(getLinks()[LINK_REMOVE]);
    toolBar.addSeparator(separator);
    toolBar.add(getLinks()[LINK_EDIT]);

    // If it's the Categories dialog, add more buttons
    if (getDataDialog() == DataDialogKeys.CATEGORIES) {
      toolBar.addSeparator(separator);
      toolBar.add(getLinks()[LINK_ADD_SUB]);
      toolBar.addSeparator(separator);
      toolBar.add(getLinks()[LINK_CHANGE_GROUP]);
    }

    panel.addEmptyCellAt(0, 0);
    panel.add(toolBar, 0, 1, 1, 1, 100, 100);

    return panel;
  }

  /**
   * Creates the panel used to display the list of data elements.
   *
   * @param handler The handler for the event dialogs
   *
   * @return the chooser panel
   */
  protected final Panel createChooserPanel(ActionListener handler) {
    Panel panel = new Panel();

    // Add both panels to the card panel
    getCardPanel().add(getScrollPane(), CARD_CHOOSER);
    // The card names must match those used in showProperChooserPanel. Both cards have to be added
    // before it runs below.
    getCardPanel().add(createNewElementPanel(handler), CARD_ADD);

    // Add the card panel to the category chooser panel
    panel.setFill(GridBagConstraints.BOTH);
    panel.add(getCardPanel(), 0, 0, 1, 1, 100, 100);
    panel.setInsets(new Insets(5, 0, 5, 0));

    // Display the proper panel
    showProperChooserPanel();

    return panel;
  }

  /**
   * Creates the link buttons.
   *
   * @param handler The event handler.
   */
  private void createLinks(ActionListener handler) {
    // This must run before enableLinks or displayElements is called, because enableLinks loops
    // over this array.
    links = new Link[5];
    getLinks()[LINK_ADD] = createLink(ACTION_ADD, handler);
    getLinks()[LINK_ADD_SUB] = createLink(ACTION_ADD_SUB, handler);
    getLinks()[LINK_EDIT] = createLink(ACTION_EDIT, handler);
    getLinks()[LINK_CHANGE_GROUP] = createLink(ACTION_CHANGE_GROUP, handler);
    getLinks()[LINK_REMOVE] = createLink(ACTION_REMOVE, handler);

    // Links start disabled when the table has no rows yet.
    enableLinks();
  }

  /**
   * Builds the panel to be added to the newElement of the card panel.
   *
   * @param handler The handler for the event dialogs
   *
   * @return the new data panel
   */
  private Panel createNewElementPanel(ActionListener handler) {
    // This link sends ACTION_ADD, so it reaches the same add() as the toolbar Add link.
    Panel panel = new Panel();
    String type = getType().toLowerCase();
    Link link = new Link();

    // Create the button
    ButtonHelper.buildButton(link, getProperty("default") + " " + type, handler, ACTION_ADD);

    // Add the button
    panel.setAnchor(GridBagConstraints.NORTHWEST);
    panel.add(link, 0, 0, 1, 1, 100, 100);
    panel.setBackground(UIConstants.COLOR_BACKGROUND);
    panel.setBorder(BorderFactory.createTitledBorder(""));

    return panel;
  }

  /**
   * Sends the data to be added to the table. Because of the way that subcategories are added, the
   * data must be parsed by this method.
   */
  protected final void displayElements() {
    // Events are turned off while the table is cleared and refilled, so selection listeners ignore
    // the intermediate states. They are turned back on at the end.
    setHandleEvents(false);
    getTable().clear();

    // Non-category data is flat. Categories need the recursive walk to include subcategories.
    if (getDataDialog() != DataDialogKeys.CATEGORIES) {
      DataElementTable elementTable = (DataElementTable) getTable();

      for (DataElement element : getDataCollection().getCollection()) {
        elementTable.add(element);
      }
    } else {
      addCategoryToTable((CategoryTable) getTable(), getDataCollection().getCollection());
    }

    // Show the data table
    getTable().display();

    // Enable the buttons and display the proper panel
    enableLinks();
    showProperChooserPanel();
    setHandleEvents(true);
  }

  /**
   * Edits the selected data element.
   */
  protected abstract void edit();

  /**
   * Enables the buttons on the Data Dialog panel only if the table contains data.
   */
  protected final void enableLinks() {
    // Every link, Add included, is disabled when the table is empty. The "new element" card then
    // provides its own add link.
    boolean enabled = getTable().getData().size() != 0;

    for (Link link : getLinks()) {
      link.setEnabled(enabled);
    }
  }

  /**
   * Returns the card panel.
   *
   * @return the card panel
   */
  private JPanel getCardPanel() {
    return cardPanel;
  }

  /**
   * Gets the element collection used in this dialog.
   *
   * @return Returns the element collection for this data.
   */
  protected final DataCollection getDataCollection() {
    return dataCollection;
  }

  /**
   * Returns the data dialog key.
   *
   * @return the data dialog key
   */
  private DataDialogKeys getDataDialog() {
    return dataDialog;
  }

  /**
   * Obtains the link buttons.
   *
   * @return the link buttons
   */
  private Link[] getLinks() {
    return links;
  }

  /**
   * Gets the scroll pane for this panel.
   *
   * @return Returns the scroll pane.
   */
  private ScrollPane getScrollPane() {
    return scrollPane;
  }

  /**
   * Get the table.
   *
   * @return Returns the table.
   */
  protected final DataTable<?> getTable() {
    return table;
  }

  /**
   * Returns the data type.
   *
   * @return the type.
   */
  private String getType() {
    return type;
  }

  /**
   * Creates the add identifier dialog.
   *
   * @return the returned value
   */
  protected final String promptForAdd() {
    // An empty old identifier means a result that purges to "" is treated as unchanged, and null
    // is returned.
    return promptForId(I18NSharedText.CREATE, "");
  }

  /**
   * Creates the edit identifier dialog.
   *
   * @param element The element to edit
   *
   * @return the returned value
   */
  protected final String promptForEdit(DataElement element) {
    return promptForId(I18NSharedText.EDIT, element.getIdentifier());
  }

  /**
   * Prompts the user for a new identifier for the data Element.
   *
   * @param title The dialog title
   * @param id    The old identifier
   *
   * @return the new identifier, or <code>null</code> if the identifier was not approved or the user
   * clicked Cancel
   */
  private String promptForId(String title, String id) {
    String type = getType().toLowerCase();
    String description = getProperty("add.description") + " " + type + ".";
    String question = title + " " + type + ".";
    String identifier = DialogFactory.prompt(question, description, id);

    if (identifier != null) {
      // The comparison runs after purging, so input that differs only in what purgeIdentifier
      // strips counts as unchanged.
      identifier = ModelIDHelper.purgeIdentifier(identifier);

      // Don't return if the given name is the same as the old identifier
      if (identifier.equals(id)) {
        identifier = null;
      }
    }

    return identifier;
  }

  /**
   * Scrolls the table containing the data elements to the specified spot.
   *
   * @param index the row number
   */
  private void scrollToRow(int index) {
    // For the last row, the scroll goes one row further. With 10 rows of height 16, selecting row
    // 9 scrolls to 160 instead of 144.
    if (index == getTable().getElementCount() - 1) {
      index = getTable().getElementCount();
    }

    getScrollPane().scroll(index * getTable().getRowHeight());
  }

  /**
   * Selects the supplied data element.
   *
   * @param element The data element
   */
  protected final void selectElement(DataElement element) {
    if (element != null) {
      int row = 0;
      int length = getTable().getData().size();

      // Linear search by equals, stopping at the first matching row.
      while ((row < length) && (!element.equals(getTable().getData().get(row)))) {
        row++;
      }

      getTable().selectRow(row);
      scrollToRow(row);
    }
  }

  /**
   * Selects the first data element as soon as it is displayed.
   */
  protected final void selectFirstElement() {
    // Row 0 is selected without checking the row count; the remove methods check for an empty
    // table before calling this.
    getTable().selectRow(0);
    scrollToRow(0);
  }

  /**
   * Sets the card panel. It is used by the card layout to display two panels: the category chooser
   * and the "new category" panel.
   *
   * @param cardPanel The card panel
   */
  private void setCardPanel(JPanel cardPanel) {
    this.cardPanel = cardPanel;
  }

  /**
   * Sets the element collection.
   *
   * @param dataCollection The data collection containing the elements.
   */
  private void setDataCollection(DataCollection dataCollection) {
    this.dataCollection = dataCollection;
  }

  /**
   * Sets the data dialog object.
   *
   * @param dialog The dialog to set
   */
  private void setDataDialog(DataDialogKeys dialog) {
    this.dataDialog = dialog;
  }

  /**
   * Sets the scroll pane for this panel.
   *
   * @param scrollPane The scroll pane. Note: The viewport must be initially set to the primary
   *                   table.
   */
  private void setScrollPane(ScrollPane scrollPane) {
    this.scrollPane = scrollPane;
  }

  /**
   * Set the table.
   *
   * @param table The table to set.
   */
  private void setTable(DataTable<?> table) {
    this.table = table;
  }

  /**
   * Sets the data type.
   *
   * @param type The type to set
   */
  private void setType(String type) {
    this.type = type;
  }

  /**
   * Shows a proper message for the data element selected.
   *
   * @param key The message key
   */
  protected final void showMessage(MessageKeys key) {
    // Only IN_USE gets the informational text. Every other key reports a failed removal.
    if (key == MessageKeys.IN_USE) {
      DialogFactory.inform(getProperty("in_use.title"), getProperty("in_use.description"));
    } else {
      String type = getType().toLowerCase();

      DialogFactory.error(getProperty("unable_to_remove.title"),
          getProperty("unable_to_remove.description") + " " + type + ".");
    }
  }

  /**
   * Displays the correct chooser panel. If there are elements on the table, display the JTable. If
   * not, display the "Create new element" panel.
   */
  private void showProperChooserPanel() {
    // The card is chosen by the collection size, not by the table rows.
    if (getDataCollection().size() == 0) {
      CardLayout layout = (CardLayout) getCardPanel().getLayout();

      layout.show(getCardPanel(), CARD_ADD);
    } else {
      CardLayout layout = (CardLayout) getCardPanel().getLayout();

      layout.show(getCardPanel(), CARD_CHOOSER);
    }
  }

}
