/*
 * Parses a styled text with the Swing HTML parser and builds the StyledTextDocumentNode tree that
 * the base class validates and sanitises. getDocument wraps the text in html and body tags and
 * hands it to a DocumentParser, whose callback receives tags, text, comments and errors in
 * document order. The callback keeps a stack of open nodes with the content root at the bottom.
 * Start tags for lists and spans push a node when it may sit there, their end tags pop one, and
 * text, line breaks and images go into the node on top. Unsupported, misplaced or unbalanced
 * markup is dropped and only raises the document's incorrection flags.
 */
package selveria.cfmu.portal.iem;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.DocumentParser;

public class StyledTextHelper extends StyledTextHelperBase {

    private static class StyledTextParserCallback extends HTMLEditorKit.ParserCallback {
        /**
         * Stack of open nodes with the top at the head. The root pushed by the constructor is
         * never popped, so the size is 1 exactly when every opened element has been closed.
         */
        private final LinkedList<StyledTextDocumentNode.StyledTextNode> openNodes = new LinkedList<StyledTextDocumentNode.StyledTextNode>();
        private final StyledTextDocumentNode docNode;
        private final Map<String,List<StyledTextValidationStyle>> styles;

        public StyledTextParserCallback(StyledTextDocumentNode docNode, Map<String,List<StyledTextValidationStyle>> styles) {
            this.styles = styles;
            this.docNode = docNode;
            openNodes.push(docNode.root);
        }

        /**
         * Attaches the node to the current top and then makes it the top, so later content nests
         * inside it until it is closed.
         */
        private void addSibling(final StyledTextDocumentNode.StyledTextNode node) {
            addChild(node);
            openNodes.push(node);
        }

        /**
         * Pops whichever node is on top, whatever tag is ending. An end tag with only the root
         * open has nothing to close and marks a recoverable incorrection.
         */
        private void closeSibling() {
            if (openNodes.size() > 1) {
                openNodes.pop();
            } else {
                docNode.hasRecoverableIncorrection = true;
            }
        }

        private void addChild(final StyledTextDocumentNode.StyledTextNodeType type) {
            addChild(type, null);
        }

        private void addChild(final StyledTextDocumentNode.StyledTextNodeType type, final String value) {
            // Styles are passed only for tagged types, so TEXT gets none. Neither BR nor TEXT has
            // attributes, so the node constructor marks them complete without matching styles.
            addChild(new StyledTextDocumentNode.StyledTextNode("", type, value, (type.tag == null ? null : styles), null, docNode));
        }
        private void addChild(final StyledTextDocumentNode.StyledTextNode node) {
            if (openNodes.peek() == null) {
                docNode.hasRecoverableIncorrection = true;
            }
            else {
                openNodes.peek().children.add(node);
            }
        }

        /**
         * Compares each character of the string with each search character. For example, "a<b"
         * returns true at index 1, while null or empty input returns false.
         */
        public static boolean containsAny(final String str, final char[] searchChars) {
            if (str == null || str.length() == 0 || searchChars == null || searchChars.length == 0) {
                return false;
            }
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                for (int j = 0; j < searchChars.length; j++) {
                    if (searchChars[j] == ch) {
                        return true;
                    }
                }
            }
            return false;
        }

        static char[] breakingCharacters = { '<', '>' };
        /** characters in text that only cause a lenient incorrection */
        static char[] escapedCharacters = { '"', '\'', '`', '!', '@', '$', '%', '(', ')', '=', '+', '{', '}', '[', ']' };

        @Override
        public void handleText(final char[] data, final int pos) {
            String text = (data == null ? "" : (new String(data)).replaceAll("\\p{Cntrl}", ""));
            if (text.length() > 0) {
                // Angle brackets take precedence. "x<y>" becomes "xy" and is recoverable, and the
                // lenient characters are then not checked. "50%" is kept unchanged but counts as
                // lenient.
                if (containsAny(text, breakingCharacters)) {
                    // angle brackets are removed from the text
                    docNode.hasRecoverableIncorrection = true;
                    for (char c : breakingCharacters) {
                        text = text.replace(c + "", "");
                    }
                } else if (containsAny(text, escapedCharacters)) {
                    docNode.hasLenientIncorrection = true;
                }
                // Text that held only brackets is empty by now and is dropped.
                if (text.length() > 0) {
                    addChild(StyledTextDocumentNode.StyledTextNodeType.TEXT, text);
                }
            }
        }

        @Override
        public void handleComment(final char[] data, final int pos) {
            docNode.hasRecoverableIncorrection = true;
        }

