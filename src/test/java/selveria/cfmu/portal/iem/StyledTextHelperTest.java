/*
 * Tests StyledTextHelper's validate and sanitise against the corporate styles. validate grades
 * formatted text as STRICTLY_CORRECT, LENIENTLY_CORRECT or INCORRECT_RECOVERABLE. sanitise
 * produces new formatted and plain text. The helpers wrap a formatted string in a StyledText with
 * empty plain text and read the first element of the array that validate returns. The cases cover
 * tag placement, attribute types, mandatory against optional attributes, and how the worst level
 * found decides the result.
 */
package selveria.cfmu.portal.iem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import selveria.cfmu.common.em.engine.ExchangeModelType;
import selveria.cfmu.common.em.engine.ValidateContext;
import selveria.cfmu.common.iem.validation.ValidationContext;

public class StyledTextHelperTest {

    private static StyledText text(String formattedText) {
        StyledText text = new StyledText();
        text.setFormattedText(formattedText);
        text.setText("");
        return text;
    }

    private static StyledTextValidationError level(String formattedText) {
        return new StyledTextHelper().validate(text(formattedText),
                new StyledTextHelperBase.StyledTextValidateContext(CorporateStyleHelper.styles))[0];
    }

    private static StyledText sanitise(String formattedText) {
        return new StyledTextHelper().sanitise(text(formattedText), CorporateStyleHelper.styles);
    }

    @Test
    public void registeredHelperReportsTheLevelAsElementError() {
        StyledText.initialise(new StyledTextHelper());
        StyledText text = text("<span class=\"nm_portal_taggedText_emphasis\">Hello</span> world");

        assertArrayEquals(new String[] { "STRICTLY_CORRECT" },
                text.validate(new StyledTextHelperBase.StyledTextValidateContext(CorporateStyleHelper.styles)).getElementErrors());
    }

    @Test
    public void withoutStylesOnlyUnrecoverableTextIsReported() {
        // A b tag is INCORRECT_RECOVERABLE under the styles, yet this context has no styles, and
        // validate returns null.
        assertNull(new StyledTextHelper().validate(text("<b>bold</b>"),
                new ValidateContext(ExchangeModelType.IEM, ValidationContext.DEFAULT, null)));
    }

    @Test
    public void sanitiseSetsCleanedFormattedAndPlainText() {
        // The b tags go and their content stays, and the entity &amp; stays in the formatted text.
        // In the plain text the entity is removed and each parenthesis becomes a space: "R&amp;D
        // (ok)" gives "RD", the space, then " ok ".
        StyledText text = sanitise("<b>R&amp;D</b> (ok)");

        assertEquals("R&amp;D (ok)", text.getFormattedText());
        assertEquals("RD  ok ", text.getText());
    }

    @Test
    public void sanitiseOmitsEmptyElements() {
        // An element left with no content is dropped, while br and img stay; the img comes out
        // with a space before its closing bracket.
        assertEquals("ab", sanitise("a<span class=\"nm_portal_taggedText_emphasis\"></span>b").getFormattedText());
        assertEquals("x", sanitise("<ul></ul>x").getFormattedText());
        assertEquals("a<br><img class=\"nm_portal_taggedText_image\" ec_tte_resid=\"i.png\" >",
                sanitise("a<br><img class=\"nm_portal_taggedText_image\" ec_tte_resid=\"i.png\">").getFormattedText());
    }

    @Test
    public void sanitiseDropsWhatCannotBeRecovered() {
        // A link whose title starts with ftp keeps only its content, followed by a space.
        assertEquals("site ", sanitise("<span class=\"nm_portal_taggedText_link\" title=\"ftp://x\">site</span>").getFormattedText());
        // The stray > becomes a space, so two spaces remain.
        assertEquals("a  b", sanitise("a > b").getFormattedText());
        // An unclosed span is closed, and its opening tag gains a space before the bracket.
        assertEquals("<span class=\"nm_portal_taggedText_emphasis\" >x</span>",
                sanitise("<span class=\"nm_portal_taggedText_emphasis\">x").getFormattedText());
        // A list item outside any list loses its tags and keeps its text.
        assertEquals("<ul><li>a</li></ul>b", sanitise("<ul><li>a</li></ul><li>b</li>").getFormattedText());
    }

