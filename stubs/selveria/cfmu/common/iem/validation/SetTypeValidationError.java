/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.iem.validation;

import java.util.List;

public class SetTypeValidationError extends TypeValidationError {
    private List<TypeValidationError> elementErrors;

    /** @return the errors of the set's invalid elements */
    public List<TypeValidationError> getElementErrors() {
        return elementErrors;
    }

    public void setElementErrors(List<TypeValidationError> elementErrors) {
        this.elementErrors = elementErrors;
    }
}
