/*
 * Represents a model object with two optional string attributes, formattedText and text, and gives
 * it content-based equality, validation, deep copying and field-by-field delta computation. Each
 * of these operations hands per-attribute work to the attribute engines held by the static
 * Engine.instance singleton, so that singleton's fields must be populated before the operations
 * run. Validation and delta share a pattern: the context records each visited object or object
 * pair and caches its result, so shared or cyclic references are processed once. Element-level
 * validation is added through a static Helper registered with initialise; when none is registered,
 * only attribute checks run.
 */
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
import selveria.cfmu.common.em.engine.EqualsContext;
import selveria.cfmu.common.em.engine.ExchangeModelType;
import selveria.cfmu.common.em.engine.I18NStringTypeEngine;
import selveria.cfmu.common.em.engine.IdentityPair;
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

public final
class StyledText implements ModelClass {

	// ===============================================================================
	// Helper for element validations

	public interface Helper {
		/**
		 * Returned entries are converted to strings through name() in validateClass; returning
		 * null or an empty array reports no element errors.
		 */
		public abstract StyledTextValidationError[] validate(StyledText obj, ValidateContext context);
	}

	// ===============================================================================
	// Helper helpers

	private static StyledText.Helper helper;

	/**
	 * The helper is static, so one registration applies to every instance and replaces any earlier
	 * helper for all later validations.
	 */
	public static void initialise(Helper helper) {
		StyledText.helper = helper;
	}

	// ===============================================================================
	// Static helpers

	public static final String TYPE_ID = "portal_StyledText";

	/*
	 * Implementation for ModelObject interface
	 */

	public String typeId() {
		return TYPE_ID;
	}

	/**
	 * The object itself serves as its delta identity, so identity rather than content
	 * distinguishes instances here.
	 */
	public Object deltaId() {
		return this;
	}

	/**
	 * The invoking class is ignored; every caller gets the same TYPE_ID.
	 */
	public String typeId(Class<?> invokerClass) {
		return typeId();
	}

	// ===============================================================================
	// Attributes enumeration

	public enum Attributes implements Versioned {
		formattedText,
		text;

		/**
		 * No attribute is restricted by version, so every version accepts both attributes.
		 */
		public boolean isSupportedBy(NMVersion version) {
			return true; // no constraint on version
		}
	}

	/*
	 * Implementation for Versioned interface
	 */

	public boolean isSupportedBy(NMVersion version) {
		return true; // no constraint on version
	}

	// ===============================================================================
	// Instance

	private String _formattedText;

	/**
	 * No checks happen on assignment; length and presence rules are applied only when validate is
	 * called.
	 */
	public void setFormattedText(String _formattedText) {
		this._formattedText = _formattedText;
	}

	public String getFormattedText() {
		return this._formattedText;
	}

	private String _text;

	public void setText(String _text) {
		this._text = _text;
	}

	public String getText() {
		return this._text;
	}

	/*
	 * Implementation for Object interface
	 */

	@Override
	public int hashCode() {
		// A constant keeps the hash contract with the content-based equals, because any two equal
		// instances trivially share it; the cost is that all instances fall in one hash bucket.
		return 0;
	}

	@Override
	public final boolean equals(Object o) {
		// Anything that is not a ComplexModelObject, including null, is unequal; deepEquals then
		// decides equality with a fresh IEM context.
		if (o instanceof ComplexModelObject) {
			return deepEquals((ComplexModelObject) o, new EqualsContext(ExchangeModelType.IEM));
		} else {
			return false;
		}
	}

	/*
	 * Implementation for Validatable interface
	 */

	private static final NMVersion CURRENT_VERSION = NMVersion.getNMVersion(new int[] { 24, 0, 0 });

	@Override
	public final ClassTypeValidationError validate(String role) {
		// With no version supplied, validation is checked against CURRENT_VERSION, 24.0.0.
		return validate(role, CURRENT_VERSION);
	}

	@Override
	public final ClassTypeValidationError validate(String role, NMVersion version) {
		return validate(new ValidateContext(ExchangeModelType.IEM,
				ValidationContext.DEFAULT, role),
				version);
	}

	@Override
	public ClassTypeValidationError validate(ValidateContext context) {
		return validate(context, CURRENT_VERSION);
	}

	/*
	 * Implementation for Delta-able interface
	 */

	@Override
	public final ClassTypeDelta delta(ModelObject o) {
		return delta(o, new DeltaContext(ExchangeModelType.IEM));
	}

	/*
	 * Implementation for Copy-able interface
	 */

	@Override
	public StyledText copy() {
		return deepCopy(new CopyContext(ExchangeModelType.IEM));
	}

	// Other public method

	public boolean deepEquals(ComplexModelObject o, EqualsContext context) {
		// Identity short-circuits the comparison; otherwise only another StyledText can be equal,
		// and only when both attributes compare equal through their engines.
		boolean equals = this == o;
		if (!equals && o instanceof StyledText) {
			StyledText that = (StyledText) o;
			equals =
				((Engine.instance)._formattedText.deepEquals(_formattedText, that._formattedText, context)) &&
				((Engine.instance)._text.deepEquals(_text, that._text, context));
		}
		return equals;
	}

