/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.iem;

import selveria.cfmu.common.em.engine.ExchangeModelType;
import selveria.cfmu.common.em.engine.StringTypeEngine;

/**
 * Resource ids given as relative paths: segments of letters, digits, '.', '_' or '-' separated by
 * '/', with no leading '/' and no scheme. Any other value is a pattern violation.
 */
public class RelativePathEngine extends StringTypeEngine {

    public static final RelativePathEngine instance = new RelativePathEngine();

    private RelativePathEngine() {
        super(ExchangeModelType.IEM, null, null, false, false, "[A-Za-z0-9._-]+(/[A-Za-z0-9._-]+)*",
                "a relative path: segments of letters, digits, '.', '_' or '-' separated by '/'");
    }
}