    @Test
    public void tagPlacement() {
        // Lists nested in list items, and paragraphs, are strict; div is only lenient; li outside
        // a list, comments, unknown tags, and unclosed or unmatched spans are recoverable.
        assertEquals(StyledTextValidationError.STRICTLY_CORRECT, level("<ol><li>a<ul><li>b</li></ul></li></ol><p>c</p>"));
        assertEquals(StyledTextValidationError.INCORRECT_RECOVERABLE, level("<li>x</li>"));
        assertEquals(StyledTextValidationError.LENIENTLY_CORRECT, level("<div>x</div>"));
        assertEquals(StyledTextValidationError.INCORRECT_RECOVERABLE, level("a<!-- c -->b"));
        assertEquals(StyledTextValidationError.INCORRECT_RECOVERABLE, level("<foo>x</foo>"));
        assertEquals(StyledTextValidationError.INCORRECT_RECOVERABLE, level("<span class=\"nm_portal_taggedText_emphasis\">x"));
        assertEquals(StyledTextValidationError.INCORRECT_RECOVERABLE, level("x</span>"));
    }

    @Test
    public void attributeTypesOfTheStyles() {
        // A class that names no corporate style is recoverable. For links, a full URL title, or a
        // resource id with a relative title, is strict; a mailto title is lenient; a resource id
        // starting with a slash is recoverable. The img alt "Logo, v2.1" is strict, but "Lo-go" is
        // only lenient.
        assertEquals(StyledTextValidationError.INCORRECT_RECOVERABLE, level("<span class=\"other\">x</span>"));
        assertEquals(StyledTextValidationError.STRICTLY_CORRECT,
                level("<span class=\"nm_portal_taggedText_link\" title=\"https://example.org\">site</span>"));
        assertEquals(StyledTextValidationError.STRICTLY_CORRECT,
                level("<span class=\"nm_portal_taggedText_link\" ec_tte_resid=\"docs/a.html\" title=\"page.html\">in</span>"));
        assertEquals(StyledTextValidationError.LENIENTLY_CORRECT,
                level("<span class=\"nm_portal_taggedText_link\" ec_tte_resid=\"docs/a.html\" title=\"mailto:x\">in</span>"));
        assertEquals(StyledTextValidationError.INCORRECT_RECOVERABLE,
                level("<span class=\"nm_portal_taggedText_link\" ec_tte_resid=\"/docs/a.html\">in</span>"));
        assertEquals(StyledTextValidationError.STRICTLY_CORRECT,
                level("<img class=\"nm_portal_taggedText_image\" ec_tte_resid=\"img/logo.png\" alt=\"Logo, v2.1\">"));
        assertEquals(StyledTextValidationError.LENIENTLY_CORRECT,
                level("<img class=\"nm_portal_taggedText_image\" ec_tte_resid=\"img/logo.png\" alt=\"Lo-go\">"));
    }

    @Test
    public void optionalAgainstMandatoryAttributes() {
        // On img, ec_tte_resid is mandatory and alt is optional; an attribute the style does not
        // list, such as width, makes the text recoverable.
        assertEquals(StyledTextValidationError.STRICTLY_CORRECT,
                level("<img class=\"nm_portal_taggedText_image\" ec_tte_resid=\"img/logo.png\">"));
        assertEquals(StyledTextValidationError.INCORRECT_RECOVERABLE, level("<img class=\"nm_portal_taggedText_image\" alt=\"Logo\">"));
        assertEquals(StyledTextValidationError.INCORRECT_RECOVERABLE,
                level("<img class=\"nm_portal_taggedText_image\" ec_tte_resid=\"img/logo.png\" width=\"3\">"));
    }

    @Test
    public void theWorstLevelWins() {
        // One lenient spot leaves the text lenient, adding a b tag lowers it to recoverable, and
        // empty text is strict.
        assertEquals(StyledTextValidationError.LENIENTLY_CORRECT, level("Price (approx.)"));
        assertEquals(StyledTextValidationError.INCORRECT_RECOVERABLE, level("Price (approx.) <b>now</b>"));
        assertEquals(StyledTextValidationError.STRICTLY_CORRECT, level(""));
    }
}