	public ClassTypeValidationError validate(ValidateContext context, NMVersion version) {
		ClassTypeValidationError error = null;
		// A repeat visit returns the cached result, which may be null for an object that passed,
		// instead of validating again.
		if(context.wasVisited(this)) {
			error = (ClassTypeValidationError)context.getVisitedDetails(this);
		} else {
			// Marking the object before validating means a re-entrant call reached through a
			// reference cycle sees it as visited and does not recurse.
			context.setVisited(this);
			error = validateClass(context, version);
			context.setVisitedDetails(this, error);
		}
		return error;
	}
	
	protected ClassTypeValidationError validateClass(ValidateContext context, NMVersion version) {
		ClassTypeValidationError error = null;

		// isSupportedBy returns true for any version, so as written this branch does not run and
		// error stays null at this point.
		if (!isSupportedBy(version)) {
			error = new ClassTypeValidationError();
			error.setUnsupportedVersion(version.format(3));
		}

		// Attributes
		List<AttributeValidationError> attributeValidationErrorList = validateAttributes(context,version);

		// Elements
		String[] emElementErrorsStr = null;
		// Nothing assigns this map, so it always reaches ClassTypeEngine.add as null.
		Map<String, List<ValidationError>> validationErrorsStr = null;
		StyledTextValidationError[] emElementErrors = null;
		// The switch has only a default branch, so element validation runs the same way whatever
		// context value is returned.
		switch (ValidationContext.get(context)) {
			default :
				// Element E
				if (helper != null) {
					emElementErrors = helper.validate(this, context);
				}

				// convert emErrors to String array
				if (emElementErrors != null) {
					emElementErrorsStr = new String[emElementErrors.length];
					for (int i = 0; i < emElementErrors.length; i++) {
						// For example, two helper errors become a two-element array of their enum
						// names, in the same order.
						emElementErrorsStr[i] = (emElementErrors[i]).name();
					}
				}
				break;
		}

		// The version error, attribute errors and element error strings are merged into one result
		// for this type id.
		return ClassTypeEngine.add(typeId(),
		    error,
		    attributeValidationErrorList,
		    emElementErrorsStr,
		    validationErrorsStr);
	}

	private List<AttributeValidationError> validateAttributes(ValidateContext context, NMVersion version) {
		List<AttributeValidationError> errors = null;
		// The list starts as null and AttributeEngine.add accumulates each attribute's result into
		// it, formattedText first and then text.
		errors = AttributeEngine.add(errors, (Engine.instance)._formattedText.validate(_formattedText, context, version));
		errors = AttributeEngine.add(errors, (Engine.instance)._text.validate(_text, context, version));
		return errors;
	}

	public StyledText deepCopy(CopyContext context) {
		// The copy is a fresh instance, and each field is copied through its attribute engine
		// rather than by plain reference assignment.
		StyledText copy = new StyledText();
		deepCopyAttributes(copy, context);
		return copy;
	}

	protected void deepCopyAttributes(StyledText copy, CopyContext context) {
		copy._formattedText = (String) (Engine.instance)._formattedText.deepCopy(_formattedText, context);
		copy._text = (String) (Engine.instance)._text.deepCopy(_text, context);
	}

	public ClassTypeDelta delta(ModelObject o, DeltaContext context) {
		ClassTypeDelta delta = null;
		IdentityPair<ModelObject> identityPair = new IdentityPair<ModelObject>(this,o);
		// Deltas are cached per ordered pair of this object and o, so comparing the same two
		// objects again reuses the first result.
		if(context.wasVisited(identityPair)) {
			delta = (ClassTypeDelta)context.getVisitedDetails(identityPair);
		} else {
		context.setVisited(identityPair);
		//Check if object is not null
		if ( o==null) {
			// A null counterpart yields only a null delta: left FALSE for this side, which exists,
			// and right TRUE for the missing side.
			delta = new ClassTypeDelta();
			//only change null
			BooleanTypeDelta nullDelta = new BooleanTypeDelta();
			nullDelta.setLeft(Boolean.FALSE);
			nullDelta.setRight(Boolean.TRUE);
			delta.setNullDelta(nullDelta);
		} else if (!typeId().equals(o.typeId())) {
			//check with other type
			delta = new ClassTypeDelta();
			// Different type ids stop the comparison at the type level, recording this type on the
			// left and the other on the right, without any attribute deltas.
			StringTypeDelta typeIdDelta = new StringTypeDelta();
			typeIdDelta.setLeft(typeId());
			typeIdDelta.setRight(o.typeId());
			delta.setTypeIdDelta(typeIdDelta);
		} else {
			// The cast relies on the matching type id checked above.
			List<AttributeDelta> attributeDeltaList = deltaAttributes((StyledText) o, context);
			// A null list means no attribute differed, so delta stays null and the pair counts as
			// unchanged.
			if (attributeDeltaList!=null) {
				delta = new ClassTypeDelta();
				delta.setTypeId(typeId());
				AttributeDelta[] attributeDeltas = new AttributeDelta[attributeDeltaList.size()];
				attributeDeltaList.toArray(attributeDeltas);
				delta.setAttributeDeltas(attributeDeltas);
			}
		}
		// Only a non-null delta is stored as visit details; an unchanged pair is still marked
		// visited but has nothing stored.
		if (delta!=null) {
			context.setVisitedDetails(identityPair, delta);
		}
		}
		return delta;
	}

