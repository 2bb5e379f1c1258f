package org.velbelio.minimoney.ui;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;

import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.ui.perspective.Perspective;
import org.velbelio.minimoney.ui.perspective.PerspectiveKeys;
import org.velbelio.minimoney.ui.perspective.budget.BudgetPerspective;
import org.velbelio.minimoney.ui.perspective.home.HomePerspective;
import org.velbelio.minimoney.ui.perspective.register.RegisterPerspective;
import org.velbelio.minimoney.ui.perspective.total.TotalPerspective;

/**
 * Defines a panel that contains perspective views as well as perspective
 * chooser links.
 * <p>
 * The panel uses a chooser at top, and a container for the views. It is
 * based on a card layout with a {@link java.awt.CardLayout}. Perspectives
 * are changed by notifying the card layout which perspective to display.
 * The perspective itself is updated before showing it.
 */
public final class PerspectivesPanel extends Panel {

	/**
	 * Card panel to put the different perspectives in.
	 */
	private JPanel cardPanel;

	/**
	 * Current perspective shown in this panel.
	 */
	private PerspectiveKeys currentPerspective;

	/**
	 * Quick access to dialogs used to edit data.
	 */
	private EditDataToolBar editDataToolBar;

	/**
	 * Set of links to move between defined perspectives.
	 */
	private PerspectiveChooser perspectiveChooser;

	/**
	 * Different perspectives to display. They are based on
	 * {@link java.awt.CardLayout}.
	 */
	private Perspective[] perspectives;

	/**
	 * Constructs a panel that will set upn perspective panels and
	 * manages them.
	 */
	public PerspectivesPanel() {
		setCardPanel(new JPanel(new CardLayout()));
		// Null means nothing has been shown yet, so the first showPerspective call always
		// proceeds. updatePerspective must not run before that, because getPerspective(null) would
		// throw.
		setCurrentPerspective(null);
		setEditDataToolBar(new EditDataToolBar());
		setPerspectiveChooser(new PerspectiveChooser());
		// The perspectives are created before the loop below, which reads them.
		createPerspectives();
		// Each card's name is key.toString(), the same string showPerspective passes to the card
		// layout. Until a perspective is first shown, the card layout displays the card that was
		// added first.
		for (PerspectiveKeys key : PerspectiveKeys.values()) {
			// each perspective is a card named by its key
			getCardPanel().add(getPerspective(key), key.toString());
		}

		setFill(GridBagConstraints.BOTH);
		add(getPerspectiveChooser(), 0, 0, 1, 1, 100, 0);
		add(getCardPanel(), 0, 1, 1, 1, 0, 100);
		add(getEditDataToolBar(), 0, 2, 1, 1, 0, 0);
		setInsets(new Insets(0, 10, 15, 10));
	}

	/**
	 * Creates all perspective views. These are singleton views. They
	 * will be re-used if the views are toggled anew.
	 */
	private void createPerspectives() {
		// The array is indexed by ordinal, so every PerspectiveKeys constant needs an entry here.
		// Otherwise getPerspective returns null and the constructor's loop would add null as a
		// card.
		perspectives = new Perspective[PerspectiveKeys.values().length];
		getPerspectives()[PerspectiveKeys.BUDGET.ordinal()] = new BudgetPerspective();
		getPerspectives()[PerspectiveKeys.HOME.ordinal()] = new HomePerspective();
		getPerspectives()[PerspectiveKeys.REGISTER.ordinal()] = new RegisterPerspective();
		getPerspectives()[PerspectiveKeys.TOTAL.ordinal()] = new TotalPerspective();
	}

	/**
	 * Gets the card panel that contains all perspectives.
	 *
	 * @return the card panel
	 */
	private JPanel getCardPanel() {
		return cardPanel;
	}

	/**
	 * Gets the current perspective shown in this panel.
	 *
	 * @return the current perspective
	 */
	private PerspectiveKeys getCurrentPerspective() {
		return currentPerspective;
	}

	/**
	 * Gets the dialog link panel.
	 *
	 * @return the dialog link panel
	 */
	private EditDataToolBar getEditDataToolBar() {
		return editDataToolBar;
	}

