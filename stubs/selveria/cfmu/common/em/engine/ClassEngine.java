/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em.engine;

import selveria.cfmu.common.em.ModelClass;

/** The engine companion of a model class; initialise() builds its attribute engines. */
public abstract class ClassEngine {

    protected ClassEngine(Class<?> type, boolean isAbstract, boolean isFinal) {
        initialise();
    }

    protected void initialise() {
    }

    /** @return a new instance with no attribute set */
    public abstract ModelClass create();
}
