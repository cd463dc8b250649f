/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em.engine;

/** Translatable text; held as a plain string here, so it is handled as one. */
public class I18NStringTypeEngine extends StringTypeEngine {

    public I18NStringTypeEngine(ExchangeModelType type, Integer minLength, Integer maxLength, boolean flagA, boolean flagB,
            String pattern, String patternDescription) {
        super(type, minLength, maxLength, flagA, flagB, pattern, patternDescription);
    }
}
