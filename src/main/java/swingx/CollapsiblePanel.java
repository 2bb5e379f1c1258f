package swingx;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jdesktop.swingx.VerticalLayout;

/**
 * Animates its own height by resizing a viewport around the content pane on a Swing Timer, fading
 * an alpha value along with the height.
 */
public final class CollapsiblePanel extends JPanel {

  private class AnimationHandler implements ActionListener {

    /**
     * Panel alpha
     */
    private float itsAnimateAlpha = 1f;

    /**
     * Final dimension of the animation
     */
    private int itsFinalDimension = 0;

    /**
     * Current start dimension of the animation
     */
    private int itsStartDimension = 0;

    @Override
    public void actionPerformed(ActionEvent e) {

      // End of animation. After expanding, itsCurrentDimension goes back to -1 so the size follows
      // the content again. After collapsing, one more step runs and clamps the height to 0.
      if (itsStartDimension == itsFinalDimension) {
        itsTimer.stop();
        itsAnimateAlpha = itsAnimationParams.itsAlphaEnd;
        if (itsFinalDimension > 0) {
          itsCurrentDimension = -1;
          itsWrapper.itsCollapsedState = false;
          validate();
          return;
        } else {
          itsWrapper.itsCollapsedState = true;
        }
      }

      boolean contracting = itsStartDimension > itsFinalDimension;

      int delta = contracting ? -1 * itsAnimationParams.itsDelta : itsAnimationParams.itsDelta;

      // Each step starts from the wrapper's actual height, so a reversal in mid-animation
      // continues from where it is.
      int newDimension = itsWrapper.getHeight() + delta;

      // The clamp prevents overshoot: height 35, step 8, target 40 gives 40, not 43.
      if (contracting) {
        if (newDimension < itsFinalDimension) {
          newDimension = itsFinalDimension;
        }
      } else {
        if (newDimension > itsFinalDimension) {
          newDimension = itsFinalDimension;
        }
      }

      int dimension = itsWrapper.getView().getPreferredSize().height;

      // Alpha tracks the visible fraction, e.g. height 50 of preferred 200 gives 0.25.
      itsAnimateAlpha = (float) newDimension / dimension;

      Rectangle bounds = itsWrapper.getBounds();
      int oldHeight = bounds.height;
      bounds.height = newDimension;
      itsWrapper.setBounds(bounds);
      // Scrolls so the bottom of the content stays visible: preferred 200 at height 50 shows rows
      // 150 to 200.
      itsWrapper.setViewPosition(new Point(0, itsWrapper.getView().getPreferredSize().height - newDimension));

      bounds = getBounds();
      // The outer panel grows or shrinks by exactly the wrapper's change, and getPreferredSize
      // reports that height while animating.
      bounds.height = bounds.height - oldHeight + newDimension;
      itsCurrentDimension = bounds.height;

      setBounds(bounds);

      itsStartDimension = newDimension;

      // Keeps alpha between the two ends. Collapsing runs from 1.0 down to 0.01; expanding runs
      // the other way.
      if (contracting) {
        if (itsAnimateAlpha < itsAnimationParams.itsAlphaEnd) {
          itsAnimateAlpha = itsAnimationParams.itsAlphaEnd;
        }
        if (itsAnimateAlpha > itsAnimationParams.itsAlphaStart) {
          itsAnimateAlpha = itsAnimationParams.itsAlphaStart;
        }
      } else {
        if (itsAnimateAlpha > itsAnimationParams.itsAlphaEnd) {
          itsAnimateAlpha = itsAnimationParams.itsAlphaEnd;
        }
        if (itsAnimateAlpha < itsAnimationParams.itsAlphaStart) {
          itsAnimateAlpha = itsAnimationParams.itsAlphaStart;
        }
      }

      itsWrapper.itsAlpha = itsAnimateAlpha;
      validate();
    }

    /**
     * Reinitialize the animation
     *
     * @param startDimension Start dimension
     * @param stopDimension  Stop dimension
     */
    private void reinit(int startDimension, int stopDimension) {
      itsStartDimension = startDimension;
      itsFinalDimension = stopDimension;
      itsAnimateAlpha = itsAnimationParams.itsAlphaStart;
      // -1 means not animating, so the size comes from the content until the first tick.
      itsCurrentDimension = -1;
    }

    /**
     * Revalidate the parent component
     */
    private void validate() {
      // Inside another CollapsiblePanel, that panel's parent is laid out instead, so the enclosing
      // animation also picks up the new height.
      Container parent = SwingUtilities.getAncestorOfClass(CollapsiblePanel.class, CollapsiblePanel.this);

      if (parent != null) {
        parent = ((CollapsiblePanel) parent).getParent();
      } else {
        parent = getParent();
      }

      if (parent != null) {
        if (parent instanceof JComponent) {
          ((JComponent) parent).revalidate();
        } else {
          parent.invalidate();
        }

        // Lays out and repaints now, because revalidate alone is deferred and the next tick would
        // read stale bounds.
        parent.doLayout();
        parent.repaint();
      }
    }

  }

  /**
   * A class used to handle the animation properties
   */
  private class AnimationParams {

    /**
     * Alpha end
     */
    final float itsAlphaEnd;

