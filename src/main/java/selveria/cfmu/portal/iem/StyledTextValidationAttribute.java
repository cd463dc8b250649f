/*
 * Holds one validation attribute, made of a name, a type constant, a string value and an Optional
 * boolean, and hands equality, validation, copying and delta computation to the four attribute
 * engines on the nested singleton Engine. Optional is kept as a primitive plus a separate null
 * flag, and every operation reads or copies both together. Validation and delta calls first check
 * the context they are given for this object or this pair. If it was already visited, the stored
 * result is returned instead of being computed again. The attribute engines are assigned in
 * Engine.initialise, and every instance method reaches them through Engine.instance.
 */
package selveria.cfmu.portal.iem;

import selveria.cfmu.common.em.ComplexModelObject;
import selveria.cfmu.common.em.ModelClass;
import selveria.cfmu.common.em.ModelObject;
import selveria.cfmu.common.em.UndefinedPrimitiveFieldException;
import selveria.cfmu.common.em.Versioned;
import selveria.cfmu.common.em.engine.AttributeEngine;
import selveria.cfmu.common.em.engine.BooleanTypeEngine;
import selveria.cfmu.common.em.engine.ClassDeltaPolicy;
import selveria.cfmu.common.em.engine.ClassEngine;
import selveria.cfmu.common.em.engine.ClassTypeEngine;
import selveria.cfmu.common.em.engine.CopyContext;
import selveria.cfmu.common.em.engine.DeltaContext;
import selveria.cfmu.common.em.engine.EnumTypeEngine;
import selveria.cfmu.common.em.engine.EqualsContext;
import selveria.cfmu.common.em.engine.ExchangeModelType;
import selveria.cfmu.common.em.engine.IdentityPair;
import selveria.cfmu.common.em.engine.StringTypeEngine;
import selveria.cfmu.common.em.engine.TypeDeltaAlgorithm;
import selveria.cfmu.common.em.engine.TypeEngine;
import selveria.cfmu.common.em.engine.ValidateContext;
import selveria.cfmu.common.iem.delta.AttributeDelta;
import selveria.cfmu.common.iem.delta.BooleanTypeDelta;
import selveria.cfmu.common.iem.delta.ClassTypeDelta;
import selveria.cfmu.common.iem.delta.StringTypeDelta;
import selveria.cfmu.common.iem.validation.AttributePresence;
import selveria.cfmu.common.iem.validation.AttributeValidationError;
import selveria.cfmu.common.iem.validation.ClassTypeValidationError;
import selveria.cfmu.common.iem.validation.ValidationContext;
import selveria.cfmu.common.iem.validation.ValidationError;
import selveria.cfmu.cua.NMVersion;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 *     TYPE ID = "portal_StyledTextValidationAttribute"
 */

public final class StyledTextValidationAttribute implements ModelClass
{
    /**
     * Generated serial version identifier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * String identifier of this type of object.
     */
    public static final String TYPE_ID = "portal_StyledTextValidationAttribute";

    /**
     * <b>Name:</b> The id of the element to view and it's label for the edit display.
     * Constrained to letters, digits or "_" characters by the name pattern string.
     */
    private String _name;

    /**
     * <b>Type:</b>  Type of the value and thus editability of the attribute.
     */
    private StyledTextValidationAttributeType _type;

    /**
     * <b>Value:</b>  This is a string representation of whatever.
     */
    private String _value;

    /**
     * Holds the Optional value, which counts only while _optionalNull is false; equality,
     * validation, copy and delta all take it together with the flag.
     */
    private boolean _optional;
    /**
     * Starts true, so a new object reports Optional as undefined and getOptional throws until
     * setOptional is called.
     */
    private boolean _optionalNull = true;

    /**
     * See superclass description.<br/><br/>
     * <b>Always:</b> <code>TYPE_ID</code><br/>
     */
    public String typeId()
    {
        return TYPE_ID;
    }

    /**
     * See superclass description.<br/><br/>
     * <b>Always:</b> <code>this</code><br/>
     */
    public Object deltaId()
    {
        return this;
    }

    /**
     * See superclass description.
     */
    public String typeId(Class<?> invokerClass)
    {
        // The invoker class is ignored, so every caller gets the same TYPE_ID.
        return typeId();
    }

    /**
     * Setter for the <b>Name</b> attribute.
     */
    public void setName(String aName)
    {
        _name = aName;
    }

    /**
     * Getter for the <b>Name</b> attribute.
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Setter for the <b>Type</b> attribute.
     */
    public void setType(StyledTextValidationAttributeType aType)
    {
        _type = aType;
    }

