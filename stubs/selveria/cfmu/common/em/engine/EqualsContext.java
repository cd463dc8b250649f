/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em.engine;

public class EqualsContext {
    /** IEM is the only exchange model type. */
    public EqualsContext(ExchangeModelType type) {
    }
}
