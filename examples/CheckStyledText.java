/*
 * Validates the first command-line argument (empty text when there is none) against the corporate
 * styles and prints the levels it reports. It then passes the same object to sanitise and prints
 * that object's formatted and plain text.
 */
import selveria.cfmu.common.iem.validation.ClassTypeValidationError;
import selveria.cfmu.portal.iem.CorporateStyleHelper;
import selveria.cfmu.portal.iem.StyledText;
import selveria.cfmu.portal.iem.StyledTextHelper;
import selveria.cfmu.portal.iem.StyledTextHelperBase;

/**
 * Checks the formatted text given as the argument against the corporate styles, then prints its
 * sanitised formatted text and plain text.
 */
public class CheckStyledText {

    public static void main(String[] args) {
        StyledTextHelper helper = new StyledTextHelper();
        // The helper is registered before validate runs, as in the tests where the level appears
        // among the element errors.
        StyledText.initialise(helper);

        StyledText text = new StyledText();
        text.setFormattedText(args.length > 0 ? args[0] : "");
        // Plain text is set to empty rather than left null, because ModelObjectTest expects a null
        // text to be reported as a missing mandatory attribute.
        text.setText("");
        ClassTypeValidationError error = text.validate(new StyledTextHelperBase.StyledTextValidateContext(CorporateStyleHelper.styles));
        System.out.println("level:          " + String.join(", ", error.getElementErrors()));

        helper.sanitise(text, CorporateStyleHelper.styles);
        System.out.println("formatted text: " + text.getFormattedText());
        System.out.println("plain text:     " + text.getText());
    }
}
