/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.iem.validation;

public class StringTypeValidationError extends TypeValidationError {
    private Integer maxLengthViolation;
    private String patternViolation;

    /** @return the maximum length that the string exceeds, or null */
    public Integer getMaxLengthViolation() {
        return maxLengthViolation;
    }

    public void setMaxLengthViolation(Integer maxLengthViolation) {
        this.maxLengthViolation = maxLengthViolation;
    }

    /** @return the description of the pattern that the string does not match, or null */
    public String getPatternViolation() {
        return patternViolation;
    }

    public void setPatternViolation(String patternViolation) {
        this.patternViolation = patternViolation;
    }
}
