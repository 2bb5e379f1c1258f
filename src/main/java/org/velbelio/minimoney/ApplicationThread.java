package org.velbelio.minimoney;

import org.velbelio.minimoney.ui.ApplicationFrame;
import org.velbelio.minimoney.ui.perspective.PerspectiveKeys;

/**
 * Application Main Thread.
 */
public final class ApplicationThread extends Thread {
	
	/** The application. */
	private static ApplicationFrame applicationFrame;

	
	/**
	 * The application frame.
	 * 
	 * @return The Application Frame Object
	 */
	public static ApplicationFrame getApplicationFrame() {
		// Null until run() has created the frame.
		return applicationFrame;
	}


	/**
	 * Sets the application frame.
	 * 
	 * @param frame Application Frame Object
	 */
	private static void setApplicationFrame(final ApplicationFrame frame) {
		applicationFrame = frame;
	}


	/**
	 * Run the Application Thread.
	 */
	@Override
	public void run() {
		
		/*
		 * Create Application Frame.
		 */
		setApplicationFrame(new ApplicationFrame());
		// The frame is constructed and shown before its perspectives are reached, so HOME is
		// selected last.
		getApplicationFrame().showFrame();

		/*
		 * Setup Perspectives.
		 */
		getApplicationFrame().getPerspectives().showPerspective(PerspectiveKeys.HOME);
		
	}
	
}
