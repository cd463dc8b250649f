package selveria.cfmu.portal.iem;

import selveria.cfmu.common.em.ComplexModelObject;
import selveria.cfmu.common.em.ModelClass;
import selveria.cfmu.common.em.ModelObject;
import selveria.cfmu.common.em.Versioned;
import selveria.cfmu.common.em.engine.AttributeEngine;
import selveria.cfmu.common.em.engine.ClassDeltaPolicy;
import selveria.cfmu.common.em.engine.ClassEngine;
import selveria.cfmu.common.em.engine.ClassTypeEngine;
import selveria.cfmu.common.em.engine.CopyContext;
import selveria.cfmu.common.em.engine.DeltaContext;
import selveria.cfmu.common.em.engine.EnumTypeEngine;
import selveria.cfmu.common.em.engine.EqualsContext;
import selveria.cfmu.common.em.engine.ExchangeModelType;
import selveria.cfmu.common.em.engine.IdentityPair;
import selveria.cfmu.common.em.engine.SetTypeEngine;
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
import java.util.Set;

/**
 * Style used by styled text validation: a style name, an optional HTML tag and the HTML attributes
 * that tag has to carry.
 */
public final class StyledTextValidationStyle implements ModelClass {
	private static final long serialVersionUID = 1L;
	public static final String TYPE_ID = "portal_StyledTextValidationStyle";

	/**
	 * Name of the style.
	 */
	private selveria.cfmu.portal.iem.CorporateStyleName _name;

	/**
	 * HTML tag the style applies to.
	 */
	private String _htmlTag;

	/**
	 * HTML attributes that the HTML tag is expected to carry.
	 */
	private java.util.Set<StyledTextValidationAttribute> _htmlAttributeSet;

	/**
	 * Provides the message type identifier.
	 * @return message type identifier.
	 */
	public String typeId() {
		return StyledTextValidationStyle.TYPE_ID;
	}

	/**
	 * Returns the primary object from which a delta will be configured.  Most objects return themselves;
	 * those that need to compare by identifier (e.g., 'name') should return the attribute instead.
	 *
	 * @return a delta object for this object that is used as a key when comparing collections of this object.
	 * @see selveria.cfmu.common.em.ModelClass#deltaId()
	 */
	public Object deltaId() {
		// The delta key is the whole object. Matching inside collections therefore uses the full
		// deep equality of name, htmlTag and htmlAttributeSet, not any single attribute.
		return this;
	}

	/**
	 * Provides the message type identifier from a given class.
	 *
	 * @param invokerClass invoking class, any indicative value to select the implemented type identifier; can
	 * be ignored (but not null) if not required.
	 * @return message type identifier.
	 * @see ModelObject#typeId()
	 */
	public String typeId(Class<?> invokerClass) {
		// invokerClass is ignored; the result is always TYPE_ID.
		return typeId();
	}

	/**
	 * Setter for attribute 'name'.
	 * @param _name value to set.
	 */
	public void setName(selveria.cfmu.portal.iem.CorporateStyleName	_name) {
		this._name = _name;
	}

	/**
	 * Getter for attribute 'name'.
	 * @return value for attribute 'name'.
	 */
	public selveria.cfmu.portal.iem.CorporateStyleName getName() {
		return  _name;
	}

	/**
	 * Setter for attribute 'htmlTag'.
	 * @param _htmlTag value to set.
	 */
	public void setHtmlTag(String	_htmlTag) {
		this._htmlTag = _htmlTag;
	}

	/**
	 * Getter for attribute 'htmlTag'.
	 * @return value for attribute 'htmlTag'.
	 */
	public String getHtmlTag() {
		return  _htmlTag;
	}

	/**
	 * Setter for attribute 'htmlAttributeSet'.
	 * @param _htmlAttributeSet value to set.
	 */
	public void setHtmlAttributeSet(java.util.Set<StyledTextValidationAttribute>	_htmlAttributeSet) {
		// The set is stored by reference, so later changes made by the caller to that set show up
		// in this style.
		this._htmlAttributeSet = _htmlAttributeSet;
	}

	/**
	 * Getter for attribute 'htmlAttributeSet'.
	 * @return value for attribute 'htmlAttributeSet'.
	 */
	public java.util.Set<StyledTextValidationAttribute> getHtmlAttributeSet() {
		// The stored set itself is returned, not a copy. Changing it changes this style and its
		// deepEquals() result.
		return  _htmlAttributeSet;
	}

