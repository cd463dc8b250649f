/* Stand-in for the maker's exchange-model runtime, which cannot be had: a small working replacement. */
package selveria.cfmu.common.em.engine;

/** Two objects, equal to another pair only when both members are the same instances. */
public final class IdentityPair<T> {
    private final T left;
    private final T right;

    public IdentityPair(T left, T right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IdentityPair && ((IdentityPair<?>) o).left == left && ((IdentityPair<?>) o).right == right;
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(left) + System.identityHashCode(right);
    }
}
