package selveria.cfmu.portal.iem;

import selveria.cfmu.common.em.engine.ValidateContext;
import selveria.cfmu.common.iem.validation.ValidationContext;

import java.util.List;
import java.util.Map;

/**
 * Base implementation for validating and sanitising {@link StyledText} objects, based on the
 * {@link StyledTextDocumentNode} built by {@link #getDocument(String, Map)}.
 */
abstract public class StyledTextHelperBase implements StyledText.Helper {
    /** validation context carrying the style definitions used by {@link #validate(StyledText, ValidateContext)}.
     */
    public static class StyledTextValidateContext extends ValidateContext {

        /**
         * style definitions by tag name
         */
        public final Map<String, List<StyledTextValidationStyle>> styles;

        public StyledTextValidateContext(Map<String, List<StyledTextValidationStyle>> styles) {
            super(ValidationContext.DEFAULT, null);
            this.styles = styles;
        }

    }

    /** 
     * @param text - formatted text to be parsed
     * @param styles - style definitions by tag name, may be null
     * @return the parsed document with its incorrection flags
     */
    abstract  protected StyledTextDocumentNode getDocument(String text, Map<String,List<StyledTextValidationStyle>> styles);

    /**
     * @param text {@link StyledText}
     * @param context {@link ValidateContext}
     * @return the error type of the text, or null when no styles are given and the text is not unrecoverable
     */
    @Override
    public StyledTextValidationError[] validate(StyledText text, ValidateContext context) {
        StyledTextValidationError[] result = null;

        // With styles, the result always holds exactly one error type.
        if (context instanceof StyledTextValidateContext) {
            result = new StyledTextValidationError[] { createErrorType( getDocument(text.getFormattedText(), ((StyledTextValidateContext)context).styles) ) };
        }
        else {
            // Without styles, every SPAN or IMG lacks its mandatory attributes and raises the
            // recoverable flag, so only unrecoverable text is reported.
            StyledTextValidationError err = createErrorType( getDocument(text.getFormattedText(), null) );
            // without styles only unrecoverable text is reported
            if( StyledTextValidationError.INCORRECT_UNRECOVERABLE.equals(err) ) {
                result = new StyledTextValidationError[] { err };
            }            
        }

        return result;
    }

    private static StyledTextValidationError createErrorType( StyledTextDocumentNode doc ) {
        // Precedence: unrecoverable, then recoverable, then lenient, else strictly correct.
        StyledTextValidationError result = StyledTextValidationError.STRICTLY_CORRECT;

        if (doc.isUnrecoverable) {
            result = StyledTextValidationError.INCORRECT_UNRECOVERABLE;
        }
        else if (doc.hasRecoverableIncorrection) {
            result = StyledTextValidationError.INCORRECT_RECOVERABLE;
        }
        else if (doc.hasLenientIncorrection) {
            result = StyledTextValidationError.LENIENTLY_CORRECT;
        }
        return result;
    }

    /** Replaces the formatted and plain text by their sanitised forms; unrecoverable text is replaced by an empty {@link StyledText}. */ 
    public StyledText sanitise(StyledText inOutDoc, Map<String,List<StyledTextValidationStyle>> styles) {
        // Null input gives a new empty StyledText.
        if( inOutDoc == null ) { 
            return new StyledText();
        }

        StyledTextDocumentNode doc = null;
        StyledTextValidationError errorType = StyledTextValidationError.STRICTLY_CORRECT;

        // Any exception while parsing or classifying counts as unrecoverable.
        try {
            doc = getDocument(inOutDoc.getFormattedText(), styles);
            errorType = createErrorType(doc);
        }
        catch (Exception e) {
            errorType = StyledTextValidationError.INCORRECT_UNRECOVERABLE;
        }

        // Recoverable and lenient texts are sanitised as well. The input object is changed in
        // place and returned, unless it is unrecoverable: then a new empty StyledText is returned
        // and the input is left as it was.
        switch( errorType ) {
        case STRICTLY_CORRECT: 
        case INCORRECT_RECOVERABLE: 
        case LENIENTLY_CORRECT: 
            if( doc != null ) {
                inOutDoc.setFormattedText( doc.getSanitisedFormattedText() );
                inOutDoc.setText( doc.getSanitisedPlainText() );
            }
            break;
        case INCORRECT_UNRECOVERABLE:
            inOutDoc = new StyledText();
            break;
        }

        return inOutDoc;
    }

}
