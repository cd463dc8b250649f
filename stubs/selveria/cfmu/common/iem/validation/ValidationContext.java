/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.iem.validation;

import selveria.cfmu.common.em.engine.ValidateContext;

/** The validation contexts of the IEM. */
public enum ValidationContext implements selveria.cfmu.common.em.engine.ValidationContext {
    DEFAULT;

    /** @return the context's validation context, DEFAULT when it names none of these */
    public static ValidationContext get(ValidateContext context) {
        return context.getValidationContext() instanceof ValidationContext
                ? (ValidationContext) context.getValidationContext() : DEFAULT;
    }
}
