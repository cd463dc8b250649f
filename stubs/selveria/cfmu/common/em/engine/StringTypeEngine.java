/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em.engine;

import java.util.regex.Pattern;

import selveria.cfmu.common.iem.delta.StringTypeDelta;
import selveria.cfmu.common.iem.validation.StringTypeValidationError;
import selveria.cfmu.common.iem.validation.TypeValidationError;

/** Strings with an optional maximum length and an optional pattern that the whole value must match. */
public class StringTypeEngine extends TypeEngine {

    public static final StringTypeEngine instance = new StringTypeEngine(ExchangeModelType.IEM, null, null, false, false, null, null);

    private final Integer maxLength;
    private final Pattern pattern;
    private final String patternDescription;

    /**
     * No caller sets minLength, and the meaning of the two flags is not known here: all three
     * are accepted and have no effect.
     */
    public StringTypeEngine(ExchangeModelType type, Integer minLength, Integer maxLength, boolean flagA, boolean flagB,
            String pattern, String patternDescription) {
        this.maxLength = maxLength;
        this.pattern = pattern == null ? null : Pattern.compile(pattern);
        this.patternDescription = patternDescription == null ? pattern : patternDescription;
    }

    @Override
    public TypeValidationError validate(Object value, ValidateContext context) {
        String text = (String) value;
        StringTypeValidationError error = null;
        if (maxLength != null && text.length() > maxLength) {
            error = new StringTypeValidationError();
            error.setMaxLengthViolation(maxLength);
        }
        if (pattern != null && !pattern.matcher(text).matches()) {
            error = error == null ? new StringTypeValidationError() : error;
            error.setPatternViolation(patternDescription);
        }
        return error;
    }

    @Override
    public StringTypeDelta delta(Object left, Object right, DeltaContext context) {
        return deepEquals(left, right, null) ? null : values(new StringTypeDelta(), (String) left, (String) right);
    }
}
