/*
 * Builds markup with CorporateStyleHelper's add and create methods and expects it to validate as
 * STRICTLY_CORRECT against the corporate styles. It also checks that empty or null content
 * produces no markup at all.
 */
package selveria.cfmu.portal.iem;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class CorporateStyleHelperTest {

    @Test
    public void composedMarkupIsStrictlyCorrect() {
        // A null builder starts new markup; the test passes the returned builder to the later add
        // calls and relies on them appending to it.
        StringBuilder markup = CorporateStyleHelper.addEmphasis("a", null);
        CorporateStyleHelper.addStrongEmphasis("b", markup);
        CorporateStyleHelper.addLineBreak(markup);
        CorporateStyleHelper.addOrderedList(Arrays.asList("c", CorporateStyleHelper.createEmphasis("d")), markup);
        markup.append(CorporateStyleHelper.createUnorderedList(Arrays.asList("e")));
        StyledText text = new StyledText();
        text.setFormattedText(markup.toString());

        assertEquals(StyledTextValidationError.STRICTLY_CORRECT, new StyledTextHelper().validate(text,
                new StyledTextHelperBase.StyledTextValidateContext(CorporateStyleHelper.styles))[0]);
    }

    @Test
    public void emptyContentWritesNothing() {
        assertEquals("", CorporateStyleHelper.createEmphasis(""));
        assertEquals("", CorporateStyleHelper.createUnorderedList(Arrays.asList(null, "")));
        // The null and the empty item are skipped, so only "a" gets a list item.
        assertEquals("<ol><li>a</li></ol>", CorporateStyleHelper.createOrderedList(Arrays.asList("a", null, "")));
    }
}
