/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em.engine;

import java.util.HashMap;
import java.util.Map;

import selveria.cfmu.common.em.Versioned;

/** The attributes of one type that a delta compares, each with its algorithm (null: the attribute's own). */
public class ClassDeltaPolicy {
    private final Map<Versioned, TypeDeltaAlgorithm> algorithms = new HashMap<Versioned, TypeDeltaAlgorithm>();

    public void addAttribute(Versioned attribute, TypeDeltaAlgorithm algorithm) {
        algorithms.put(attribute, algorithm);
    }

    public boolean containsAttribute(Versioned attribute) {
        return algorithms.containsKey(attribute);
    }

    public TypeDeltaAlgorithm getTypeDeltaAlgorithm(Versioned attribute) {
        return algorithms.get(attribute);
    }
}
