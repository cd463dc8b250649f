/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em.engine;

import java.util.List;
import java.util.Map;

import selveria.cfmu.common.em.ComplexModelObject;
import selveria.cfmu.common.em.ModelObject;
import selveria.cfmu.common.iem.delta.ClassTypeDelta;
import selveria.cfmu.common.iem.delta.TypeDelta;
import selveria.cfmu.common.iem.validation.AttributeValidationError;
import selveria.cfmu.common.iem.validation.ClassTypeValidationError;
import selveria.cfmu.common.iem.validation.TypeValidationError;
import selveria.cfmu.common.iem.validation.ValidationError;

/** Instances of one model class, which validate, compare, copy and compute deltas themselves. */
public class ClassTypeEngine extends TypeEngine {

    public ClassTypeEngine(ClassEngine engine) {
    }

    @Override
    public TypeValidationError validate(Object value, ValidateContext context) {
        return ((ModelObject) value).validate(context);
    }

    @Override
    public boolean deepEquals(Object left, Object right, EqualsContext context) {
        return left == null ? right == null
                : right instanceof ComplexModelObject && ((ComplexModelObject) left).deepEquals((ComplexModelObject) right, context);
    }

    @Override
    public Object deepCopy(Object value, CopyContext context) {
        return value == null ? null : ((ComplexModelObject) value).deepCopy(context);
    }

    @Override
    public TypeDelta delta(Object left, Object right, DeltaContext context) {
        if (left != null) {
            return ((ModelObject) left).delta((ModelObject) right, context);
        }
        return right == null ? null : leftNull(new ClassTypeDelta());
    }

    /** Joins the errors found for one instance; null when there is nothing to report. */
    public static ClassTypeValidationError add(String typeId, ClassTypeValidationError error,
            List<AttributeValidationError> attributeErrors, String[] elementErrors,
            Map<String, List<ValidationError>> validationErrors) {
        if (error == null && attributeErrors == null && elementErrors == null && validationErrors == null) {
            return null;
        }
        ClassTypeValidationError result = error == null ? new ClassTypeValidationError() : error;
        result.setTypeId(typeId);
        result.setAttributeErrors(attributeErrors);
        result.setElementErrors(elementErrors);
        result.setManualValidationErrorsMap(validationErrors);
        return result;
    }
}
