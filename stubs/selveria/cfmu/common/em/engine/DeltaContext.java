/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em.engine;

import java.util.HashMap;
import java.util.Map;

/** One delta run: each pair visited with its delta, and the delta policies by type id. */
public class DeltaContext extends VisitContext {
    private final Map<String, ClassDeltaPolicy> policies = new HashMap<String, ClassDeltaPolicy>();

    /** IEM is the only exchange model type. */
    public DeltaContext(ExchangeModelType type) {
        super(new HashMap<Object, Object>());
    }

    public ClassDeltaPolicy getPolicy(String typeId) {
        return policies.get(typeId);
    }

    /** Limits the deltas of the type with this id to the attributes that the policy names. */
    public void setPolicy(String typeId, ClassDeltaPolicy policy) {
        policies.put(typeId, policy);
    }
}
