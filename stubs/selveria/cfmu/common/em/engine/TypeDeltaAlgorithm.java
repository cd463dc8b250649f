/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em.engine;

import selveria.cfmu.common.iem.delta.TypeDelta;

/** Computes the delta of two attribute values; null when they do not differ. */
public interface TypeDeltaAlgorithm {
    TypeDelta delta(Object left, Object right, DeltaContext context);
}