    /**
     * Getter for the <b>Type</b> attribute.
     */
    public StyledTextValidationAttributeType getType()
    {
        return _type;
    }

    /**
     * Setter for the <b>Value</b> attribute.
     */
    public void setValue(String aValue)
    {
        _value = aValue;
    }

    /**
     * Getter for the <b>Value</b> attribute.
     */
    public String getValue()
    {
        return _value;
    }

    /**
     * Setter for the <b>Optional</b> attribute.
     */
    public void setOptional(boolean aBoolean)
    {
        _optional = aBoolean;
        // Any explicit set clears the undefined state, so setting false is different from never
        // setting.
        _optionalNull = false;
    }

    /**
     * Getter for the <b>Optional</b> attribute.
     */
    public boolean getOptional()
    {
        // While unset there is no default false: the call throws with the field name "optional",
        // so callers should test isOptionalNull first.
        if (_optionalNull)
        {
            throw new UndefinedPrimitiveFieldException("optional");
        }
        return _optional;
    }

    /**
     * Sets the <b>Optional</b> attribute to <code>null</code>.
     */
    public void setOptionalNull()
    {
        // Only the flag is raised and the stored boolean stays as it was; it is ignored until
        // setOptional overwrites it.
        _optionalNull = true;
    }

    public boolean isOptionalNull()
    {
        return _optionalNull;
    }

    public int hashCode()
    {
        // A constant hash stays consistent with the field-by-field equals below whatever the field
        // values, but it means every instance hashes to the same value.
        return 0;
    }

    public final boolean equals(Object o)
    {
        if (o instanceof ComplexModelObject)
        {
            // Any ComplexModelObject is handed to deepEquals with a fresh IEM context; deepEquals
            // then returns true only for the same reference or another instance of this class with
            // matching fields.
            return deepEquals((ComplexModelObject) o, new EqualsContext(
                    ExchangeModelType.IEM));
        }
        else
        {
            return false;
        }
    }

    /**
     * Default version used by every validate overload that takes no version argument.
     */
    private final static NMVersion CURRENT_VERSION = NMVersion
            .getNMVersion(new int[] { 24, 0, 0 });

    /**
     * See superclass description.
     */
    public final ClassTypeValidationError validate(String role)
    {
        return validate(role, CURRENT_VERSION);
    }

    /**
     * See superclass description.
     */
    public final ClassTypeValidationError validate(String role, NMVersion version)
    {
        // Wraps the role in an IEM context with ValidationContext.DEFAULT, so this call also takes
        // the visited-cache path below.
        return validate(new ValidateContext(ExchangeModelType.IEM,
                ValidationContext.DEFAULT,
                role), version);
    }

    /**
     * See superclass description.
     */
    public ClassTypeValidationError validate(ValidateContext context)
    {
        return validate(context, CURRENT_VERSION);
    }

    /**
     * See superclass description.<br/><br/>
     *
     * <b>Note:</b> The IEM engine is used for calculating deltas. Thus the
     * <code>delta(...)</code> method is a convenience for calling the
     * <CODE>delta(ModelObject, DeltaContext)</code> method with an appropriate
     * <code>DeltaContext</code>.
     */
    public final ClassTypeDelta delta(ModelObject o)
    {
        // A new DeltaContext is built for each call, so visited pairs are not shared between
        // separate top-level delta requests.
        return delta(o, new DeltaContext(ExchangeModelType.IEM));
    }

    /**
     * See superclass description.
     */
    public StyledTextValidationAttribute copy()
    {
        // Each copy gets a fresh IEM CopyContext, which deepCopy passes to every attribute engine.
        return deepCopy(new CopyContext(ExchangeModelType.IEM));
    }

    /**
     * See superclass description.
     */
    public boolean deepEquals(ComplexModelObject o, EqualsContext context)
    {
        // The same reference is equal at once; otherwise only another instance of this final class
        // can match.
        boolean equals = this == o;

        if (!equals && o instanceof StyledTextValidationAttribute)
        {
            StyledTextValidationAttribute that = (StyledTextValidationAttribute) o;

            // Fields are compared in the order name, type, value, optional, and && stops at the
            // first mismatch. Optional passes both null flags, so the engine sees whether each
            // side is undefined and not just the stored booleans.
            equals =
                Engine.instance._name.deepEquals(_name, that._name, context) &&
                Engine.instance._type.deepEquals(_type, that._type, context) &&
                Engine.instance._value.deepEquals(_value, that._value, context) &&
                Engine.instance._optional.deepEquals(_optional, _optionalNull, that._optional, that._optionalNull, context);
        }

        return equals;
    }