	/** 
	 * Returns a constant hash code; equality is decided by the deep comparison.
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Every instance hashes to the same value, so equals() and hashCode() stay consistent
		// whatever deepEquals decides. The cost is that hash-based collections put all styles in
		// one bucket, and each lookup runs deepEquals against every element.
		return 0;
	}

	/**
	 * Compares this object to the specified object.
	 * The result is true if the argument is of the same type and has the equivalent value.
	 * The result is false if the argument is of a different type, or has a non-equivalent value.
	 * @param o object to be used in the comparison.
	 * @return value of <code>true</code> if the object is the same as the <code>o</code>
	 * 		   argument; <code>false</code> otherwise.
	 */
	@Override
	final public boolean equals(Object o) {
	   	// Null and non-model objects give false here. deepEquals() also returns false for any
	   	// ComplexModelObject that is neither this instance nor a StyledTextValidationStyle.
	   	if (o instanceof ComplexModelObject) {
	   		return (deepEquals((ComplexModelObject) o, new EqualsContext(ExchangeModelType.IEM)));
	   	} else {
	   		return (false);
	   	}
	}

	/** Current NMVersion. */
	private static final NMVersion CURRENT_VERSION = NMVersion.getNMVersion(new int[]{24, 0, 0});

	/**
	 * Validate the class.
	 * @param role role context that must be presented by validating instance.
	 * @return a class type validation error related to this object.
	 */
	public final ClassTypeValidationError validate(String role) {
		// Validation without an explicit version uses CURRENT_VERSION.
		return validate(role, StyledTextValidationStyle.CURRENT_VERSION);
	}

	/**
	 * Validate the class.
	 * @param role role context that must be presented by validating instance.
	 * @param version NMVersion to use for validation.
	 * @return a class type validation error related to this object.
	 */
	public final ClassTypeValidationError validate(String role, NMVersion version) {
		// Validation with only a role uses the IEM model with ValidationContext.DEFAULT.
		return validate(
			new ValidateContext(ExchangeModelType.IEM, ValidationContext.DEFAULT, role),
			version);
   	}

	/**
	 * Validate the class using the context.
	 * @param context validation context providing the conditions of validation.
	 * @return a class type validation error related to this object.
	 */
	public ClassTypeValidationError validate(ValidateContext context) {
		return validate(context, CURRENT_VERSION);
	}

    /**
     * Determines and returns differences between this object and the given one. 
     *
     * @param o the object to be compare this one with
     * @return the structure that indicates the differences between this object and the given one.
     */
   //  CHECKSTYLE:OFF
    public final ClassTypeDelta delta(ModelObject o) {
    	// Each call starts a fresh DeltaContext, so no visited pairs carry over between calls.
    	return delta(o, new DeltaContext(ExchangeModelType.IEM));
    }
    // CHECKSTYLE:ON

	/**
	 * Copies the current instance using a default CopyContext.
	 * @return a copy of the current instance.
	 */
	public StyledTextValidationStyle copy() {
		// Each call starts a fresh CopyContext for the IEM model.
		return deepCopy(new CopyContext(ExchangeModelType.IEM));
	}

	/**
	 * Compares this object to the specified object in deep mode.
	 * The result is true if the argument is the same Java Object, or if it is of the same type and has been 
	 * created based on the same values.
	 * The result is false if the argument is of a different type, or has a non-equivalent value.
	 * @param obj object to be used in the deep comparison.
	 * @param context represents how the comparison will be performed. 
	 * @return value of <code>true</code> if the object is the same as the <code>o</code>
	 * 		   argument; <code>false</code> otherwise.
	 */
	public boolean deepEquals(ComplexModelObject obj, EqualsContext context) {
		// The identity check short-circuits the attribute comparison when both references are the
		// same object.
		boolean  equals = this == obj;

		if (!equals && obj instanceof StyledTextValidationStyle) {
			StyledTextValidationStyle  that = (StyledTextValidationStyle) obj;
			// Attributes are compared in the order name, htmlTag, htmlAttributeSet, and comparison
			// stops at the first mismatch.
			equals  =  StyledTextValidationStyle.Engine.instance._name.deepEquals(_name,that._name,context) 
				&& StyledTextValidationStyle.Engine.instance._htmlTag.deepEquals(_htmlTag,that._htmlTag,context) 
				&& StyledTextValidationStyle.Engine.instance._htmlAttributeSet.deepEquals(_htmlAttributeSet,that._htmlAttributeSet,context);
		}

		return equals;
	}

