/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.iem.delta;

/**
 * The difference between two model objects: a null delta when one side is null (left and right
 * tell which side is), a type id delta when their types differ.
 */
public abstract class ModelTypeDelta extends TypeDelta {
    private BooleanTypeDelta nullDelta;
    private StringTypeDelta typeIdDelta;

    public BooleanTypeDelta getNullDelta() {
        return nullDelta;
    }

    public void setNullDelta(BooleanTypeDelta nullDelta) {
        this.nullDelta = nullDelta;
    }

    public StringTypeDelta getTypeIdDelta() {
        return typeIdDelta;
    }

    public void setTypeIdDelta(StringTypeDelta typeIdDelta) {
        this.typeIdDelta = typeIdDelta;
    }
}
