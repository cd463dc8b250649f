/*
 * Declares four constants as a model enum, with the same structure as the attribute-type enum: a
 * type id, a singleton EnumEngine and version support for every version. Every validate overload
 * returns null. Delta computation records, per context and pair, a null other side, a type-id
 * mismatch and a change in the constant's string form. Whatever result it computes is cached in
 * the context.
 */
package selveria.cfmu.portal.iem;

import selveria.cfmu.common.em.ModelEnum;
import selveria.cfmu.common.em.ModelObject;
import selveria.cfmu.common.em.engine.DeltaContext;
import selveria.cfmu.common.em.engine.EnumEngine;
import selveria.cfmu.common.em.engine.ExchangeModelType;
import selveria.cfmu.common.em.engine.IdentityPair;
import selveria.cfmu.common.em.engine.StringTypeEngine;
import selveria.cfmu.common.em.engine.ValidateContext;
import selveria.cfmu.common.iem.delta.BooleanTypeDelta;
import selveria.cfmu.common.iem.delta.EnumTypeDelta;
import selveria.cfmu.common.iem.delta.StringTypeDelta;
import selveria.cfmu.common.iem.validation.EnumTypeValidationError;
import selveria.cfmu.cua.NMVersion;

/**
 *     TYPE ID = "portal_StyledTextValidationError"
 */

public enum StyledTextValidationError implements ModelEnum 
{
    STRICTLY_CORRECT,
    LENIENTLY_CORRECT,
    INCORRECT_RECOVERABLE,
    INCORRECT_UNRECOVERABLE;

    /**
     * Generated serial version identifier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The current NMVersion.
     */
    private final static NMVersion CURRENT_VERSION = NMVersion.getNMVersion(new int[] { 24, 0, 0 });

    /**
     * This type id is compared with the other object's id to decide whether a type-id delta is
     * recorded.
     */
    public static final String TYPE_ID = "portal_StyledTextValidationError";

    /**
     * The singleton engine wraps this enum class, and createArray gives generic engine code
     * correctly typed arrays of these constants.
     */
    public static final class Engine extends EnumEngine
    {
        // Constructors

        private Engine()
        {
            super(StyledTextValidationError.class);
        }

        // EnumEngine methods

        public StyledTextValidationError[]  createArray(int length)
        {
            return new StyledTextValidationError[length];
        }

        // Singleton

        public static final Engine instance = new Engine();
    }

    public String typeId()
    {
        return TYPE_ID;
    }

    public Object deltaId()
    {
        return this;
    }

    public boolean isSupportedBy (NMVersion version)
    {
        return true;
    }

    /**
     * See superclass description.<br/><br/>
     * <b>Default version:</b> {@link #CURRENT_VERSION CURRENT_VERSION}.
     */
    public EnumTypeValidationError validate(String role)
    {
        return validate(role, CURRENT_VERSION);
    }

    /**
     * See superclass description.
     */
    public EnumTypeValidationError validate(String role, NMVersion version)
    {
        // No check is made, so every constant is valid for every role and version.
        return null;
    }

    public EnumTypeValidationError validate(ValidateContext context)
    {
        return null;
    }

    public EnumTypeValidationError validate(ValidateContext context, NMVersion version)
    {
        return null;
    }

    /**
     * See superclass description.<br/><br/>
     *
     * <b>Note:</b> The IEM engine is used for calculating deltas. Thus the
     * <code>delta(...)</code> method is a convenience for calling the
     * <CODE>delta(ModelObject, DeltaContext)</code> method with an appropriate
     * <code>DeltaContext</code>.
     */
    public EnumTypeDelta delta(ModelObject o)
    {
        return delta (o, new DeltaContext (ExchangeModelType.IEM));
    }

    /**
     * See superclass description.
     */
    public EnumTypeDelta delta(ModelObject o, DeltaContext context)
    {
        EnumTypeDelta delta = null;

        IdentityPair<ModelObject> identityPair = new IdentityPair<ModelObject> (this, o);

        // The pair of this and o is looked up first, so a comparison already made in this context
        // is not computed twice.
        if (context.wasVisited(identityPair))
        {
            delta = (EnumTypeDelta) context.getVisitedDetails (identityPair);
        }
        else
        {
            // The pair is marked before the work begins, which stops re-entry from recomputing it.
            context.setVisited(identityPair);
            // When o is null, the null-delta records this side as present and the other as absent.
            // The name comparison below then runs against null.
            if (o == null)
            {
                delta = new EnumTypeDelta ();
                BooleanTypeDelta nullDelta = new BooleanTypeDelta ();
                nullDelta.setLeft (Boolean.FALSE);
                nullDelta.setRight (Boolean.TRUE);
                delta.setNullDelta (nullDelta);
            }
            else if (!typeId().equals (o.typeId ())  )
            {
                delta = new EnumTypeDelta ();

                StringTypeDelta  typeIdDelta = new StringTypeDelta ();
                typeIdDelta.setLeft (typeId());
                typeIdDelta.setRight (o.typeId ());
                delta.setTypeIdDelta (typeIdDelta);
            }

            // The other side is reduced to its string form, or null when absent. For example,
            // STRICTLY_CORRECT against INCORRECT_RECOVERABLE compares those two names as strings.
            String oValue = (o==null)?null:o.toString();

            StringTypeDelta valueDelta = StringTypeEngine.instance.delta(toString(), oValue, context);
            if (valueDelta != null)
            {
                // The delta is created only if one is still missing. A value change can therefore
                // sit alongside a null-delta or type-id delta already set above.
                if (delta == null)
                {
                    delta = new EnumTypeDelta();
                }
                delta.setValueDelta (valueDelta);
            }

            // A null result is cached too, so a pair with no differences also returns null on a
            // later lookup.
            context.setVisitedDetails(identityPair, delta);
        }

        return delta;
    }

}
