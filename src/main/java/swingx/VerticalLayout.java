package swingx;

/**
 * Lays out the visible children top to bottom, each as wide as the container's inner width and as
 * high as it prefers, with a fixed gap between them.
 */
public final class VerticalLayout extends org.jdesktop.swingx.VerticalLayout {

  /**
   * Create a new instance of VerticalLayout
   *
   * @param gap The gap between two children, in pixels
   */
  public VerticalLayout(int gap) {
    super(gap);
  }

}