    /**
     * See superclass description.
     */
    public ClassTypeValidationError validate(ValidateContext context, NMVersion version)
    {
        ClassTypeValidationError error = null;

        // A repeat visit within one context returns the stored result, which may be null, so
        // shared or cyclic references are validated only once.
        if (context.wasVisited(this))
        {
            error = (ClassTypeValidationError) context.getVisitedDetails(this);
        }
        else
        {
            // The object is marked visited before validateClass runs, so reaching it again during
            // its own validation takes the cached branch instead of recursing; the computed result
            // is stored afterwards.
            context.setVisited(this);
            error = validateClass(context, version);
            context.setVisitedDetails(this, error);
        }

        return error;
    }

    /**
     * @param  context the validation context.
     * @param  version the version to validate against.
     * @return the validation errors.
     */
    protected ClassTypeValidationError validateClass(ValidateContext context, NMVersion version)
    {
        ClassTypeValidationError error = null;

        // isSupportedBy returns true for every version and the class is final, so this branch
        // never produces an error in the shown code.
        if (!isSupportedBy(version))
        {
            error = new ClassTypeValidationError();
            error.setUnsupportedVersion(version.format(3));
        }

        List<AttributeValidationError> attributeValidationErrorList = validateAttributes(context, version);

        // Both element-level inputs stay null. ClassTypeEngine.add therefore combines only the
        // type id, the version error (null unless the version is unsupported) and the attribute
        // errors.
        String[] emElementErrorsStr = null;
        Map<String, List<ValidationError>> validationErrorsStr = null;

        return ClassTypeEngine.add(
                typeId(),
                error,
                attributeValidationErrorList,
                emElementErrorsStr,
                validationErrorsStr);
    }

    private List<AttributeValidationError> validateAttributes(ValidateContext context, NMVersion version)
    {
        List<AttributeValidationError> errors = null;

        // The list starts null and is replaced by AttributeEngine.add's return for each field in
        // turn; Optional is passed with its null flag so the engine can judge an unset value.
        errors = AttributeEngine.add(errors, Engine.instance._name.validate(_name, context, version));
        errors = AttributeEngine.add(errors, Engine.instance._type.validate(_type, context, version));
        errors = AttributeEngine.add(errors, Engine.instance._value.validate(_value, context, version));
        errors = AttributeEngine.add(errors, Engine.instance._optional.validate(_optional, _optionalNull, context, version));

        return errors;
    }

    public StyledTextValidationAttribute deepCopy(CopyContext context)
    {
        StyledTextValidationAttribute copy = new StyledTextValidationAttribute();
        // The new instance is filled field by field with the shared context, so the attribute
        // engines see the same CopyContext for the whole copy.
        deepCopyAttributes(copy, context);
        return copy;
    }

    /**
     * @param copy the object receiving the copied attributes.
     * @param context the copy context.
     */
    protected void deepCopyAttributes(StyledTextValidationAttribute copy, CopyContext context)
    {
        copy._name = (String) Engine.instance._name.deepCopy(_name, context);
        copy._type = (StyledTextValidationAttributeType) Engine.instance._type.deepCopy(_type, context);
        copy._value = (String) Engine.instance._value.deepCopy(_value, context);
        // The primitive and its flag are copied directly rather than through the engine; copying
        // both keeps an unset Optional unset in the copy.
        copy._optional = _optional;
        copy._optionalNull = _optionalNull;
    }

    /**
     * See superclass description.
     */
    public ClassTypeDelta delta(ModelObject o, DeltaContext context)
    {
        ClassTypeDelta delta = null;

        // The pair of this and o is the visited key, so asking for the same comparison again
        // within one context returns the stored delta.
        IdentityPair<ModelObject> identityPair = new IdentityPair<ModelObject>(this, o);

        if (context.wasVisited(identityPair))
        {
            delta = (ClassTypeDelta) context.getVisitedDetails(identityPair);
        }
        else
        {
            // The pair is marked before any work, for the same re-entry reason as in validate.
            context.setVisited(identityPair);
            // A null other side gives a delta carrying only a null-delta, with left false and
            // right true: this side is present and the other is absent.
            if (o == null)
            {
                delta = new ClassTypeDelta ();
                BooleanTypeDelta nullDelta = new BooleanTypeDelta ();
                nullDelta.setLeft(Boolean.FALSE);
                nullDelta.setRight(Boolean.TRUE);
                delta.setNullDelta(nullDelta);
            }
            else if (!typeId().equals (o.typeId()))
            {
                // When the type ids differ, only both ids are recorded and no attributes are
                // compared; the cast below runs only after the ids match.
                delta = new ClassTypeDelta ();
                StringTypeDelta  typeIdDelta = new StringTypeDelta ();
                typeIdDelta.setLeft(typeId());
                typeIdDelta.setRight(o.typeId ());
                delta.setTypeIdDelta(typeIdDelta);
            }
            else
            {
                StyledTextValidationAttribute that = (StyledTextValidationAttribute) o;
                List<AttributeDelta> attributeDeltaList = deltaAttributes(that, context);
                // When deltaAttributes returns null, delta stays null and the method returns null
                // for this pair.
                if (attributeDeltaList != null)
                {
                    delta = new ClassTypeDelta();
                    delta.setTypeId(typeId());
                    // The list is copied into an array sized to fit, because the ClassTypeDelta
                    // setter takes an array.
                    AttributeDelta[] attributeDeltas = new AttributeDelta[attributeDeltaList.size ()];
                    attributeDeltaList.toArray(attributeDeltas);
                    delta.setAttributeDeltas(attributeDeltas);
                }
            }

            // Only a non-null delta is stored as details, so a pair with no differences stays
            // marked visited but has no details saved.
            if (delta != null)
            {
                context.setVisitedDetails(identityPair, delta);
            }
        }

        return delta;
    }

