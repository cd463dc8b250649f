/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import selveria.cfmu.common.iem.delta.AttributeDelta;
import selveria.cfmu.common.iem.delta.TypeDelta;
import selveria.cfmu.common.iem.validation.AttributePresence;
import selveria.cfmu.common.iem.validation.AttributeValidationError;
import selveria.cfmu.common.iem.validation.TypeValidationError;
import selveria.cfmu.cua.NMVersion;

/**
 * One attribute of a model class: whether it is optional, and the type engine that validates,
 * compares, copies and computes deltas of its values. The contextual maps override both for a
 * validation context.
 */
public class AttributeEngine<A> {
    private final A attribute;
    private final boolean optional;
    private final TypeEngine defaultEngine;
    private final Map<ValidationContext, TypeEngine> contextualEngines;
    private final Map<ValidationContext, AttributePresence> contextualOptionality;

    /** The affecting contexts select nothing here: they are accepted and have no effect. */
    public AttributeEngine(A attribute, boolean optional, TypeEngine defaultEngine,
            Map<ValidationContext, TypeEngine> contextualEngines,
            Map<ValidationContext, AttributePresence> contextualOptionality,
            Set<ValidationContext> affectingContexts) {
        this.attribute = attribute;
        this.optional = optional;
        this.defaultEngine = defaultEngine;
        this.contextualEngines = contextualEngines;
        this.contextualOptionality = contextualOptionality;
    }

    /** @return null when the value is valid, or null and optional */
    public AttributeValidationError validate(Object value, ValidateContext context, NMVersion version) {
        ValidationContext validationContext = context.getValidationContext();
        if (value == null) {
            AttributePresence presence = contextualOptionality.get(validationContext);
            boolean isOptional = presence == null ? optional : presence == AttributePresence.OPTIONAL;
            return isOptional ? null : new AttributeValidationError(attribute.toString(), true, null);
        }
        TypeEngine engine = contextualEngines.get(validationContext);
        TypeValidationError error = (engine == null ? defaultEngine : engine).validate(value, context);
        return error == null ? null : new AttributeValidationError(attribute.toString(), false, error);
    }

    /** A primitive attribute, null while isNull is set. */
    public AttributeValidationError validate(boolean value, boolean isNull, ValidateContext context, NMVersion version) {
        return validate(isNull ? null : (Object) value, context, version);
    }

    public boolean deepEquals(Object left, Object right, EqualsContext context) {
        return defaultEngine.deepEquals(left, right, context);
    }

    public boolean deepEquals(boolean left, boolean isLeftNull, boolean right, boolean isRightNull, EqualsContext context) {
        return deepEquals(isLeftNull ? null : (Object) left, isRightNull ? null : (Object) right, context);
    }

    public Object deepCopy(Object value, CopyContext context) {
        return defaultEngine.deepCopy(value, context);
    }

    public AttributeDelta delta(Object left, Object right, DeltaContext context) {
        return delta(left, right, null, context);
    }

    /** @param algorithm computes the delta; null: this attribute's type engine */
    public AttributeDelta delta(Object left, Object right, TypeDeltaAlgorithm algorithm, DeltaContext context) {
        TypeDelta delta = (algorithm == null ? defaultEngine : algorithm).delta(left, right, context);
        return delta == null ? null : new AttributeDelta(attribute.toString(), delta);
    }

    /** @return the list with the item added, created on the first item; unchanged for a null item */
    public static <T> List<T> add(List<T> list, T item) {
        if (item == null) {
            return list;
        }
        List<T> result = list == null ? new ArrayList<T>() : list;
        result.add(item);
        return result;
    }
}
