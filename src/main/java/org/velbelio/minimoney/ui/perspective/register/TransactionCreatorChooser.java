/*
 * Shows a row of three toggle buttons above a CardLayout panel that holds the expense, income and
 * transfer creators, and brings forward the creator whose button was pressed. The button titles
 * depend on the account type given to the constructor, and each creator's card is registered under
 * its button's title. ActionHandler shows the card named by the pressed button's action command
 * and restyles every button. doEdit picks the creator that matches the kind of transaction, clicks
 * its button and passes the transaction on; clear resets every creator. The constructor must
 * create the buttons and creators before buildMainPanel, which reads both arrays.
 */
package org.velbelio.minimoney.ui.perspective.register;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

import org.velbelio.minimoney.I18NSharedText;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.util.TransactionHelper;
import org.velbelio.minimoney.ui.Panel;
import org.velbelio.minimoney.ui.UIConstants;
import org.velbelio.minimoney.util.ButtonHelper;
import org.velbelio.minimoney.util.I18NHelper;

final class TransactionCreatorChooser
    extends Panel
{
    /**
     * The pressed button gets the selection colours and border, the default cursor in place of the
     * hover hand, and its text framed by dashes, for example a command of X shows as "- X -".
     * Every other button goes back to a gray outline and its plain command text.
     */
    private class ActionHandler
        implements ActionListener
    {
        /**
         * @see    java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(final ActionEvent evt)
        {
            JToggleButton src = (JToggleButton)evt.getSource();
            String cmd = evt.getActionCommand();

            // Highlight the chosen button and reset the others.
            for (int lpc = 0; lpc < getButtons().length; lpc++)
            {
                JToggleButton button = getButtons()[lpc];
                if (src == button)
                {
                    button.setBackground(UIConstants.COLOR_SELECTION_BACKGROUND);
                    button.setBorder(SELECTED_BORDER);
                    button.setCursor(DEFAULT_CURSOR);
                    button.setForeground(UIConstants.COLOR_SELECTION_TEXT);
                    button.setText("- " + cmd + " -");
                }
                else
                {
                    button.setBackground(getBackground());
                    button.setBorder(BUTTON_BORDER);
                    button.setForeground(UIConstants.COLOR_TEXT);
                    button.setText(getButtons()[lpc].getActionCommand());
                }
            }
            ((CardLayout)getCardPanel().getLayout()).show(getCardPanel(),
                                                          cmd);
        }
    }

    /**
     * Hover feedback applies only to unselected buttons: entering shades the button and shows a
     * hand cursor, and leaving restores both. A selected button keeps its selection look.
     */
    private class MouseHandler
        extends MouseAdapter
    {
        private void doMouseEvent(final MouseEvent evt)
        {
            JToggleButton src = (JToggleButton)evt.getSource();
            if (!src.isSelected())
            {
                if (evt.getID() == MouseEvent.MOUSE_ENTERED)
                {
                    src.setBackground(UIConstants.COLOR_TABLE_GRID);
                    src.setCursor(LINK_CURSOR);
                }
                else if (evt.getID() == MouseEvent.MOUSE_EXITED)
                {
                    src.setBackground(getBackground());
                    src.setCursor(DEFAULT_CURSOR);
                }
            }
        }

        /**
         * @see    java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseEntered(final MouseEvent evt)
        {
            doMouseEvent(evt);
        }

        /**
         * @see    java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseExited(final MouseEvent evt)
        {
            doMouseEvent(evt);
        }
    }

    /**
     * Gray outline for buttons that are not selected.
     */
    private static final LineBorder BUTTON_BORDER = new LineBorder(Color.GRAY);

    private static final Cursor DEFAULT_CURSOR = Cursor.getDefaultCursor();

    /** Widget to use for expenses. */
    private static final int EXPENSE = 0;

    /** Widget to use for income. */
    private static final int INCOME = 1;

    /**
     * MatteBorder insets are top, left, bottom and right, so this is a one-pixel line along the
     * bottom only; the side labels use it to extend the line under the buttons.
     */
    private static final MatteBorder LINE_BORDER = new MatteBorder(0,
                                                                   0,
                                                                   1,
                                                                   0,
                                                                   Color.GRAY);

    private static final Cursor LINK_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

    /**
     * One-pixel border on all four sides, in the selection border colour.
     */
    private static final MatteBorder SELECTED_BORDER = new MatteBorder(1,
                                                                       1,
                                                                       1,
                                                                       1,
                                                                       UIConstants.COLOR_SELECTION_BORDER);

    /** Widget to use for transfers. */
    private static final int TRANSFER = 2;

    /**
     * Translate a property for a widget.
     *
     * @param  prop The property to translate.
     *
     * @return The translated property.
     */
    private static String getProperty(final String prop)
    {
        // Keys are read with the prefix "FormChooser.".
        return I18NHelper.getProperty("FormChooser." + prop);
    }

    /** The type of account that is active. */
    private AccountTypeKeys accountType;

    /** The command buttons to switch between the forms. */
    private JToggleButton[] buttons;

    /**
     * CardLayout panel with one card per creator, named by its button title.
     */
    private JPanel cardPanel;

    /** The forms that can be selected. */
    private TransactionCreator[] transactionCreators;

    protected TransactionCreatorChooser(final AccountTypeKeys anAccountType)
    {
        setAccountType(anAccountType);
        setCardPanel(new JPanel(new CardLayout()));
        createButtons();
        createTransactionCreators();
        buildMainPanel();
    }

    private void buildMainPanel()
    {
        // The creators panel spans the same 14 rows in column 1, beside the empty rows added in
        // column 0.
        int defaultRows = 14;
        setFill(GridBagConstraints.BOTH);
        addEmptyRowsAt(0, 0, defaultRows);
        add(createCreatorsPanel(), 1, 0, 1, defaultRows, 100, 100);
    }

    /**
     * Clear all forms.
     */
    protected void clear()
    {
        // Each creator is cleared and disabled, so no form keeps an entry or stays editable.
        for (TransactionCreator panel : this.getTransactionCreators())
        {
            panel.clear();
            panel.enableForm(false);
        }
    }

    private void createButtons()
    {
        // TRANSFER + 1 gives three buttons, one for each of the indices 0, 1 and 2.
        buttons = new JToggleButton[TransactionCreatorChooser.TRANSFER + 1];
        for (int lpc = 0; lpc < getButtons().length; lpc++)
        {
            getButtons()[lpc] = new JToggleButton();
        }
    }

    /**
     * Every branch of getButtonTitles returns three titles, matching the three buttons and
     * creators. All buttons share one ButtonGroup, so only one can be selected at a time.
     */
    private Panel createCreatorsPanel()
    {
        Panel panel = new Panel();
        JPanel buttonPanel = new JPanel();
        JLabel leftBorder = new JLabel();
        JLabel rightBorder = new JLabel();
        ActionHandler aHandler = new ActionHandler();
        MouseHandler mHandler = new MouseHandler();
        ButtonGroup group = new ButtonGroup();
        Dimension dimension = new Dimension(180,
                                            26);
        String[] titles = getButtonTitles();

        for (int lpc = 0; lpc < titles.length; lpc++)
        {
            JToggleButton button = getButtons()[lpc];
            ButtonHelper.buildButton(button, titles[lpc], aHandler, group);
            button.setBorderPainted(true);
            // With the content area unfilled and the button opaque, the background set by the
            // handlers is the colour that shows.
            button.setContentAreaFilled(false);
            button.setFocusPainted(false);
            button.setMinimumSize(dimension);
            button.setOpaque(true);
            button.setPreferredSize(dimension);
            buttonPanel.add(button);
            button.addMouseListener(mHandler);

            // Each form is shown under its button's title.
            getCardPanel().add(getTransactionCreators()[lpc],
                                    titles[lpc]);
        }
        leftBorder.setBorder(LINE_BORDER);
        rightBorder.setBorder(LINE_BORDER);

        panel.setFill(GridBagConstraints.HORIZONTAL);
        // The side labels each take a horizontal weight of 50 and the button panel 0, so extra
        // width is shared between the labels and the buttons stay centred.
        panel.add(leftBorder, 0, 0, 1, 1, 50, 0);
        panel.add(buttonPanel, 1, 0, 1, 1, 0, 0);
        panel.add(rightBorder, 2, 0, 1, 1, 50, 0);
        panel.setFill(GridBagConstraints.BOTH);
        // The card panel spans all three columns of row 1 and takes all of the vertical weight.
        panel.add(getCardPanel(), 0, 1, 3, 1, 0, 100);

        // The click runs ActionHandler, so the first creator starts out shown and highlighted.
        getButtons()[0].doClick();
        return(panel);
    }

    private void createTransactionCreators()
    {
        // Indexed by EXPENSE, INCOME and TRANSFER, the same order as the button titles.
        transactionCreators = new TransactionCreator[3];
        
        getTransactionCreators()[EXPENSE] = new ExpenseCreator();
        getTransactionCreators()[INCOME] = new IncomeCreator();
        getTransactionCreators()[TRANSFER] = new TransferCreator();
    }

    /**
     * All forms are cleared first, so only the chosen creator holds the transaction. Transfers are
     * checked before income, and anything else uses the expense creator at index 0. The button
     * click brings the card forward before the creator fills it.
     */
    protected void doEdit(final Transaction trans,
                          final boolean startEdit)
    {
        int index = 0;

        clear();
        if (TransactionHelper.isTransfer(trans))
        {
            index = TransactionCreatorChooser.TRANSFER;
        }
        else if (TransactionHelper.isIncome(trans))
        {
            index = TransactionCreatorChooser.INCOME;
        }

        getButtons()[index].doClick();
        getTransactionCreators()[index].doEdit(trans,
                                                    startEdit);
    }

    private AccountTypeKeys getAccountType()
    {
        return this.accountType;
    }

    private JToggleButton[] getButtons()
    {
        return this.buttons;
    }

    /**
     * Cash accounts, credit accounts and all other types get their own labels in the order
     * expense, income, transfer; only credit uses its own key for the third title instead of the
     * shared transfer text.
     */
    private String[] getButtonTitles()
    {
        String[] titles = null;

        if (getAccountType() == AccountTypeKeys.CASH)
        {
            titles = new String[]{getProperty("spend"),
                                  getProperty("receive"),
                                  I18NSharedText.TRANSFER};
        }
        else if (getAccountType() == AccountTypeKeys.CREDIT)
        {
            titles = new String[]{getProperty("purchase"),
                                  getProperty("credit"),
                                  getProperty("payment")};
        }
        else
        {
            titles = new String[]{getProperty("withdrawal"),
                                  getProperty("deposit"),
                                  I18NSharedText.TRANSFER};
        }
        return titles;
    }

    private JPanel getCardPanel()
    {
        return this.cardPanel;
    }

    private TransactionCreator[] getTransactionCreators()
    {
        return this.transactionCreators;
    }

    private void setAccountType(final AccountTypeKeys selectedType)
    {
        this.accountType = selectedType;
    }

    private void setCardPanel(final JPanel panel)
    {
        this.cardPanel = panel;
    }
}
