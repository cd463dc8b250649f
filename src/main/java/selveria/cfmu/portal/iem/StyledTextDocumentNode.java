package selveria.cfmu.portal.iem;

import selveria.cfmu.common.iem.RelativePathEngine;
import selveria.cfmu.common.iem.validation.StringTypeValidationError;
import selveria.cfmu.common.iem.validation.TypeValidationError;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Node tree of a parsed styled text. {@link #root} is a content-less {@link StyledTextNodeType#ROOT} node holding
 * the content of the HTML &lt;body&gt; element. The flags record the incorrections found while parsing.
 * 
 * @see selveria.cfmu.portal.iem.StyledTextHelperBase#sanitise(StyledText, Map)      
 */
public class StyledTextDocumentNode {
    /** content root node; child nodes added directly should respect {@link StyledTextNodeType#isPermittedParent(StyledTextNode)}. */
    public final StyledTextNode root = new StyledTextNode("", StyledTextNodeType.ROOT, "", null, null, null);
    
    /**
     * <p>Set when content had to be dropped or altered while sanitising, e.g. unsupported or misplaced tags,
     * comments, missing mandatory attributes or angle brackets inside text.</p>
     * 
     * @see StyledTextValidationError#INCORRECT_RECOVERABLE
     */
    public boolean hasRecoverableIncorrection = false;

    /**
     * <p>Set for minor deviations, e.g. self-closed &lt;br/&gt; or &lt;img/&gt; tags, &lt;div&gt; tags,
     * special characters in text or invalid values of optional attributes.</p>
     * @see StyledTextValidationError#LENIENTLY_CORRECT
     */
    public boolean hasLenientIncorrection = false;

    /**
     * <p>Set when the text could not be parsed at all; the content then has to be replaced altogether.</p>
     * 
     * @see StyledTextValidationError#INCORRECT_UNRECOVERABLE
     */
    public boolean isUnrecoverable = false;
    
    /** the supported node types, for internal validation only. */
    public enum StyledTextNodeType {
        /**
         * <p>Line break without end tag. It is also added for every &lt;/p&gt; end tag.</p>
         */
        BR(HTML.Tag.BR, false, false),
        IMG(HTML.Tag.IMG, true, false),
        LI(HTML.Tag.LI, false, true),
        OL(HTML.Tag.OL, false, true),
        /**
         * Has no tag, so it never renders itself, and no type lists it as a permitted parent: it
         * can only be the tree root.
         */
        ROOT(null, false, true),
        SPAN(HTML.Tag.SPAN, true, true),
        /**
         * No tag either; renderFormattedText writes it as escaped text, and only this type adds to
         * the plain text.
         */
        TEXT(null, false, false),
        UL(HTML.Tag.UL, false, true);

        public final HTML.Tag tag;
        public final boolean hasAttributes;
        public final boolean hasEndTag;

        /**
         * Filled in the static block of the outer class, because enum constructor arguments cannot
         * name constants declared later, e.g. BR naming ROOT. The sets stay empty until the outer
         * class is initialised.
         */
        private final Set<StyledTextNodeType> permittedParents = new HashSet<StyledTextNodeType>();

        StyledTextNodeType(HTML.Tag tag, boolean hasAttributes, boolean hasEndTag) {
            this.tag = tag;
            this.hasAttributes = hasAttributes;
            this.hasEndTag = hasEndTag;
        }

        /**
         * A null parent is never permitted.
         */
        public boolean isPermittedParent(StyledTextNode prospectParent) {
            return prospectParent != null && permittedParents.contains(prospectParent.type);
        }

        /**
         * Each call adds to the set, so repeated calls accumulate. Null is ignored.
         */
        public void setPermittedParents(StyledTextNodeType... permittedParents) {
            if (permittedParents != null) {
                this.permittedParents.addAll( Arrays.asList(permittedParents) );
            }
        }
    }

    static {
        // LI is permitted only under OL and UL. ROOT is the parent of every other type and is
        // never a child itself.
        StyledTextNodeType.BR.setPermittedParents(StyledTextNodeType.ROOT, StyledTextNodeType.LI, StyledTextNodeType.SPAN);
        StyledTextNodeType.IMG.setPermittedParents(StyledTextNodeType.ROOT, StyledTextNodeType.LI, StyledTextNodeType.SPAN);
        StyledTextNodeType.LI.setPermittedParents(StyledTextNodeType.OL, StyledTextNodeType.UL);
        StyledTextNodeType.OL.setPermittedParents(StyledTextNodeType.ROOT, StyledTextNodeType.LI, StyledTextNodeType.SPAN);
        StyledTextNodeType.SPAN.setPermittedParents(StyledTextNodeType.ROOT, StyledTextNodeType.LI, StyledTextNodeType.SPAN);
        StyledTextNodeType.TEXT.setPermittedParents(StyledTextNodeType.ROOT, StyledTextNodeType.LI, StyledTextNodeType.SPAN);
        StyledTextNodeType.UL.setPermittedParents(StyledTextNodeType.ROOT, StyledTextNodeType.LI, StyledTextNodeType.SPAN);
    }

    /** pattern that has to be <i>matched</i> by attribute values of type ATTRIBUTE_TEXT. */
    static Pattern attributeTextPattern = Pattern.compile("[\\p{Alnum}\\x20._,]{0,200}");

    /** characters removed from the sanitised plain text: everything but letters, digits and spaces. */
    static Pattern noLetterOrDigitPattern = Pattern.compile("[^\\p{IsLetter} 0-9]");

    /** pattern that is found at the start of a URL text which names a scheme. */
    static Pattern urlSchemePattern = Pattern.compile("[\\p{Alpha}][\\p{Alnum}+.\\-]*:");

    /** validates attribute values of type URL_SEGMENT; values without a scheme are accepted,
     * values naming a scheme have to be valid http or https URLs.
     * @param urlSegmentText
     * @return true when the value names no scheme or is a valid http or https URL
     */
    static boolean isValidUrlSegment(String urlSegmentText) {
        // A missing value counts as a valid segment.
        if (urlSegmentText == null) {
            return true;
        }
        // The compacted text is used only to find a scheme, so a scheme split by spaces or control
        // characters is still found. The original text is what isValidUrl checks.
        String compact = urlSegmentText.replaceAll("[\\p{Cntrl}\\s]", "");
        // Only a scheme at the start counts: "page.html" and "a/b:c" name none and pass as they
        // are, while "mailto:x" names one and then fails the http/https check.
        if (urlSchemePattern.matcher(compact).lookingAt()) {
            return isValidUrl(urlSegmentText);
        }
        return true;
    }

    /** validates full URLs accepted by {@link URL java.net.URL} with the http or https protocol.
     * @param urlText the URL text, may be null
     * @return true only when the urlText is a valid http or https URL
     */
    static boolean isValidUrl(String urlText) {
        boolean result = true;

        if (urlText == null) {
            result = false;
        }
        else {
            try {
                URL url = new URL(urlText);
                String protocol = url.getProtocol();
                if (protocol == null || protocol.length() == 0 
                        || !protocol.toLowerCase().equals("http") 
                        && !protocol.toLowerCase().equals("https")) {
                    result = false;
                }
            }
            catch (MalformedURLException e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * One element or text run of the tree. Attributes are validated in the constructor, and
     * problems are reported through the flags of the given document.
     */
    public static class StyledTextNode {
        /**
         * <p>Key: attribute name, value: attribute value, containing the validated attributes only.</p>      
         */
        public final TreeMap<String, String> attributes = new TreeMap<String, String>();

        /**
         * child nodes in document order
         */
        public final LinkedList<StyledTextNode> children = new LinkedList<StyledTextNode>();

        public final StyledTextNodeType type;

        /** text content, an empty string when there is none
         */
        public final String value;

        /**
         * true when the node type needs no attributes or a matching style provided all mandatory attributes
         */
        private boolean hasAllMandatoryAttributes = false;

        /**
         * Creates a node and validates its attributes against the styles defined for its tag.
         * 
         * @param tag
         * @param type
         * @param value
         * @param styles
         * @param curAttributeSet
         * @param docNode
         */
        public StyledTextNode(String tag, StyledTextNodeType type, String value, Map<String,List<StyledTextValidationStyle>> styles, 
                MutableAttributeSet curAttributeSet, StyledTextDocumentNode docNode) {
            this.type = type;
            this.value = value == null ? "" : value;

            // types without attributes need no style matching
            if (!type.hasAttributes) {
                // This early return means docNode may be null for these types, as it is for root;
                // types with attributes dereference it.
                hasAllMandatoryAttributes = true;
                return;
            }

            // try the styles defined for this tag until one provides all mandatory attributes
            if (curAttributeSet != null && type.tag != null && styles != null && styles.get(type.tag.toString()) != null) {
                for(StyledTextValidationStyle style : styles.get(type.tag.toString())) {
                    if( !hasMatchingAttributeKeys(curAttributeSet, style.getHtmlAttributeSet()) ) {
                        continue;
                    }

                    // Cleared so values from a rejected style do not carry over into the next one.
                    attributes.clear();

                    for (StyledTextValidationAttribute expectedAttr : style.getHtmlAttributeSet()) {
                        Object curAttrObject = getAttribute(curAttributeSet, expectedAttr);
                        if (curAttrObject == null) {
                            continue;
                        }

                        String curAttrValue = curAttrObject + "";
                        if (expectedAttr.getValue() == null) {
                            // no fixed value: validate the value by its type
                            switch(expectedAttr.getType()) {
                            case ATTRIBUTE_TEXT:           
                                // The whole value must match: at most 200 ASCII letters, digits,
                                // spaces, '.', '_' or ','. "Main text, v2.1" and the empty string
                                // pass; "a-b" fails.
                                if( attributeTextPattern.matcher(curAttrValue).matches() ) {                                  
                                    attributes.put(expectedAttr.getName(), curAttrValue);
                                }
                                else if (expectedAttr.getOptional()) {
                                    docNode.hasLenientIncorrection = true;
                                }
                                break;
                            case FULL_URL:
                                if( isValidUrl(curAttrValue) ) {
                                    attributes.put(expectedAttr.getName(), curAttrValue);
                                }
                                else if (expectedAttr.getOptional()) {
                                    docNode.hasLenientIncorrection = true;
                                }
                                break;
                            case URL_SEGMENT:
                                if( isValidUrlSegment(curAttrValue) ) {
                                    attributes.put(expectedAttr.getName(), curAttrValue);
                                }
                                else if (expectedAttr.getOptional()) {
                                    docNode.hasLenientIncorrection = true;
                                }
                                break;
                            case RESSOURCE_ID:
                                // validated as a relative path
                                TypeValidationError err = RelativePathEngine.instance.validate(curAttrValue, null);
                                boolean isPatternCorrect = true;
                                // Only a pattern violation or manual validation errors reject the
                                // value; a null error means valid.
                                if (err != null && err instanceof StringTypeValidationError) {
                                    StringTypeValidationError serr = (StringTypeValidationError)err;
                                    isPatternCorrect = serr.getPatternViolation() == null;
                                }
                                boolean hasNoFurtherErrors = err == null || err.getManualValidationErrorsMap() == null || err.getManualValidationErrorsMap().size() == 0; 
                                if( isPatternCorrect && hasNoFurtherErrors ) {
                                    attributes.put(expectedAttr.getName(), curAttrValue);
                                }
                                else if (expectedAttr.getOptional()) {
                                    docNode.hasLenientIncorrection = true;
                                }
                                break;
                            default:
                                break;
                            }
                        }
                        else {
                            // fixed value: must match exactly
                            if( expectedAttr.getValue().equals(curAttrObject + "") ) {
                                attributes.put(expectedAttr.getName(), curAttrObject + "");
                            }
                            else if (expectedAttr.getOptional()) {
                                docNode.hasLenientIncorrection = true;
                            }
                        }
                    }

                    // Checked again on the validated values, since invalid values were left out.
                    hasAllMandatoryAttributes = hasMatchingAttributes(attributes, style.getHtmlAttributeSet());
                    // The first style that keeps all its mandatory attributes wins, so the order
                    // of the style list matters.
                    if( hasAllMandatoryAttributes ) {
                        break;
                    }
                }
            }

            // Lenient flags raised while trying styles that were then rejected stay set.
            if (!hasAllMandatoryAttributes) {
                docNode.hasRecoverableIncorrection = true;
            }
        }

        /**
         * Checks that the current attribute set contains all mandatory attributes of the style and no attributes
         * other than those defined by the style.
         * 
         * @param curAttributeSet the attributes of the parsed tag
         * @param expectedAttributeSet the attributes defined by the style
         * @return true when the attribute keys match the style
         */
        private static boolean hasMatchingAttributeKeys(
                MutableAttributeSet curAttributeSet, 
                Set<StyledTextValidationAttribute> expectedAttributeSet) {
            int totalMandatory = 0, 
                totalOptional = 0, 
                currentMandatory = 0,
                currentOptional = 0;

            for (StyledTextValidationAttribute expectedAttr : expectedAttributeSet) {
                if (getAttribute(curAttributeSet, expectedAttr) == null) {
                    // An attribute whose optional setting is unset counts as optional.
                    if( expectedAttr.isOptionalNull() || expectedAttr.getOptional() ) {
                        totalOptional++;
                    }
                    else {
                        totalMandatory++;
                    }
                }
                else {
                    if( expectedAttr.isOptionalNull() || expectedAttr.getOptional() ) {   
                        totalOptional++;
                        currentOptional++;
                    }
                    else {
                        totalMandatory++;
                        currentMandatory++;                    
                    }
                }
            }
            // The count check rejects attributes the style does not define. For src mandatory and
            // alt optional: src plus alt passes, alt alone fails on the mandatory count, and src,
            // alt and class fails because 3 differs from 2.
            return currentMandatory == totalMandatory &&
                    currentOptional <= totalOptional &&
                    curAttributeSet.getAttributeCount() == (currentMandatory + currentOptional) ;
        }
        /**
         * Same check as {@link #hasMatchingAttributeKeys(MutableAttributeSet, Set)}, applied to the validated
         * {@link #attributes}.
         */
        private static boolean hasMatchingAttributes(TreeMap<String, String> foundAttributeSet, Set<StyledTextValidationAttribute> expectedAttributeSet) {
            int totalMandatory = 0, 
                    totalOptional = 0,
                    currentMandatory = 0,
                    currentOptional = 0;

            for (StyledTextValidationAttribute expectedAttr : expectedAttributeSet) {
                if( foundAttributeSet.containsKey(expectedAttr.getName()) ) {
                    if( expectedAttr.isOptionalNull() || expectedAttr.getOptional() ) {
                        totalOptional++;
                        currentOptional++;
                    }
                    else {
                        totalMandatory++;
                        currentMandatory++;                    
                    }
                }
                else {
                    if( expectedAttr.isOptionalNull() || expectedAttr.getOptional() ) {
                        totalOptional++;
                    }
                    else {
                        totalMandatory++;
                    }
                }
            }  

            // Same rule as the key check, applied to the validated names.
            return (currentMandatory == totalMandatory && 
                    currentOptional <= totalOptional) &&
                    foundAttributeSet.size() == (currentMandatory + currentOptional);
        }
        
        /**
         * @param curAttributeSet
         * @param expectedAttr
         * @return the attribute, might be null
         */
        private static Object getAttribute( MutableAttributeSet curAttributeSet, StyledTextValidationAttribute expectedAttr ) {
            Object curAttrObject = null;
            // The Swing parser stores known attributes under HTML.Attribute keys and unknown ones
            // under their name string, so the lookup key has to match.
            if (HTML.getAttributeKey(expectedAttr.getName()) == null) {
                // no known HTML attribute: look it up by its name
                curAttrObject = curAttributeSet.getAttribute(expectedAttr.getName()); 
            }
            else {
                curAttrObject = curAttributeSet.getAttribute(HTML.getAttributeKey(expectedAttr.getName()));
            }
            return curAttrObject;
        }

        public StringBuffer renderPlainText(StringBuffer inOutBuf) {
            // Each text run is followed by a space so adjacent runs do not join: "a" and "b" give
            // "a b ".
            if (type == StyledTextNodeType.TEXT) {
                inOutBuf.append(value).append(" ");
            } else if (children != null && children.size() > 0) {
                for (StyledTextNode node : children) {
                    node.renderPlainText(inOutBuf);
                }
            }
            return inOutBuf;
        }

        public StringBuffer renderFormattedText(StringBuffer inOutBuf) {
            // Covers TEXT and ROOT. Unescaping first keeps an already escaped "&amp;" as "&amp;"
            // rather than "&amp;amp;", while a raw "&" becomes "&amp;".
            if( type.tag == null ) { // isText
                inOutBuf.append(StringEscapeUtils.escapeHtml(StringEscapeUtils.unescapeHtml(value == null ? "" : value)));
            }
            else if( type.hasEndTag && children != null && children.size() > 0 ) {
                // This pre-renders children so we can omit the parent tag in case of missing attributes or empty content 
                StringBuffer childrenText = new StringBuffer();
                for (StyledTextNode node : children) {
                    node.renderFormattedText(childrenText);
                }
                // When the children render to nothing, this node emits nothing either.
                if( childrenText.length() > 0 ) {
                    if( hasAllMandatoryAttributes ) {
                        inOutBuf.append("<");
                        inOutBuf.append(type.tag.toString());
                        renderAttributes(inOutBuf);
                        inOutBuf.append(">");
                        inOutBuf.append(childrenText);
                        inOutBuf.append("</");
                        inOutBuf.append(type.tag.toString());
                        inOutBuf.append(">");                    
                    }
                    else {
                        // The trailing space keeps the content from joining the text that follows
                        // the dropped tag.
                        inOutBuf.append(childrenText + " ");
                    }
                }
            }
            else if( !type.hasEndTag && hasAllMandatoryAttributes ) {
                inOutBuf.append("<");
                inOutBuf.append(type.tag.toString());
                renderAttributes(inOutBuf);
                inOutBuf.append(">");                            
            }

            return inOutBuf;
        }

        private void renderAttributes(StringBuffer inOutBuf) {
            if( attributes.size() > 0 ) {
                inOutBuf.append(" ");
                // TreeMap order gives sorted names, each pair followed by a space, e.g. <img
                // alt="x" src="y" >. Only the values are escaped; the names come from the style
                // definitions.
                for(String key : attributes.keySet()) {
                    inOutBuf.append(key);
                    inOutBuf.append("=\"");
                    inOutBuf.append(StringEscapeUtils.escapeHtml(attributes.get(key)));
                    inOutBuf.append("\" ");
                }
            }
        }        

    }

    public String getSanitisedFormattedText() {
        StringBuffer result = new StringBuffer();

        // Root itself is never rendered, only its children.
        for (StyledTextNode node : root.children) {
            node.renderFormattedText(result);
        }

        return result.toString();
    }

    public String getSanitisedPlainText() {
        StringBuffer result = new StringBuffer();

        for (StyledTextNode node : root.children) {
            node.renderPlainText(result);
        }

        // Entities are unescaped before filtering, e.g. "R&amp;D ok " becomes "R&D ok " and then
        // "RD ok ". The trailing space from rendering stays.
        return noLetterOrDigitPattern.matcher(StringEscapeUtils.unescapeHtml(result.toString())).replaceAll("");
    }

}
