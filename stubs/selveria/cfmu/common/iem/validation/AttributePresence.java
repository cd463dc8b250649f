/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.iem.validation;

/** Whether an attribute must have a value in a validation context. */
public enum AttributePresence {
    MANDATORY,
    OPTIONAL
}
