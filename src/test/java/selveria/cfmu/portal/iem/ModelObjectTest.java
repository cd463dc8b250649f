/*
 * Tests the model behaviour of StyledText and the style classes: validation of mandatory
 * attributes, string length and pattern, and set elements; equality by attribute; deep copies; and
 * deltas with and without a delta policy. Two helpers build a StyledText from its formatted and
 * plain strings and fetch the first corporate img style. Every test copies that shared style
 * before changing anything, so the shared style is never modified here.
 */
package selveria.cfmu.portal.iem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import selveria.cfmu.common.em.engine.ClassDeltaPolicy;
import selveria.cfmu.common.em.engine.DeltaContext;
import selveria.cfmu.common.em.engine.ExchangeModelType;
import selveria.cfmu.common.em.engine.StringTypeEngine;
import selveria.cfmu.common.iem.delta.AttributeDelta;
import selveria.cfmu.common.iem.delta.BooleanTypeDelta;
import selveria.cfmu.common.iem.delta.ClassTypeDelta;
import selveria.cfmu.common.iem.delta.EnumTypeDelta;
import selveria.cfmu.common.iem.delta.SetTypeDelta;
import selveria.cfmu.common.iem.delta.StringTypeDelta;
import selveria.cfmu.common.iem.validation.AttributeValidationError;
import selveria.cfmu.common.iem.validation.ClassTypeValidationError;
import selveria.cfmu.common.iem.validation.SetTypeValidationError;
import selveria.cfmu.common.iem.validation.StringTypeValidationError;

public class ModelObjectTest {

    private static StyledText text(String formattedText, String plainText) {
        StyledText text = new StyledText();
        text.setFormattedText(formattedText);
        text.setText(plainText);
        return text;
    }

    private static StyledTextValidationStyle image() {
        return CorporateStyleHelper.styles.get("img").get(0);
    }

    @Test
    public void validateReportsAttributeAndElementErrors() {
        // With only a role, valid text validates to null; the styles context below is what brings
        // in the level.
        StyledText.initialise(new StyledTextHelper());
        assertNull(text("<b>x</b>", "x").validate("role"));

        // A null plain text gives a missing-mandatory error on text, and the level is
        // INCORRECT_RECOVERABLE, the same level StyledTextHelperTest expects for a b tag.
        ClassTypeValidationError error = text("<b>x</b>", null)
                .validate(new StyledTextHelperBase.StyledTextValidateContext(CorporateStyleHelper.styles));
        assertEquals(StyledText.TYPE_ID, error.getTypeId());
        assertArrayEquals(new String[] { "INCORRECT_RECOVERABLE" }, error.getElementErrors());
        AttributeValidationError missing = error.getAttributeErrors().get(0);
        assertEquals("text", missing.getAttribute());
        assertTrue(missing.isMissingMandatory());
    }

    @Test
    public void stringsAreCheckedForLengthAndPattern() {
        // 8000 characters is the longest plain text accepted; 8001 gives a max-length violation
        // that reports the limit 8000.
        assertNull(text("", "x".repeat(8000)).validate("role"));
        AttributeValidationError tooLong = text("", "x".repeat(8001)).validate("role").getAttributeErrors().get(0);
        assertEquals(Integer.valueOf(8000), ((StringTypeValidationError) tooLong.getTypeError()).getMaxLengthViolation());

        // The attribute named a-b gives exactly two errors, in this order: a pattern violation on
        // the name, then an error on type, which is left unset.
        StyledTextValidationAttribute attribute = new StyledTextValidationAttribute();
        attribute.setName("a-b");
        List<AttributeValidationError> errors = attribute.validate("role").getAttributeErrors();
        assertTrue(((StringTypeValidationError) errors.get(0).getTypeError()).getPatternViolation() != null);
        assertEquals("type", errors.get(1).getAttribute());
        assertEquals(2, errors.size());
        assertNull(CorporateStyleHelper.styles.get("img").get(0).validate("role"));
    }

    @Test
    public void styleReportsTheErrorsOfItsSetElements() {
        StyledTextValidationAttribute attribute = new StyledTextValidationAttribute();
        attribute.setName("a-b");
        StyledTextValidationStyle style = new StyledTextValidationStyle();
        style.setName(CorporateStyleName.TAGGEDTEXT_TODO);
        style.setHtmlTag("span");
        style.setHtmlAttributeSet(new HashSet<StyledTextValidationAttribute>(Arrays.asList(attribute)));

        // The invalid attribute is reported through its set: an htmlAttributeSet error whose
        // SetTypeValidationError holds one error for each invalid element, here typed with the
        // attribute class's id.
        AttributeValidationError setError = style.validate("role").getAttributeErrors().get(0);
        assertEquals("htmlAttributeSet", setError.getAttribute());
        ClassTypeValidationError elementError = (ClassTypeValidationError) ((SetTypeValidationError) setError.getTypeError())
                .getElementErrors().get(0);
        assertEquals(StyledTextValidationAttribute.TYPE_ID, elementError.getTypeId());
    }

