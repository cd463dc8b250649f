/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em.engine;

import java.util.Map;

/** Remembers each object or pair visited in one run, with what was found for it. */
public abstract class VisitContext {
    private final Map<Object, Object> visited;

    protected VisitContext(Map<Object, Object> visited) {
        this.visited = visited;
    }

    public boolean wasVisited(Object key) {
        return visited.containsKey(key);
    }

    public void setVisited(Object key) {
        visited.put(key, null);
    }

    public Object getVisitedDetails(Object key) {
        return visited.get(key);
    }

    public void setVisitedDetails(Object key, Object details) {
        visited.put(key, details);
    }
}
