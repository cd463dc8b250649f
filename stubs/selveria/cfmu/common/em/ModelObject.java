/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em;

import selveria.cfmu.common.em.engine.DeltaContext;
import selveria.cfmu.common.em.engine.ValidateContext;
import selveria.cfmu.common.iem.delta.TypeDelta;
import selveria.cfmu.common.iem.validation.TypeValidationError;
import selveria.cfmu.cua.NMVersion;

/** An object of the exchange model: an enum constant or a class instance. */
public interface ModelObject {
    String typeId();

    TypeValidationError validate(String role);

    TypeValidationError validate(String role, NMVersion version);

    TypeValidationError validate(ValidateContext context);

    TypeDelta delta(ModelObject o);

    TypeDelta delta(ModelObject o, DeltaContext context);
}