    /**
     * @param that the object to compare with.
     * @param context the delta context.
     * @return the differences.
     */
    protected List<AttributeDelta> deltaAttributes(StyledTextValidationAttribute that, DeltaContext context)
    {
        List<AttributeDelta> deltas = null;

        // With no policy registered for TYPE_ID, all four attributes are compared with their
        // default algorithms. With a policy, only the attributes it lists are compared, each with
        // the algorithm it gives. For example, a policy listing only value ignores changes to
        // name, type and optional.
        ClassDeltaPolicy classPolicy = context.getPolicy(TYPE_ID);
        if (classPolicy == null)
        {
            deltas = AttributeEngine.add(deltas, Engine.instance._name.delta(_name, that._name, context));
            deltas = AttributeEngine.add(deltas, Engine.instance._type.delta(_type, that._type, context));
            deltas = AttributeEngine.add(deltas, Engine.instance._value.delta(_value, that._value, context));
            // Optional is boxed as null when unset and as its value otherwise. An unset side and a
            // side set to false therefore reach the engine as null and false, not as two falses.
            deltas = AttributeEngine.add(deltas, Engine.instance._optional.delta(_optionalNull?null:_optional, that._optionalNull?null:that._optional, context));
        }
        else
        {
            TypeDeltaAlgorithm algorithm;
            // Each branch looks up its algorithm just before use, so the one algorithm variable is
            // reused across the four attributes.
            if (classPolicy.containsAttribute(Attributes.name))
            {
                algorithm = classPolicy.getTypeDeltaAlgorithm(Attributes.name);
                deltas = AttributeEngine.add(deltas, Engine.instance._name.delta(_name, that._name, algorithm, context));
            }
            if (classPolicy.containsAttribute(Attributes.type))
            {
                algorithm = classPolicy.getTypeDeltaAlgorithm(Attributes.type);
                deltas = AttributeEngine.add(deltas,
                        Engine.instance._type.delta(_type, that._type, algorithm, context));
            }
            if (classPolicy.containsAttribute(Attributes.value))
            {
                algorithm = classPolicy.getTypeDeltaAlgorithm(Attributes.value);
                deltas = AttributeEngine.add(deltas, Engine.instance._value.delta(_value, that._value, algorithm, context));
            }
            if (classPolicy.containsAttribute(Attributes.optional))
            {
                algorithm = classPolicy.getTypeDeltaAlgorithm(Attributes.optional);
                deltas = AttributeEngine.add(deltas, Engine.instance._optional.delta(_optionalNull?null:_optional, that._optionalNull?null:that._optional, algorithm, context));
            }
        }

        return deltas;
    }

    /**
     * The constants name the four attributes; they tag the attribute engines and are the keys
     * looked up in a ClassDeltaPolicy.
     */
    public enum Attributes implements Versioned
    {
        /**
         * <b>Name:</b> The id of the element to view and it's label for the edit display.
         * Constrained to letters, digits or "_" characters by the name pattern string.
         */
        name,

        /**
         * <b>Type:</b>  Type of the value and thus editability of the attribute.
         */
        type,

        /**
         * <b>Value:</b>  This is a string representation of whatever.
         */
        value,

        optional;

        public boolean isSupportedBy(NMVersion version)
        {
            // Every attribute reports itself supported by every version.
            return true;
        }
    }


    public boolean isSupportedBy(NMVersion version)
    {
        // Every version is accepted, which is why validateClass never adds an unsupported-version
        // error.
        return true;
    }