    /**
     * Alpha start
     */
    final float itsAlphaStart;

    /**
     * Animation delta
     */
    final int itsDelta;

    /**
     * Delay between animation steps
     */
    final int itsWaitTime;

    /**
     * Create a new instance of AnimationParams
     *
     * @param waitTime   Wait time
     * @param delta      Step
     * @param alphaStart Alpha start
     * @param alphaEnd   Alpha end
     */
    public AnimationParams(int waitTime, int delta, float alphaStart, float alphaEnd) {
      itsAlphaEnd = alphaEnd;
      itsAlphaStart = alphaStart;
      itsDelta = delta;
      itsWaitTime = waitTime;
    }

  }

  /**
   * The wrapper
   */
  private class WrapperContainer extends JViewport {

    /**
     * Alpha
     */
    float itsAlpha;

    /**
     * Collapsed state
     */
    boolean itsCollapsedState;

    /**
     * Create a new instance of WrapperContainer
     */
    public WrapperContainer() {
      JPanel container = new JPanel(new VerticalLayout(2));

      itsAlpha = 1.0f;
      // Runs during the outer constructor, where itsIsCollapsed already holds its initial false.
      itsCollapsedState = isCollapsed();

      setView(container);
      if (!container.isOpaque()) {
        container.setOpaque(true);
      }
    }

  }

  /**
   * Animation parameters
   */
  private AnimationParams itsAnimationParams;

  /**
   * Animation handler
   */
  private AnimationHandler itsAnimator;

  /**
   * Current dimension
   */
  private int itsCurrentDimension = -1;

  /**
   * Flag to handle the collapsed state
   */
  private boolean itsIsCollapsed = false;

  /**
   * Animator
   */
  private Timer itsTimer;

  /**
   * Wrapper
   */
  private WrapperContainer itsWrapper;

  /**
   * Create a new instance of CollapsiblePanel.
   */
  public CollapsiblePanel() {
    // super is used because the overrides forward layout and children to the content pane, and
    // itsWrapper is still null here.
    super.setLayout(new BorderLayout(0, 0));
    itsWrapper = new WrapperContainer();
    super.addImpl(itsWrapper, BorderLayout.CENTER, -1);

    itsAnimator = new AnimationHandler();
    setAnimationParams(new AnimationParams(30, 8, 0.01f, 1.0f));
  }

  /**
   * Get the content pane
   *
   * @return The content pane
   */
  public Container getContentPane() {
    return (Container) itsWrapper.getView();
  }

  /**
   * Get the minimum size of this component
   *
   * @return The minimum size
   */
  @Override
  public Dimension getMinimumSize() {
    // Minimum equals preferred, so layouts cannot squeeze the panel below its animated height.
    return getPreferredSize();
  }

  /**
   * Get the preferred size of the component
   *
   * @return Preferred size
   */
  @Override
  public Dimension getPreferredSize() {
    Dimension dimension = getContentPane().getPreferredSize();
    if (itsCurrentDimension != -1) {
      dimension.height = itsCurrentDimension;
    } else {
      if (itsWrapper.itsCollapsedState) {
        dimension.height = 0;
      }
    }
    return dimension;
  }

  /**
   * Get the collapsed state
   *
   * @return The collapsed state
   */
  public boolean isCollapsed() {
    return itsIsCollapsed;
  }

  /**
   * Set the animation parameters
   *
   * @param newParams The parameters
   */
  private void setAnimationParams(AnimationParams newParams) {
    // Stops the old timer so two timers never drive the same handler.
    if (itsTimer != null) {
      itsTimer.stop();
    }
    itsAnimationParams = newParams;
    itsTimer = new Timer(itsAnimationParams.itsWaitTime, itsAnimator);
    // With zero initial delay, the first step fires right after start.
    itsTimer.setInitialDelay(0);
  }

  /**
   * Set the collapsed state
   *
   * @param value The collapsed state
   */
  public void setCollapsed(boolean value) {
    if (itsIsCollapsed != value) {
      itsIsCollapsed = value;

      if (itsIsCollapsed) {
        // Step is a tenth of the current height, at least 8 pixels: 200 gives 20 pixels every 30
        // ms, while 50 gives 8.
        int dimension = itsWrapper.getHeight();
        setAnimationParams(new AnimationParams(30, Math.max(8, dimension / 10), 1.0f, 0.01f));
        itsAnimator.reinit(dimension, 0);
        itsTimer.start();
      } else {
        int dimension = itsWrapper.getHeight();
        int preferredDimension = getContentPane().getPreferredSize().height;
        int delta = Math.max(8, preferredDimension / 10);

        setAnimationParams(new AnimationParams(30, delta, 0.01f, 1.0f));
        itsAnimator.reinit(dimension, preferredDimension);
        itsTimer.start();
      }

      repaint();
    }
  }

  /**
   * Set the layout manager
   *
   * @param manager The layout manager
   */
  @Override
  public void setLayout(LayoutManager manager) {
    // JPanel's constructor calls setLayout before itsWrapper exists, so that call is ignored.
    if (itsWrapper != null) {
      getContentPane().setLayout(manager);
    }
  }

}
