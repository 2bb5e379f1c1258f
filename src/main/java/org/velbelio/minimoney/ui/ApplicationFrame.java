package org.velbelio.minimoney.ui;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import org.velbelio.minimoney.ApplicationProperties;
import org.velbelio.minimoney.util.BoundsFactory;
import org.velbelio.minimoney.util.ShutdownHelper;

/**
 * This custom class represents a customized frame leveraged for this application.
 */
public final class ApplicationFrame extends JFrame {
	/**
	 * This class represents a custom window listener to handle all relevant windows events.
	 */
	private class WindowHandler extends WindowAdapter {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void windowClosed(final WindowEvent event) {
			// Do shutdown.
			ShutdownHelper.doShutdown();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void windowClosing(final WindowEvent event) {
			// Do shutdown.
			ShutdownHelper.doShutdown();
		}
	}

	/**
	 * Creates a new instance of an {@link ApplicationFrame}.
	 */
	public ApplicationFrame() {
		super();
		setContentPane(new PerspectivesPanel());
		setJMenuBar(new ApplicationMenuBar());
		setTitle(ApplicationProperties.getDataFile().getName());
		// Shutdown runs on both closing and closed, so one close of the window can call doShutdown
		// twice.
		addWindowListener(new WindowHandler());
	}

	/**
	 * Creates a frame bounds object and updates the location of the frame based on whether it was maximized or not.
	 * 
	 * @param width The frame width
	 * @param height The frame height
	 * @return The frame bounds that were obtained
	 */
	public Rectangle createBounds(final int width, final int height) {
		Rectangle bounds = getBounds();
		// Check if the frame is maximized.
		if (getExtendedState() == Frame.MAXIMIZED_BOTH) {
			// A maximized frame centers the new bounds on the screen bounds instead of on its own
			// bounds.
			bounds = BoundsFactory.getScreenBounds();
		}
		return BoundsFactory.createCenteredBounds(width, height, bounds);
	}

	/**
	 * @return The tabbed pane that contains the perspectives
	 */
	public PerspectivesPanel getPerspectives() {
		// The cast holds because the constructor installs a PerspectivesPanel; any other content
		// pane makes it throw ClassCastException.
		return (PerspectivesPanel) getContentPane();
	}

	/**
	 * Shows the frame.
	 */
	public void showFrame() {
		// Set the frame bounds and default close operation.
		setBounds(ApplicationProperties.getFrameBounds());
		// DISPOSE_ON_CLOSE lets windowClosed fire after windowClosing. The saved bounds are set
		// before the extended state, so they remain the size used when the frame is not maximized.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Set the frame state.
		setExtendedState(ApplicationProperties.getFrameState());
		// Show the frame.
		setVisible(true);
	}

	/**
	 * Updates the transactions display with the new transactions.
	 */
	public void updatePerspective() {
		getPerspectives().updatePerspective();
	}
}
