package org.velbelio.minimoney.ui.perspective;

import org.velbelio.minimoney.ui.Panel;

/**
 * Base for panels that rebuild their contents on demand through updateView.
 */
public abstract class View extends Panel {

    /**
     * Refreshes the contents of the view.
     */
    public abstract void updateView();

}
