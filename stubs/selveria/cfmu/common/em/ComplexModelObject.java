/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em;

import selveria.cfmu.common.em.engine.CopyContext;
import selveria.cfmu.common.em.engine.EqualsContext;

/** A model object with attributes, compared and copied attribute by attribute. */
public interface ComplexModelObject extends ModelObject {
    boolean deepEquals(ComplexModelObject o, EqualsContext context);

    ComplexModelObject deepCopy(CopyContext context);
}
