/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.iem.validation;

/** Something found wrong by a validation. */
public abstract class ValidationError {
}
