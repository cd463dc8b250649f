/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.iem.delta;

/** The difference between two instances of a model class, attribute by attribute. */
public class ClassTypeDelta extends ModelTypeDelta {
    private String typeId;
    private AttributeDelta[] attributeDeltas;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public AttributeDelta[] getAttributeDeltas() {
        return attributeDeltas;
    }

    public void setAttributeDeltas(AttributeDelta[] attributeDeltas) {
        this.attributeDeltas = attributeDeltas;
    }
}
