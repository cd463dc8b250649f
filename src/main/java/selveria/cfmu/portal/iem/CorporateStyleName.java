/*
 * Lists the corporate text style names as a model enum that can report its type id, validate
 * itself and compute a delta against another model object. The nested Engine singleton hands the
 * enum class to EnumEngine and creates typed arrays. Every validate overload returns null, and
 * isSupportedBy accepts any version, so every constant passes in every version. The delta compares
 * null-ness, type id and constant name, and records each result in the DeltaContext.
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

public enum CorporateStyleName implements ModelEnum {
	
	TAGGEDTEXT_HEADING_1,
	TAGGEDTEXT_HEADING_2,
	TAGGEDTEXT_ADDED_TEXT,
	TAGGEDTEXT_STRONG_EMPHASIS,
	TAGGEDTEXT_EMPHASIS,
	TAGGEDTEXT_ENTITY_NAME,
	TAGGEDTEXT_INTERNAL_LINK,
	TAGGEDTEXT_EXTERNAL_LINK,
	TAGGEDTEXT_IMAGE,
	TAGGEDTEXT_ORDERED_LIST,
	TAGGEDTEXT_UNORDERED_LIST,
	TAGGEDTEXT_TODO,
	TAGGEDTEXT_SIGNATURE;

	/**
	 * Only instance exists, because the constructor is private.
	 */
	public static final class Engine extends EnumEngine {

		public final static Engine instance = new Engine();

		private Engine() {
			super(CorporateStyleName.class);
		}
		
		public CorporateStyleName[] createArray(int length) {
			return new CorporateStyleName[length];
		}
	}

	private static final long serialVersionUID = 1L;

	/**
	 * Version 24.0.0, used when validate is called with a role alone.
	 */
	private static final NMVersion CURRENT_VERSION = NMVersion.getNMVersion(new int[]{24, 0, 0});

	public static final String TYPE_ID =  "portal_CorporateStyleName";

	public String typeId() {
		return TYPE_ID;
	}
	
	public Object deltaId() {
		return this;
	}

	public boolean isSupportedBy(NMVersion version) {
		return true;
	}

	
	public EnumTypeValidationError validate(String role) {
		return validate(role, CURRENT_VERSION);
	}
	
    public EnumTypeValidationError validate(String role, NMVersion version) {
        return null; 
    }

    public EnumTypeValidationError validate(ValidateContext context) {
        return null;
    }

    public EnumTypeValidationError validate(ValidateContext context, NMVersion version) {
        return null;
    }

	/**
	 * Uses a fresh context for the IEM exchange model, so no earlier visits are shared.
	 */
	public EnumTypeDelta delta(ModelObject o) {
		return delta(o, new DeltaContext(ExchangeModelType.IEM));
	}

	

	/**
	 * Returns null when o is non-null, has the same type id and has an equal value. Otherwise the
	 * returned delta carries whichever parts differ.
	 */
	public EnumTypeDelta delta(ModelObject o, DeltaContext context) {
		EnumTypeDelta delta = null;

		IdentityPair<ModelObject> identityPair = new IdentityPair<ModelObject>(this, o);
		// A pair already compared in this context returns its stored result, so repeated or cyclic
		// comparisons do no second pass.
		if (context.wasVisited(identityPair)) {
			delta = (EnumTypeDelta)context.getVisitedDetails(identityPair);
		} 
		else {
			// Marked as visited before computing, so re-entering the same pair during this
			// comparison finds it.
			context.setVisited(identityPair);

			// A missing other object is recorded as a null delta going from false to true.
			if (o == null) {
				delta = new EnumTypeDelta();

				BooleanTypeDelta nullDelta = new BooleanTypeDelta();
				nullDelta.setLeft(Boolean.FALSE);
				nullDelta.setRight(Boolean.TRUE);
				delta.setNullDelta(nullDelta);
			} 
			else if (!typeId().equals(o.typeId())) {
				delta = new EnumTypeDelta();

				StringTypeDelta typeIdDelta = new StringTypeDelta();
				typeIdDelta.setLeft(typeId());
				typeIdDelta.setRight(o.typeId());
				delta.setTypeIdDelta(typeIdDelta);
			}

			// Values are compared as strings, and for this side that is the constant name. A null
			// o compares the name against null.
			String oValue = o == null ? null : o.toString();
			StringTypeDelta valueDelta = StringTypeEngine.instance.delta(toString(), oValue, context);
			if (valueDelta != null) {
				if (delta == null) delta = new EnumTypeDelta();
				delta.setValueDelta(valueDelta);
			}

			// Stores even a null result, so a later visit also yields null.
			context.setVisitedDetails(identityPair, delta);
		}

		return delta;
	}

}
