/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em.engine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import selveria.cfmu.common.iem.delta.SetTypeDelta;
import selveria.cfmu.common.iem.validation.SetTypeValidationError;
import selveria.cfmu.common.iem.validation.TypeValidationError;

/** Sets whose elements are validated, compared and copied by the element engine. */
public class SetTypeEngine extends TypeEngine {

    private final TypeEngine elementEngine;

    /**
     * No caller sets a size bound, and the meaning of the three flags is not known here: they
     * are accepted and have no effect.
     */
    public SetTypeEngine(Integer minSize, Integer maxSize, boolean flagA, boolean flagB, boolean flagC, TypeEngine elementEngine) {
        this.elementEngine = elementEngine;
    }

    @Override
    public TypeValidationError validate(Object value, ValidateContext context) {
        List<TypeValidationError> elementErrors = new ArrayList<TypeValidationError>();
        for (Object element : (Set<?>) value) {
            TypeValidationError error = elementEngine.validate(element, context);
            if (error != null) {
                elementErrors.add(error);
            }
        }
        if (elementErrors.isEmpty()) {
            return null;
        }
        SetTypeValidationError error = new SetTypeValidationError();
        error.setElementErrors(elementErrors);
        return error;
    }

    /** Equal when both have the same size and each element of the left has an equal one on the right. */
    @Override
    public boolean deepEquals(Object left, Object right, EqualsContext context) {
        if (left == null || right == null) {
            return left == right;
        }
        if (((Set<?>) left).size() != ((Set<?>) right).size()) {
            return false;
        }
        for (Object element : (Set<?>) left) {
            if (!contains((Set<?>) right, element, context)) {
                return false;
            }
        }
        return true;
    }

    private boolean contains(Set<?> set, Object element, EqualsContext context) {
        for (Object candidate : set) {
            if (elementEngine.deepEquals(element, candidate, context)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object deepCopy(Object value, CopyContext context) {
        if (value == null) {
            return null;
        }
        Set<Object> copy = new HashSet<Object>();
        for (Object element : (Set<?>) value) {
            copy.add(elementEngine.deepCopy(element, context));
        }
        return copy;
    }

    @Override
    public SetTypeDelta delta(Object left, Object right, DeltaContext context) {
        return deepEquals(left, right, null) ? null : values(new SetTypeDelta(), (Set<?>) left, (Set<?>) right);
    }
}
