/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.iem.validation;

import java.util.List;

/** What is wrong with one instance of a model class. */
public class ClassTypeValidationError extends TypeValidationError {
    private String typeId;
    private String unsupportedVersion;
    private List<AttributeValidationError> attributeErrors;
    private String[] elementErrors;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getUnsupportedVersion() {
        return unsupportedVersion;
    }

    public void setUnsupportedVersion(String unsupportedVersion) {
        this.unsupportedVersion = unsupportedVersion;
    }

    public List<AttributeValidationError> getAttributeErrors() {
        return attributeErrors;
    }

    public void setAttributeErrors(List<AttributeValidationError> attributeErrors) {
        this.attributeErrors = attributeErrors;
    }

    /** @return the names of the errors that the class's element validation found, or null */
    public String[] getElementErrors() {
        return elementErrors;
    }

    public void setElementErrors(String[] elementErrors) {
        this.elementErrors = elementErrors;
    }
}
