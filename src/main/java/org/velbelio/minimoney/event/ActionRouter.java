/*
 * Lets a component that is not itself an action source notify ActionListeners. Listeners are kept
 * in a Swing EventListenerList. Each rerouteEvent call builds one ACTION_PERFORMED event from the
 * given source and command, then calls every listener directly on the calling thread.
 */
package org.velbelio.minimoney.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.EventListenerList;

/**
 * Passes a component's change on to its action listeners as an action event whose source is the component.
 */
public final class ActionRouter {

    private final EventListenerList listeners = new EventListenerList();

    /**
     * Adds a listener.
     *
     * @param listener The listener.
     */
    public void addActionListener(ActionListener listener) {
        this.listeners.add(ActionListener.class, listener);
    }

    /**
     * Tells every listener, in the order they were added, of a change of the source. The command is the source's
     * simple class name.
     *
     * @param source The component that changed.
     */
    public void rerouteEvent(Object source) {
        // A JButton source, for example, gives the command "JButton".
        rerouteEvent(source, source.getClass().getSimpleName());
    }

    /**
     * Tells every listener, in the order they were added, of a change of the source.
     *
     * @param source  The component that changed.
     * @param command The action command.
     */
    public void rerouteEvent(Object source, String command) {
        ActionEvent event = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command);
        // Pairs of listener type and listener, in the order they were added.
        Object[] list = this.listeners.getListenerList();

        // getListenerList returns a flat array of type and listener pairs, so starting at 1 and
        // stepping by 2 visits only the listeners. The cast holds because addActionListener is the
        // only way entries get in.
        for (int index = 1; index < list.length; index += 2) {
            ((ActionListener) list[index]).actionPerformed(event);
        }
    }
}
