/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em.engine;

import selveria.cfmu.common.em.ModelObject;
import selveria.cfmu.common.iem.delta.EnumTypeDelta;
import selveria.cfmu.common.iem.delta.TypeDelta;

/** Constants of one model enum; the constants compute their own deltas. */
public class EnumTypeEngine extends TypeEngine {

    public EnumTypeEngine(EnumEngine engine) {
    }

    @Override
    public TypeDelta delta(Object left, Object right, DeltaContext context) {
        if (left != null) {
            return ((ModelObject) left).delta((ModelObject) right, context);
        }
        if (right == null) {
            return null;
        }
        EnumTypeDelta delta = leftNull(new EnumTypeDelta());
        delta.setValueDelta(StringTypeEngine.instance.delta(null, right.toString(), context));
        return delta;
    }
}
