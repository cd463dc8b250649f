/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em.engine;

/** The engine companion of a model enum. */
public abstract class EnumEngine {

    protected EnumEngine(Class<? extends Enum<?>> type) {
    }
}
