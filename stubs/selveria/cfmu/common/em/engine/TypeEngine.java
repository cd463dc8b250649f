/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em.engine;

import selveria.cfmu.common.iem.delta.BooleanTypeDelta;
import selveria.cfmu.common.iem.delta.ModelTypeDelta;
import selveria.cfmu.common.iem.delta.ValueTypeDelta;
import selveria.cfmu.common.iem.validation.TypeValidationError;

/**
 * Validates, compares, copies and computes deltas of the values of one type. Values are
 * immutable unless a subclass says otherwise, so they are copied as they are.
 */
public abstract class TypeEngine implements TypeDeltaAlgorithm {

    /** @return null when the non-null value is valid */
    public TypeValidationError validate(Object value, ValidateContext context) {
        return null;
    }

    public boolean deepEquals(Object left, Object right, EqualsContext context) {
        return left == null ? right == null : left.equals(right);
    }

    public Object deepCopy(Object value, CopyContext context) {
        return value;
    }

    protected static <T, D extends ValueTypeDelta<T>> D values(D delta, T left, T right) {
        delta.setLeft(left);
        delta.setRight(right);
        return delta;
    }

    /** Marks a delta whose left side is null and whose right side is not. */
    protected static <D extends ModelTypeDelta> D leftNull(D delta) {
        delta.setNullDelta(values(new BooleanTypeDelta(), Boolean.TRUE, Boolean.FALSE));
        return delta;
    }
}
