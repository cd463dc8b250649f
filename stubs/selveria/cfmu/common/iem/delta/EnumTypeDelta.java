/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.iem.delta;

/** The difference between two enum constants; the value delta compares their names. */
public class EnumTypeDelta extends ModelTypeDelta {
    private StringTypeDelta valueDelta;

    public StringTypeDelta getValueDelta() {
        return valueDelta;
    }

    public void setValueDelta(StringTypeDelta valueDelta) {
        this.valueDelta = valueDelta;
    }
}
