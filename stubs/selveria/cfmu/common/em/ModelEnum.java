/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em;

public interface ModelEnum extends ModelObject {
}