	/**
	 * Validate the class using the rules associated with the context and the specified version.
	 * @param context validation context providing the conditions of validation.
	 * @param version NMVersion to use for validation.
	 * @return a class type validation error related to this object.
	 */
	public ClassTypeValidationError validate(ValidateContext context, NMVersion version) {
		ClassTypeValidationError  error = null;

		// Results are cached per context. A style reached more than once in the same validation
		// run is validated only once, and later visits return the stored error.
		if (context.wasVisited(this)) {
			error  = (ClassTypeValidationError) context.getVisitedDetails(this);
		} else {
			// Marking the style as visited before validateClass() means a re-entry into this same
			// style during its own validation stops here. It does not recurse again, and it gets
			// whatever details the context holds at that moment.
			context.setVisited(this);
			error  = validateClass(context,version);
			context.setVisitedDetails(this,error);
		}

		return error;
	}

	/**
	 * Validates the class.
	 * @param context validation context.
	 * @param version NMVersion to use for validation.
	 * @return specifies details related to the class type validation.
	 */
	protected ClassTypeValidationError validateClass(ValidateContext context, NMVersion version) {
		ClassTypeValidationError  error = null;

		//validate version
		if (!isSupportedBy(version)) {
			error = new ClassTypeValidationError();
			error.setUnsupportedVersion(version.format(3));
		}

		List<AttributeValidationError>  attributeValidationErrorList = validateAttributes(context,version);
		// No element errors or contextual validation errors are contributed; only the version
		// error and the attribute errors are merged.
		String[]  emElementErrorsStr = null;
		Map<String,List<ValidationError>>  validationErrorsStr = null;

		return ClassTypeEngine.add(typeId(),error,attributeValidationErrorList,emElementErrorsStr,validationErrorsStr);
	}

	/**
	 * Validates the attributes of this instance.
	 * @param context validation context.
	 * @param version NMVersion to use for validation.
	 * @return the attribute validation errors, or null if there are none.
	 */
	private List<AttributeValidationError> validateAttributes(ValidateContext context, NMVersion version) {
		// The list stays null until the first attribute reports an error. The call order fixes the
		// order of errors in the list: name, htmlTag, htmlAttributeSet.
		List<AttributeValidationError>  errors = null;

		errors  = AttributeEngine.add(errors,StyledTextValidationStyle.Engine.instance._name.validate(_name,context,version)); 
		errors  = AttributeEngine.add(errors,StyledTextValidationStyle.Engine.instance._htmlTag.validate(_htmlTag,context,version)); 
		errors  = AttributeEngine.add(errors,StyledTextValidationStyle.Engine.instance._htmlAttributeSet.validate(_htmlAttributeSet,context,version)); 

		return errors;
	}

	/**
	 * Copies the current instance in a deep mode.
	 * @param context how the copy will be performed.
	 * @return a deep copy of the current instance.
	 */
	public StyledTextValidationStyle deepCopy(CopyContext context) {
		// The copy starts empty, and every field is then filled through its attribute engine. A
		// field copied without the engine would be missing from deep copies.
		StyledTextValidationStyle  copy = new StyledTextValidationStyle();

		deepCopyAttributes(copy,context);

		return copy;
	}

	/**
	 * Copies the attributes of this class to another one in a deep mode.
	 * @param copy class to be copied to.
	 * @param context how the copy will be performed.
	 */
	@SuppressWarnings("unchecked")
	protected void deepCopyAttributes(StyledTextValidationStyle copy, CopyContext context) {
		// The casts rely on each attribute engine returning a value of the same type it was given.
		copy._name  = (selveria.cfmu.portal.iem.CorporateStyleName) StyledTextValidationStyle.Engine.instance._name.deepCopy(_name,context);
		copy._htmlTag  = (String) StyledTextValidationStyle.Engine.instance._htmlTag.deepCopy(_htmlTag,context);
		copy._htmlAttributeSet  = (java.util.Set<StyledTextValidationAttribute>) StyledTextValidationStyle.Engine.instance._htmlAttributeSet.deepCopy(_htmlAttributeSet,context);
	}

