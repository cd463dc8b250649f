/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em.engine;

/** A condition under which an object is validated; attribute engines may vary by it. */
public interface ValidationContext {
}
