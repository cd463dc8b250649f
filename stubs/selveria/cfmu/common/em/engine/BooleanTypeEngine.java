/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em.engine;

import selveria.cfmu.common.iem.delta.BooleanTypeDelta;

public class BooleanTypeEngine extends TypeEngine {

    @Override
    public BooleanTypeDelta delta(Object left, Object right, DeltaContext context) {
        return deepEquals(left, right, null) ? null : values(new BooleanTypeDelta(), (Boolean) left, (Boolean) right);
    }
}