	protected List<AttributeDelta> deltaAttributes(StyledText that, DeltaContext context) {
		List<AttributeDelta> deltas = null;
		ClassDeltaPolicy classPolicy = context.getPolicy(TYPE_ID);
		TypeDeltaAlgorithm algorithm = null;
		// Without a policy for this type, both attributes are compared with each engine's default
		// algorithm.
		if (classPolicy == null) {
			deltas = AttributeEngine.add(deltas,(Engine.instance)._formattedText.delta(_formattedText, that._formattedText, context));
			deltas = AttributeEngine.add(deltas,(Engine.instance)._text.delta(_text, that._text, context));
		} else {
			// With a policy, only attributes it lists are compared, each using the algorithm the
			// policy assigns; an unlisted attribute never produces a delta.
			if (classPolicy.containsAttribute(Attributes.formattedText)) {
				algorithm = classPolicy.getTypeDeltaAlgorithm(Attributes.formattedText);
				deltas = AttributeEngine.add(deltas,(Engine.instance)._formattedText.delta(_formattedText, that._formattedText, algorithm, context));
			}
			if (classPolicy.containsAttribute(Attributes.text)) {
				algorithm = classPolicy.getTypeDeltaAlgorithm(Attributes.text);
				deltas = AttributeEngine.add(deltas,(Engine.instance)._text.delta(_text, that._text, algorithm, context));
			}
		}
		return deltas;
	}

	// ===============================================================================
	// Engine

	public static final class Engine extends ClassEngine {

		// ===========================================================================
		// Attribute engines

		public AttributeEngine<StyledText.Attributes> _formattedText;
		/**
		 * Both attribute engines are assigned in initialise, so they are null until that method
		 * has run.
		 */
		public AttributeEngine<StyledText.Attributes> _text;

		// ===========================================================================
		// Instance

		public final static Engine instance = new Engine(StyledText.class, false, true);

		// ===========================================================================
		// Lifecycle

		protected Engine(Class<?> type, boolean isAbstract, boolean isFinal) {
			// The flags passed from instance are isAbstract false and isFinal true, matching the
			// final StyledText class.
			super(type, isAbstract, isFinal);
		}

		@Override
		protected void initialise() {
			// The base class initialises first, then one affectingContexts set is created and
			// shared by both attribute engines.
			super.initialise();

			// Shared by both attribute engines
			HashSet<selveria.cfmu.common.em.engine.ValidationContext> affectingContexts = new HashSet<selveria.cfmu.common.em.engine.ValidationContext>();
			{
		// Attribute formattedText

		TypeEngine defaultEngine = new I18NStringTypeEngine(ExchangeModelType.IEM,
		    null,
		    null,
		    false,
		    false,
		    null,
		    null
		);
		// Both contextual maps stay empty, so no per-context engine or presence override is
		// registered and the default engine applies in every context.
		Map<selveria.cfmu.common.em.engine.ValidationContext, TypeEngine> contextualEngines = new HashMap<selveria.cfmu.common.em.engine.ValidationContext, TypeEngine>();


		Map<selveria.cfmu.common.em.engine.ValidationContext, AttributePresence> contextualOptionality = new HashMap<selveria.cfmu.common.em.engine.ValidationContext, AttributePresence>();

		_formattedText = new AttributeEngine<StyledText.Attributes>(Attributes.formattedText,
		    false,
		    defaultEngine,
		    contextualEngines,
		    contextualOptionality,
		    affectingContexts);
			}
			{
		// Attribute text

		TypeEngine defaultEngine = new I18NStringTypeEngine(ExchangeModelType.IEM,
		    null,
		    8000,
		    false,
		    true,
		    null,
		    null
		);
		// The text attribute's default engine differs from formattedText's only in its third and
		// fifth constructor arguments.
		Map<selveria.cfmu.common.em.engine.ValidationContext, TypeEngine> contextualEngines = new HashMap<selveria.cfmu.common.em.engine.ValidationContext, TypeEngine>();


		Map<selveria.cfmu.common.em.engine.ValidationContext, AttributePresence> contextualOptionality = new HashMap<selveria.cfmu.common.em.engine.ValidationContext, AttributePresence>();

		_text = new AttributeEngine<StyledText.Attributes>(Attributes.text,
		    false,
		    defaultEngine,
		    contextualEngines,
		    contextualOptionality,
		    affectingContexts);
			}
		}

		@Override
		public StyledText create() {
			// Produces an empty instance with both attributes null.
			return new StyledText();
		}
	}
}