    /**
     * The engine companion for <code>StyledTextValidationAttribute</code>.
     */
    public static final class Engine
        extends ClassEngine
    {
        // Constructors

        protected Engine(Class<?> type, boolean isAbstract, boolean isFinal)
        {
            super(type, isAbstract, isFinal);
        }

        protected void initialise()
        {
            // The superclass setup runs first, then the four attribute engines are built in the
            // order name, type, value, optional, all sharing one affectingContexts set.
            super.initialise();

            // shared by all attribute engines
            HashSet<selveria.cfmu.common.em.engine.ValidationContext> affectingContexts =
                new HashSet<selveria.cfmu.common.em.engine.ValidationContext>();

            // _name
            TypeEngine defaultEngine = new StringTypeEngine(
                    ExchangeModelType.IEM,
                    null,
                    null,
                    false,
                    false,
                    "(([a-zA-Z]|(_))|[0-9]){1,100}"," 1 to 100 times either one lower or upper case letter A to Z or one character '_' or one digit 0 to 9");

            // Fresh, empty maps are made for each attribute, so no context-specific engine or
            // presence is registered for name.
            Map<selveria.cfmu.common.em.engine.ValidationContext, TypeEngine> contextualEngines =
                new HashMap<selveria.cfmu.common.em.engine.ValidationContext, TypeEngine>();

            Map<selveria.cfmu.common.em.engine.ValidationContext, AttributePresence> contextualOptionality =
                new HashMap<selveria.cfmu.common.em.engine.ValidationContext, AttributePresence>();

            // The name pattern allows 1 to 100 characters, each a letter, digit or underscore. For
            // example "field_1" matches, while "field-1" and a 101-character name do not.
            _name = new AttributeEngine<Attributes>(
                    Attributes.name,
                    false,
                    defaultEngine,
                    contextualEngines,
                    contextualOptionality,
                    affectingContexts);

            // _type
            defaultEngine = new EnumTypeEngine(
                    StyledTextValidationAttributeType.Engine.instance);

            // New maps are made here rather than reusing name's, so each attribute engine gets its
            // own maps.
            contextualEngines =
                new HashMap<selveria.cfmu.common.em.engine.ValidationContext, TypeEngine>();

            contextualOptionality =
                new HashMap<selveria.cfmu.common.em.engine.ValidationContext, AttributePresence>();

            // The type attribute is checked by an EnumTypeEngine built on the singleton engine of
            // StyledTextValidationAttributeType.
            _type = new AttributeEngine<Attributes>(
                    Attributes.type,
                    false,
                    defaultEngine,
                    contextualEngines,
                    contextualOptionality,
                    affectingContexts);

            // _value
            defaultEngine = new StringTypeEngine(
                    ExchangeModelType.IEM,
                    null,
                    null,
                    false,
                    false,
                    null, null);

            contextualEngines =
                new HashMap<selveria.cfmu.common.em.engine.ValidationContext, TypeEngine>();

            contextualOptionality =
                new HashMap<selveria.cfmu.common.em.engine.ValidationContext, AttributePresence>();

            // The value attribute uses a StringTypeEngine with no pattern and no pattern
            // description, so no format is imposed on it.
            _value = new AttributeEngine<Attributes>(
                    Attributes.value,
                    true,
                    defaultEngine,
                    contextualEngines,
                    contextualOptionality,
                    affectingContexts);

            // _optional
            defaultEngine = new BooleanTypeEngine();

            contextualEngines =
                new HashMap<selveria.cfmu.common.em.engine.ValidationContext, TypeEngine>();

            contextualOptionality =
                new HashMap<selveria.cfmu.common.em.engine.ValidationContext, AttributePresence>();

            // Optional uses a plain BooleanTypeEngine, and like the other three it receives the
            // same affectingContexts set instance.
            _optional = new AttributeEngine<Attributes>(
                    Attributes.optional,
                    true,
                    defaultEngine,
                    contextualEngines,
                    contextualOptionality,
                    affectingContexts);

        }

        // Factory methods

        public StyledTextValidationAttribute create()
        {
              // The new instance has null name, type and value, and Optional is undefined.
              return new StyledTextValidationAttribute();
        }

        // Singleton

        public static final Engine instance =
            new Engine(StyledTextValidationAttribute.class, false, true);

        // Attributes

        public AttributeEngine<Attributes> _name;
        /**
         * These fields are null until initialise assigns them, and deepEquals, validate, deepCopy
         * and delta on the model class all dereference them.
         */
        public AttributeEngine<Attributes> _type;
        public AttributeEngine<Attributes> _value;
        public AttributeEngine<Attributes> _optional;
    }

}
