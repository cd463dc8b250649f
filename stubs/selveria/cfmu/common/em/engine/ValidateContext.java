/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em.engine;

import java.util.IdentityHashMap;

/** One validation run: its validation context, and each object visited, by identity, with its result. */
public class ValidateContext extends VisitContext {
    private final ValidationContext validationContext;

    /** IEM is the only exchange model type and the role selects nothing here. */
    public ValidateContext(ExchangeModelType type, ValidationContext validationContext, String role) {
        this(validationContext, role);
    }

    public ValidateContext(ValidationContext validationContext, String role) {
        super(new IdentityHashMap<Object, Object>());
        this.validationContext = validationContext;
    }

    public ValidationContext getValidationContext() {
        return validationContext;
    }
}
