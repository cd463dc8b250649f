/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.cua;

/** A version made of numeric parts, e.g. 24.0.0. */
public final class NMVersion {
    private final int[] parts;

    private NMVersion(int[] parts) {
        this.parts = parts.clone();
    }

    public static NMVersion getNMVersion(int[] parts) {
        return new NMVersion(parts);
    }

    /** The first count parts joined by dots. */
    public String format(int count) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < count && i < parts.length; i++) {
            result.append(i == 0 ? "" : ".").append(parts[i]);
        }
        return result.toString();
    }
}