	/**
	 * Gets the perspective defined by its key.
	 *
	 * @param key the key of the perspective
	 *            (used by the card layout)
	 *
	 * @return the corresponding perspective
	 */
	public Perspective getPerspective(PerspectiveKeys key) {
		// This returns the singleton for the key; no new perspective is created.
		return getPerspectives()[key.ordinal()];
	}

	/**
	 * Gets the perspective chooser. This is a panel of buttons
	 * that are selected by the user to node between perspectives.
	 *
	 * @return the perspective chooser
	 */
	private PerspectiveChooser getPerspectiveChooser() {
		return perspectiveChooser;
	}

	/**
	 * Gets a list of all defined perspectives of this application.
	 *
	 * @return the perspectives
	 */
	private Perspective[] getPerspectives() {
		return perspectives;
	}

	/**
	 * Opens the register perspective for the specified account. The perspective
	 * will be notified which account to display. If the register is not yet the
	 * currently displayed perspective, the perspective view of this panel changes
	 * to the register perspective. If the register is the currently displayed
	 * perspective, its views are updated.
	 *
	 * @param account the account to display
	 */
	public void openRegisterFor(Account account) {
		// get the register perspective
		RegisterPerspective register = (RegisterPerspective) getPerspective(PerspectiveKeys.REGISTER);

		// set the account within the register
		register.setAccount(account);

		// check if it is already in use
		if (getCurrentPerspective() == register.getKey()) {
			// update the views of this perspective
			register.updateViews();
		} else {
			// open the register anew and update its views
			showPerspective(register.getKey());
		}
	}

	/**
	 * Sets the card panel that contains all perspectives.
	 *
	 * @param panel the card panel
	 */
	private void setCardPanel(JPanel panel) {
		cardPanel = panel;
	}

	/**
	 * Set the perspective which is currently displayed in this panel.
	 *
	 * @param perspective the currently displayed perspective.
	 */
	private void setCurrentPerspective(PerspectiveKeys perspective) {
		currentPerspective = perspective;
	}

	/**
	 * Sets the dialog link panel.
	 *
	 * @param bar the dialog link panel
	 */
	private void setEditDataToolBar(EditDataToolBar bar) {
		editDataToolBar = bar;
	}

	/**
	 * Sets the perspective chooser. This is a panel of buttons
	 * that are selected by the user to node between perspectives.
	 *
	 * @param chooser the perspective chooser
	 */
	private void setPerspectiveChooser(PerspectiveChooser chooser) {
		perspectiveChooser = chooser;
	}

	/**
	 * Makes the named perspective card visible.
	 *
	 * @param perspective the perspective to show.
	 */
	private void showCard(String perspective) {
		((CardLayout) getCardPanel().getLayout()).show(getCardPanel(), perspective);
	}

	/**
	 * Defines the current perspective. If the register perspective is shown,
	 * the assigned account should be rather up-to-date. The account should be
	 * set before setting the matching perspective.
	 *
	 * @param perspective the perspective to show.
	 */
	public void showPerspective(PerspectiveKeys perspective) {
		// we do not need to waste perspective changes
		if (getCurrentPerspective() != perspective) {
			// set the new perspective
			setCurrentPerspective(perspective);

			// update the data shown by this perspective
			updatePerspective();

			// display the perspective
			showCard(getCurrentPerspective().toString());

			// hide edit data tool bar if the register perspective is shown
			getEditDataToolBar().setVisible(getCurrentPerspective() != PerspectiveKeys.REGISTER);
		}
	}

	/**
	 * Updates the current perspective. It is used, if a new perspective
	 * needs to be shown, or if the data behind changed.
	 */
	public void updatePerspective() {
		// update the views of the current perspective
		getPerspective(getCurrentPerspective()).updateViews();

		// register needs to check if it is still valid to continue
		if (getCurrentPerspective() == PerspectiveKeys.REGISTER) {
			// The register's views are updated first, and only then is its account checked.
			RegisterPerspective register = (RegisterPerspective) getPerspective(PerspectiveKeys.REGISTER);
			if (!register.hasAccount()) {
				// This recurses into showPerspective while an outer call may still be running. The
				// outer call then reads the current perspective again, shows the home card and
				// makes the edit data tool bar visible, not the register.
				showPerspective(PerspectiveKeys.HOME);
			}
		}
	}
}