        @Override
        public void handleStartTag(final HTML.Tag t, final MutableAttributeSet a, final int pos) {
            // Matched on the lower-cased tag name. The html and body tags come from the wrapper
            // added in getDocument.
            switch( t.toString().toLowerCase() ) {
            case "html":
            case "body":
            case "p":
                // ignored; a paragraph end tag adds a BR
                break;
            case "li":
                // A list item opens only directly inside an ol or ul. Elsewhere the tag is
                // dropped, but its text still goes into the current top.
                if (StyledTextDocumentNode.StyledTextNodeType.LI.isPermittedParent(openNodes.peek())) {
                    addSibling(new StyledTextDocumentNode.StyledTextNode("", StyledTextDocumentNode.StyledTextNodeType.LI, "", styles, a, docNode));
                } else {
                    docNode.hasRecoverableIncorrection = true;
                }
                break;
            case "ol":
                if (StyledTextDocumentNode.StyledTextNodeType.OL.isPermittedParent(openNodes.peek())) {
                    addSibling(new StyledTextDocumentNode.StyledTextNode("", StyledTextDocumentNode.StyledTextNodeType.OL, "", styles, a, docNode));
                } else {
                    docNode.hasRecoverableIncorrection = true;
                }
                break;
            case "span":
                if (StyledTextDocumentNode.StyledTextNodeType.SPAN.isPermittedParent(openNodes.peek())) {
                    addSibling(new StyledTextDocumentNode.StyledTextNode("", StyledTextDocumentNode.StyledTextNodeType.SPAN, "", styles, a, docNode));
                } else {
                    docNode.hasRecoverableIncorrection = true;
                }
                break;
            case "ul":
                if (StyledTextDocumentNode.StyledTextNodeType.UL.isPermittedParent(openNodes.peek())) {
                    addSibling(new StyledTextDocumentNode.StyledTextNode("", StyledTextDocumentNode.StyledTextNodeType.UL, "", styles, a, docNode));
                } else {
                    docNode.hasRecoverableIncorrection = true;
                }
                break;
            default :
                docNode.hasRecoverableIncorrection = true;
            }
        }

        @Override
        public void handleEndTag(final HTML.Tag t, final int pos) {
            // Every supported end tag closes the current top. A paragraph end becomes a BR, so
            // paragraphs stay separated after their p tags are discarded.
            switch( t.toString().toLowerCase() ) {
            case "html":
            case "body":
                break;
            case "li":
            case "ol":
            case "span":
            case "ul":
                closeSibling();
                break;
            case "p":
                addChild(StyledTextDocumentNode.StyledTextNodeType.BR);
                break;
            default :
                docNode.hasRecoverableIncorrection = true;
            }
        }

        @Override
        public void handleSimpleTag(final HTML.Tag t, final MutableAttributeSet a, final int pos) {
            // For list and span tags reported here, the ENDTAG attribute decides whether the event
            // is handled as an end tag or a start tag. A div is dropped as only a lenient
            // deviation.
            switch( t.toString().toLowerCase() ) {
            case "br":
                if (isEnd(a)) {
                    // self-closed form
                    docNode.hasLenientIncorrection = true;
                } else {
                    addChild(StyledTextDocumentNode.StyledTextNodeType.BR);
                }
                break;
            case "img":
                if (isEnd(a)) {
                    docNode.hasLenientIncorrection = true;
                } else {
                    addChild(new StyledTextDocumentNode.StyledTextNode("", StyledTextDocumentNode.StyledTextNodeType.IMG, "", styles, a, docNode));
                }
                break;
            case "li" :
            case "ol" :
            case "span" :
            case "ul" :
                if (isEnd(a)) {
                    handleEndTag(t, pos);
                }
                else {
                    handleStartTag(t, a, pos);
                }
                break;
            case "div" :
                docNode.hasLenientIncorrection = true;
                break;
            default :
                docNode.hasRecoverableIncorrection = true;
            }

        }

        @Override
        public void handleError(String errorMsg, int pos) {
            super.handleError(errorMsg, pos);
            // a tag without a name cannot be kept
            if( errorMsg != null && errorMsg.startsWith("expected.tagname") ) {
                docNode.hasRecoverableIncorrection = true;
            }
        }

        private static boolean isEnd(final MutableAttributeSet a) {
            return a.getAttribute(HTML.Attribute.ENDTAG) != null;
        }

    }

    /**
     * Null or empty text yields an empty root with no flags set, which the base class rates as
     * strictly correct.
     */
    @Override
    protected StyledTextDocumentNode getDocument(final String text, final Map<String,List<StyledTextValidationStyle>> styles) {        
        StyledTextDocumentNode result = new StyledTextDocumentNode();

        if (text != null && text.length() > 0) {
            try {
                StyledTextParserCallback parserCallback = new StyledTextParserCallback(result, styles);
                // The wrapper lets a bare fragment parse as body content, and the callbacks ignore
                // the wrapper tags.
                new DocumentParser(DTD.getDTD("html")).parse(new StringReader("<html><body>" + text + "</body></html>"), parserCallback, true );
                // A stack deeper than the root means an element was left open. For example,
                // "<span>a" ends with the span still open; its content stays in the tree, but the
                // text counts as recoverable.
                if (parserCallback.openNodes.size() != 1) {
                    result.hasRecoverableIncorrection = true;                    
                }
            }
            catch (IOException e) {
                // A read failure leaves the tree incomplete, so the whole text is flagged for
                // replacement.
                result.isUnrecoverable = true;
            }            
        }

        return result;
    }

}