	/**
	 * Identifies and explains differences between the this instance and the specified object in deep mode.
	 * @param obj object with which to compare.
	 * @param context how the deltas will be configure.
	 * @return specifies differences (or declarations of sameness) between the this instance and
	 * 		   the specified object.
	 */
    public ClassTypeDelta delta(ModelObject obj, DeltaContext context) {
    	ClassTypeDelta  delta = null;

		// check if already in repeated path
		IdentityPair<ModelObject>  identityPair = new IdentityPair<ModelObject>(this,obj);
		// The visited key is the (this, obj) pair, so the same two objects are compared only once
		// per DeltaContext. Revisiting a pair on a cyclic path stops here.
		if (context.wasVisited(identityPair)) {
			delta = (ClassTypeDelta) context.getVisitedDetails(identityPair);
		} else {
			context.setVisited(identityPair);

			// integrity checks
			if (obj == null) {
				delta = new ClassTypeDelta();
				BooleanTypeDelta  nullDelta = new BooleanTypeDelta();
				nullDelta.setLeft(Boolean.FALSE);
				nullDelta.setRight(Boolean.TRUE);
				delta.setNullDelta(nullDelta);
			} else if (!typeId().equals(obj.typeId())) {
				delta = new ClassTypeDelta();
				StringTypeDelta  typeIdDelta = new StringTypeDelta();
				typeIdDelta.setLeft(typeId());
				typeIdDelta.setRight(obj.typeId());
				delta.setTypeIdDelta(typeIdDelta);
			} else {
				List<AttributeDelta>  attributeDeltaList = deltaAttributes((StyledTextValidationStyle) obj, context);

		 		// A null list means no attribute differs. The method then returns null, which
		 		// callers read as "no difference".
		 		if (attributeDeltaList != null) {
					delta = new ClassTypeDelta();
					delta.setTypeId(typeId());
					AttributeDelta[]  attributeDeltas = new AttributeDelta[attributeDeltaList.size()];
					attributeDeltaList.toArray(attributeDeltas);
					delta.setAttributeDeltas(attributeDeltas);
				}
			}
			// Only a non-null delta is stored. The pair stays marked as visited either way.
			if (delta != null) {
				context.setVisitedDetails(identityPair,delta);
			}
		}

		return delta;
    }
    
	/**
	 * Identifies and explains differences between the this instance and the specified object in deep mode.
	 * @param that object with which to compare.
	 * @param context how the deltas will be configure.
	 * @return specifies differences between the this instance and the specified object in deep mode.
	 */
	protected List<AttributeDelta> deltaAttributes(StyledTextValidationStyle that, DeltaContext context) {
		List<AttributeDelta>  deltas = null;
		TypeDeltaAlgorithm  algorithm;

		// Without a class policy, all three attributes are compared with their default algorithms.
		// With a policy, only the attributes it lists are compared, each with the algorithm it
		// configures, and unlisted attributes are ignored.
		ClassDeltaPolicy  classPolicy = context.getPolicy(StyledTextValidationStyle.TYPE_ID);
		if (classPolicy == null) {
			deltas = AttributeEngine.add(deltas,StyledTextValidationStyle.Engine.instance._name.delta(_name,that._name,context));
			deltas = AttributeEngine.add(deltas,StyledTextValidationStyle.Engine.instance._htmlTag.delta(_htmlTag,that._htmlTag,context));
			deltas = AttributeEngine.add(deltas,StyledTextValidationStyle.Engine.instance._htmlAttributeSet.delta(_htmlAttributeSet,that._htmlAttributeSet,context));
		} else {
  			if (classPolicy.containsAttribute(StyledTextValidationStyle.Attributes.name)) {
				algorithm = classPolicy.getTypeDeltaAlgorithm(StyledTextValidationStyle.Attributes.name);
				deltas = AttributeEngine.add(deltas,StyledTextValidationStyle.Engine.instance._name.delta(_name,that._name,algorithm,context));
			}
  			if (classPolicy.containsAttribute(StyledTextValidationStyle.Attributes.htmlTag)) {
				algorithm = classPolicy.getTypeDeltaAlgorithm(StyledTextValidationStyle.Attributes.htmlTag);
				deltas = AttributeEngine.add(deltas,StyledTextValidationStyle.Engine.instance._htmlTag.delta(_htmlTag,that._htmlTag,algorithm,context));
			}
  			if (classPolicy.containsAttribute(StyledTextValidationStyle.Attributes.htmlAttributeSet)) {
				algorithm = classPolicy.getTypeDeltaAlgorithm(StyledTextValidationStyle.Attributes.htmlAttributeSet);
				deltas = AttributeEngine.add(deltas,StyledTextValidationStyle.Engine.instance._htmlAttributeSet.delta(_htmlAttributeSet,that._htmlAttributeSet,algorithm,context));
			}
		}

		return deltas;
	}

	/**
	 * Attribute name enumeration of the class with its supporting versions. 
	 */
	public static enum Attributes implements Versioned {
		/** Name of the style. */
		name,

		/** HTML tag the style applies to. */
		htmlTag,

		/** HTML attributes that the HTML tag is expected to carry. */
		htmlAttributeSet;

