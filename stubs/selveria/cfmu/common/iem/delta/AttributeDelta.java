/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.iem.delta;

/** The delta of one attribute, named as its Attributes constant. */
public class AttributeDelta {
    private final String attribute;
    private final TypeDelta delta;

    public AttributeDelta(String attribute, TypeDelta delta) {
        this.attribute = attribute;
        this.delta = delta;
    }

    public String getAttribute() {
        return attribute;
    }

    public TypeDelta getDelta() {
        return delta;
    }
}
