/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.iem.validation;

/** What is wrong with one attribute: a mandatory value is missing, or its value is invalid. */
public class AttributeValidationError extends ValidationError {
    private final String attribute;
    private final boolean missingMandatory;
    private final TypeValidationError typeError;

    public AttributeValidationError(String attribute, boolean missingMandatory, TypeValidationError typeError) {
        this.attribute = attribute;
        this.missingMandatory = missingMandatory;
        this.typeError = typeError;
    }

    /** @return the name of the attribute's Attributes constant */
    public String getAttribute() {
        return attribute;
    }

    public boolean isMissingMandatory() {
        return missingMandatory;
    }

    /** @return what is wrong with the value, or null when it is missing */
    public TypeValidationError getTypeError() {
        return typeError;
    }
}
