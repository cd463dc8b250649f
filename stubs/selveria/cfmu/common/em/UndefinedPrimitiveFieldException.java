/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em;

/** Thrown when a primitive attribute is read while it is unset. */
public class UndefinedPrimitiveFieldException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public UndefinedPrimitiveFieldException(String field) {
        super(field);
    }
}
