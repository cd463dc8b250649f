/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.iem.validation;

import java.util.List;
import java.util.Map;

/** What is wrong with one value; manual validation errors are grouped by a key of the caller's. */
public abstract class TypeValidationError extends ValidationError {
    private Map<String, List<ValidationError>> manualValidationErrorsMap;

    public Map<String, List<ValidationError>> getManualValidationErrorsMap() {
        return manualValidationErrorsMap;
    }

    public void setManualValidationErrorsMap(Map<String, List<ValidationError>> manualValidationErrorsMap) {
        this.manualValidationErrorsMap = manualValidationErrorsMap;
    }
}