    @Test
    public void equalsComparesAttributesAndSetElements() {
        assertTrue(text("a", "b").equals(text("a", "b")));
        assertFalse(text("a", "b").equals(text("a", "c")));
        assertFalse(image().equals(CorporateStyleHelper.styles.get("span").get(0)));

        // SetTypeEngine compares sets by size and then looks for a deep-equal partner of each left
        // element, so setOptionalNull on one element of the copy is enough to make the styles
        // unequal.
        StyledTextValidationStyle changed = image().copy();
        changed.getHtmlAttributeSet().iterator().next().setOptionalNull();
        assertFalse(image().equals(changed));
    }

    @Test
    public void copyIsEqualButDistinct() {
        // The copy is deep: the set is a new instance, and each copied attribute is checked
        // against every original with assertNotSame.
        StyledTextValidationStyle copy = image().copy();

        assertTrue(copy.equals(image()));
        assertNotSame(image().getHtmlAttributeSet(), copy.getHtmlAttributeSet());
        for (StyledTextValidationAttribute attribute : copy.getHtmlAttributeSet()) {
            for (StyledTextValidationAttribute original : image().getHtmlAttributeSet()) {
                assertNotSame(original, attribute);
            }
        }
        StyledText text = text("a", "b");
        assertTrue(text.copy().equals(text));
        assertNotSame(text, text.copy());
    }

    @Test
    public void deltaGivesTheDifferingAttributes() {
        // Equal objects give a null delta, not an empty one.
        assertNull(text("a", "b").delta(text("a", "b")));
        // formattedText is equal on both sides, so only text appears, with left "b" and right "c".
        AttributeDelta[] deltas = text("a", "b").delta(text("a", "c")).getAttributeDeltas();
        assertEquals(1, deltas.length);
        assertEquals("text", deltas[0].getAttribute());
        assertEquals("b", ((StringTypeDelta) deltas[0].getDelta()).getLeft());
        assertEquals("c", ((StringTypeDelta) deltas[0].getDelta()).getRight());

        // A delta against null carries a null delta whose right side is TRUE.
        assertEquals(Boolean.TRUE, text("a", "b").delta(null).getNullDelta().getRight());
        // Against an object of another type, the type id delta's right side holds that object's
        // type id.
        assertEquals(StyledTextValidationStyle.TYPE_ID, text("a", "b").delta(image()).getTypeIdDelta().getRight());

        // unset has only its type; the copy changes type to FULL_URL and sets optional to false.
        // The first delta is the enum change; the second, for optional, has a null left side
        // because optional was never set on unset.
        StyledTextValidationAttribute unset = new StyledTextValidationAttribute();
        unset.setType(StyledTextValidationAttributeType.CLASSNAME);
        StyledTextValidationAttribute other = unset.copy();
        other.setType(StyledTextValidationAttributeType.FULL_URL);
        other.setOptional(false);
        deltas = unset.delta(other).getAttributeDeltas();
        assertEquals("FULL_URL", ((EnumTypeDelta) deltas[0].getDelta()).getValueDelta().getRight());
        assertNull(((BooleanTypeDelta) deltas[1].getDelta()).getLeft());

        StyledTextValidationStyle changed = image().copy();
        changed.getHtmlAttributeSet().iterator().next().setValue("x");
        // Changing one set element gives a SetTypeDelta for the whole set, and its right side is
        // the changed object's own set, not a copy.
        assertSame(changed.getHtmlAttributeSet(), ((SetTypeDelta) image().delta(changed).getAttributeDeltas()[0].getDelta()).getRight());
    }

    @Test
    public void enumDeltaComparesNamesAndTypes() {
        // Equal constants give null; different constants of one enum differ in the value name;
        // constants of different enums also differ in type id; against null, the value delta's
        // right side is null.
        assertNull(CorporateStyleName.TAGGEDTEXT_TODO.delta(CorporateStyleName.TAGGEDTEXT_TODO));
        assertEquals("TAGGEDTEXT_IMAGE", CorporateStyleName.TAGGEDTEXT_TODO.delta(CorporateStyleName.TAGGEDTEXT_IMAGE).getValueDelta().getRight());
        EnumTypeDelta delta = StyledTextValidationError.STRICTLY_CORRECT.delta(StyledTextValidationAttributeType.CLASSNAME);
        assertEquals(StyledTextValidationAttributeType.TYPE_ID, delta.getTypeIdDelta().getRight());
        assertEquals("CLASSNAME", delta.getValueDelta().getRight());
        assertNull(StyledTextValidationAttributeType.FULL_URL.delta(null).getValueDelta().getRight());
    }

    @Test
    public void deltaPolicyNamesTheAttributesAndTheirAlgorithms() {
        // The policy names only formattedText and compares it ignoring case. text is not named, so
        // "b" against "c" gives no delta and "a" against "A" yields null overall.
        DeltaContext context = new DeltaContext(ExchangeModelType.IEM);
        ClassDeltaPolicy policy = new ClassDeltaPolicy();
        policy.addAttribute(StyledText.Attributes.formattedText,
                (left, right, c) -> ((String) left).equalsIgnoreCase((String) right) ? null : StringTypeEngine.instance.delta(left, right, c));
        context.setPolicy(StyledText.TYPE_ID, policy);

        assertNull(text("a", "b").delta(text("A", "c"), context));
        ClassTypeDelta delta = text("a", "b").delta(text("x", "b"), context);
        assertEquals("formattedText", delta.getAttributeDeltas()[0].getAttribute());
    }
}