		/**
		 * Verifies that the IEM version supports the current attribute name.
		 * @param version IEM expected version. 
		 * @return specifies whether the IEM version supports the current attribute name.
		 */
		public boolean isSupportedBy(NMVersion version) {
			// Every attribute is accepted for every version.
			return true;
		}
	}

	/**
	 * Verifies that the IEM version supports the current class.
	 * @param version IEM expected version. 
	 * @return specifies whether the IEM version supports the current class.
	 */
	public boolean isSupportedBy(NMVersion version) {
		// Every version is accepted, so validateClass() never reports an unsupported version for
		// this class.
		return true;
	}

	/**
	 * Engine of the class being extended by the base engine. 
	 */
	public static final class Engine extends ClassEngine {
		/** Runtime instance of the class. */
		public static final Engine instance = new Engine(StyledTextValidationStyle.class, false, true);

		/** Class representation of the Name engine.*/
		public AttributeEngine<Attributes>  _name;

		/** Class representation of the HtmlTag engine.*/
		public AttributeEngine<Attributes>  _htmlTag;

		/** Class representation of the HtmlAttributeSet engine.*/
		public AttributeEngine<Attributes>  _htmlAttributeSet;

		/**
		 * Constructor of the class extending the base engine.
		 * @param type represents the class type.
		 * @param isAbstract verifies whether the engine is abstract.
		 * @param isFinal verifies whether the engine is final.
		 */
		protected Engine(Class<?> type, boolean isAbstract, boolean isFinal) {
			// The third argument is true because the class is final.
			super(type, isAbstract, isFinal);
		}

		/** Initialises the engine of the attributes. */
		@SuppressWarnings({"unchecked", "rawtypes"})
		protected void initialise() {
			// The base engine is initialised first, before the attribute engines are built.
			super.initialise();

			// contexts affecting the attributes
			Set<selveria.cfmu.common.em.engine.ValidationContext>  affectingContexts = new HashSet<selveria.cfmu.common.em.engine.ValidationContext>();

			TypeEngine  defaultEngine;
			Map<selveria.cfmu.common.em.engine.ValidationContext,TypeEngine>  contextualEngines;
			Map<selveria.cfmu.common.em.engine.ValidationContext,AttributePresence>  contextualOptionality;

			// Name
			defaultEngine = new EnumTypeEngine(
				selveria.cfmu.portal.iem.CorporateStyleName.Engine.instance);
			// Each attribute gets its own empty maps, so contextual engines or optionality added
			// for one attribute never reach another. affectingContexts, in contrast, is one set
			// shared by all three attribute engines.
			contextualEngines = new HashMap<selveria.cfmu.common.em.engine.ValidationContext,TypeEngine>();
			contextualOptionality = new HashMap<selveria.cfmu.common.em.engine.ValidationContext,AttributePresence>();
			_name = new AttributeEngine<Attributes>(Attributes.name, 
				false, 
				defaultEngine,
				contextualEngines,
				contextualOptionality,
				affectingContexts);

			// HtmlTag
			defaultEngine = new StringTypeEngine(
				ExchangeModelType.IEM,
				null,
				null,
				false,
				false,
				null,
				null); 
			contextualEngines = new HashMap<selveria.cfmu.common.em.engine.ValidationContext,TypeEngine>();
			contextualOptionality = new HashMap<selveria.cfmu.common.em.engine.ValidationContext,AttributePresence>();
			_htmlTag = new AttributeEngine<Attributes>(Attributes.htmlTag, 
				false, 
				defaultEngine,
				contextualEngines,
				contextualOptionality,
				affectingContexts);

			// HtmlAttributeSet
			defaultEngine =  new SetTypeEngine(
				null,
				null,
				false,
				false,
				false,
				new ClassTypeEngine(
					StyledTextValidationAttribute.Engine.instance)); 
			contextualEngines = new HashMap<selveria.cfmu.common.em.engine.ValidationContext,TypeEngine>();
			contextualOptionality = new HashMap<selveria.cfmu.common.em.engine.ValidationContext,AttributePresence>();
			_htmlAttributeSet = new AttributeEngine<Attributes>(Attributes.htmlAttributeSet, 
				false, 
				defaultEngine,
				contextualEngines,
				contextualOptionality,
				affectingContexts);
		}

		/**
		 * Creates a new instance of the class extending this base engine.
		 * @return a new instance of the class extending this engine.
		 */
		public StyledTextValidationStyle create() {
			// Returns an empty style with all three attributes null.
			return new StyledTextValidationStyle();
		}
	}
}
