/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.iem.delta;

/** The difference between two values of one type. */
public abstract class TypeDelta {
}
