/*
 * Fragment base adding nothing beyond HITFragmentLib.
 */
package hit.widgets;

public abstract class HITFragment extends HITFragmentLib {
}
