/*
 * Spins a MonthChooser's spinner and then sets a month from code, collecting what its two action
 * listeners receive. Each change must reach both listeners once, in order, with the month number
 * as the action command and the chooser as the source.
 */
package org.velbelio.minimoney.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JSpinner;

import org.junit.Test;
import org.velbelio.minimoney.ui.chooser.MonthChooser;

/**
 * A change of a chooser reaches each of its listeners once, in the order they were added, as an action whose source
 * is the chooser (the register tells its choosers apart by source).
 */
public class ActionRouterTest {
    @Test
    public void monthChooserChangeIsForwardedAsAction() {
        // The chooser starts at month 0, and its first child component is the spinner the user
        // turns.
        final MonthChooser chooser = new MonthChooser(0);
        final List<String> calls = new ArrayList<>();
        chooser.addActionListener(event -> {
            assertSame(chooser, event.getSource());
            calls.add("first " + event.getActionCommand());
        });
        chooser.addActionListener(event -> calls.add("second " + event.getActionCommand()));

        // The user spins to the next month.
        JSpinner spinner = (JSpinner) chooser.getComponent(0);
        // Moving from month 0 to the next value gives month 1, which arrives as the command "1" at
        // the first listener and then at the second.
        spinner.setValue(spinner.getNextValue());
        assertEquals(Arrays.asList("first 1", "second 1"), calls);

        // A month set by the program is announced once, not once more through the spinner.
        calls.clear();
        chooser.setSelectedMonth(5);
        // Exactly two entries show that setting month 5 is not announced a second time by the
        // spinner's own change.
        assertEquals(Arrays.asList("first 5", "second 5"), calls);
    }
}
