package hit.widgets;

/**
 * this class define some config of application
 * 
 */
public class HITConfig {

  /**
   * is debug mode
   */
  public static final boolean DEBUG     = false;
  /**
   * Switch for debug-only logging; constant false lets the guarded code be dropped at compile
   * time.
   */
  public static final boolean DEBUG_LOG = false;
}
