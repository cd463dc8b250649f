/*
 * Builds HTML markup for corporate text styles and describes which tags and attributes each style
 * allows. cssStylenameMap gives each style name a CSS class. The static block that fills styles
 * reads that map, so it must stay below the block that fills the map, because static blocks run in
 * source order. The add methods append markup to a caller's builder, or to a new one when null,
 * and return it so calls can chain. The create methods wrap them with a fresh builder and return
 * the string.
 */
package selveria.cfmu.portal.iem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.text.html.HTML;

public class CorporateStyleHelper {

	/**
	 * Both link names share one class, and both list names map to an empty string. A name with no
	 * entry yields a null class for the lookups below.
	 */
	public static Map<CorporateStyleName, String> cssStylenameMap = new HashMap<CorporateStyleName, String>();
	static {
		cssStylenameMap.put(CorporateStyleName.TAGGEDTEXT_HEADING_1,"nm_portal_taggedText_heading1");
		cssStylenameMap.put(CorporateStyleName.TAGGEDTEXT_HEADING_2,"nm_portal_taggedText_heading2");
		cssStylenameMap.put(CorporateStyleName.TAGGEDTEXT_ADDED_TEXT,"nm_portal_taggedText_addedText");
		cssStylenameMap.put(CorporateStyleName.TAGGEDTEXT_EMPHASIS,"nm_portal_taggedText_emphasis");
		cssStylenameMap.put(CorporateStyleName.TAGGEDTEXT_STRONG_EMPHASIS,"nm_portal_taggedText_strongEmphasis");
		cssStylenameMap.put(CorporateStyleName.TAGGEDTEXT_ENTITY_NAME,"nm_portal_taggedText_entityName");
		cssStylenameMap.put(CorporateStyleName.TAGGEDTEXT_EXTERNAL_LINK,"nm_portal_taggedText_link");
		cssStylenameMap.put(CorporateStyleName.TAGGEDTEXT_INTERNAL_LINK,"nm_portal_taggedText_link");
		cssStylenameMap.put(CorporateStyleName.TAGGEDTEXT_IMAGE,"nm_portal_taggedText_image");
		cssStylenameMap.put(CorporateStyleName.TAGGEDTEXT_ORDERED_LIST,"");
		cssStylenameMap.put(CorporateStyleName.TAGGEDTEXT_UNORDERED_LIST,"");
		cssStylenameMap.put(CorporateStyleName.TAGGEDTEXT_TODO,"nm_portal_taggedText_todo");
		cssStylenameMap.put(CorporateStyleName.TAGGEDTEXT_SIGNATURE,"nm_portal_taggedText_signature");
	}

	/**
	 * Shorthand for a required attribute, since isOptional is false.
	 */
	final private static StyledTextValidationAttribute createAttribute(String name, StyledTextValidationAttributeType type, String value){
		return createAttribute(name, type, value, false);
	}
	
	final private static StyledTextValidationAttribute createAttribute(String name, StyledTextValidationAttributeType type, String value, boolean isOptional){
		StyledTextValidationAttribute result = new StyledTextValidationAttribute();
		result.setName(name);
		result.setType(type);
		result.setValue(value);
		result.setOptional(isOptional);
		return result;
	}
	
	/**
	 * The varargs are copied into a HashSet, so attributes equal under their equals collapse into
	 * one entry. No arguments gives an empty set.
	 */
	final private static StyledTextValidationStyle createStyle(CorporateStyleName name, String tag, StyledTextValidationAttribute... htmlAttributeSet){
		StyledTextValidationStyle result = new StyledTextValidationStyle();
		result.setHtmlAttributeSet(new HashSet<StyledTextValidationAttribute>(Arrays.asList(htmlAttributeSet)));
		result.setHtmlTag(tag);
		result.setName(name);
		return result;
	}
	
	/**
	 * Produces a span whose only attribute is a required class taken from cssStylenameMap.
	 */
	final private static StyledTextValidationStyle createSimpleCharacterStyle(CorporateStyleName name){
		return createStyle(name, HTML.Tag.SPAN.toString(),
				createAttribute(HTML.Attribute.CLASS.toString(), StyledTextValidationAttributeType.CLASSNAME, cssStylenameMap.get(name)));
	}
	
	
	/**
	 * Keyed by the tag name string from HTML.Tag.toString, such as "span" or "img". The lists come
	 * from Arrays.asList and are fixed-size.
	 */
	public static final Map<String,List<StyledTextValidationStyle>> styles;
	static{
		styles = new HashMap<String,List<StyledTextValidationStyle>>();
		
		// The six character styles need only their class. The external link also requires a full
		// URL in title. The internal link requires a resource id and allows an optional URL
		// segment in title.
		styles.put(HTML.Tag.SPAN.toString(), Arrays.asList(
				createSimpleCharacterStyle(CorporateStyleName.TAGGEDTEXT_HEADING_1)
				,createSimpleCharacterStyle(CorporateStyleName.TAGGEDTEXT_HEADING_2)
				,createSimpleCharacterStyle(CorporateStyleName.TAGGEDTEXT_ADDED_TEXT)
				,createSimpleCharacterStyle(CorporateStyleName.TAGGEDTEXT_EMPHASIS)
				,createSimpleCharacterStyle(CorporateStyleName.TAGGEDTEXT_ENTITY_NAME)
				,createSimpleCharacterStyle(CorporateStyleName.TAGGEDTEXT_STRONG_EMPHASIS)
				,createStyle(CorporateStyleName.TAGGEDTEXT_EXTERNAL_LINK,HTML.Tag.SPAN.toString(),
						createAttribute(HTML.Attribute.CLASS.toString(),StyledTextValidationAttributeType.CLASSNAME,cssStylenameMap.get(CorporateStyleName.TAGGEDTEXT_EXTERNAL_LINK)),
						createAttribute(HTML.Attribute.TITLE.toString(),StyledTextValidationAttributeType.FULL_URL, null)
						)
				,createStyle(CorporateStyleName.TAGGEDTEXT_INTERNAL_LINK,HTML.Tag.SPAN.toString(),
						createAttribute(HTML.Attribute.CLASS.toString(),StyledTextValidationAttributeType.CLASSNAME,cssStylenameMap.get(CorporateStyleName.TAGGEDTEXT_INTERNAL_LINK)),
						createAttribute("ec_tte_resid",StyledTextValidationAttributeType.RESSOURCE_ID, null),
						createAttribute(HTML.Attribute.TITLE.toString(),StyledTextValidationAttributeType.URL_SEGMENT, null,true)
						)
				));

		// An image requires its class and a resource id, while alt, src and title are optional.
		styles.put(HTML.Tag.IMG.toString(), Arrays.asList(
				createStyle(CorporateStyleName.TAGGEDTEXT_IMAGE,HTML.Tag.IMG.toString(),
						createAttribute(HTML.Attribute.ALT.toString(),StyledTextValidationAttributeType.ATTRIBUTE_TEXT, null, true),
						createAttribute(HTML.Attribute.CLASS.toString(),StyledTextValidationAttributeType.CLASSNAME, cssStylenameMap.get(CorporateStyleName.TAGGEDTEXT_IMAGE)),
						createAttribute("ec_tte_resid",StyledTextValidationAttributeType.RESSOURCE_ID, null),
						createAttribute(HTML.Attribute.SRC.toString(),StyledTextValidationAttributeType.URL_SEGMENT, null, true),
						createAttribute(HTML.Attribute.TITLE.toString(),StyledTextValidationAttributeType.ATTRIBUTE_TEXT, null, true)
						)
				));
	}
	
	
	/**
	 * Each create method starts from an empty builder, so input that appends nothing returns "".
	 */
	public static String createEmphasis(String text){ return addEmphasis(text,new StringBuilder()).toString(); }
	public static String createStrongEmphasis(String text){ return addStrongEmphasis(text,new StringBuilder()).toString(); }
	public static String createOrderedList(List<String> items) { return addOrderedList(items, new StringBuilder()).toString(); }
	public static String createUnorderedList(List<String> items) { return addUnorderedList(items, new StringBuilder()).toString(); }
	public static String createLineBreak() { return addLineBreak(new StringBuilder()).toString(); }
	
	
	
	public static StringBuilder addEmphasis(String text, StringBuilder result){
		return createStyleText(text,result,cssStylenameMap.get(CorporateStyleName.TAGGEDTEXT_EMPHASIS));
	}

	
	public static StringBuilder addStrongEmphasis(String text, StringBuilder result){
		return createStyleText(text,result,cssStylenameMap.get(CorporateStyleName.TAGGEDTEXT_STRONG_EMPHASIS));
	}
	
	
	/**
	 * Null or empty text leaves the builder unchanged. For example, text "x" with class
	 * "nm_portal_taggedText_emphasis" appends <span
	 * class='nm_portal_taggedText_emphasis'>x</span>. The text is inserted as given.
	 */
	private static StringBuilder createStyleText(String text, StringBuilder result, String className){
		result = (result == null) ? new StringBuilder() : result;
		return (text==null || text.length()==0) ? result 
				:  result
				.append("<")
				.append(HTML.Tag.SPAN.toString())
				.append(" class='")
				.append(className)
				.append("'>")
				.append(text)
				.append("</")
				.append(HTML.Tag.SPAN.toString())
				.append(">");
	}

	public static StringBuilder addOrderedList(List<String> items, StringBuilder result){ return createList(items,result,"ol"); }
	public static StringBuilder addUnorderedList(List<String> items, StringBuilder result){ return createList(items,result,"ul"); }
	/**
	 * Always appends exactly one <br>, even to a new builder.
	 */
	public static StringBuilder addLineBreak(StringBuilder result){ 
		result = (result == null) ? new StringBuilder() : result;
		return result.append("<br>"); 
	}

	
	/**
	 * Null items leave the builder unchanged, and null or empty entries are dropped. If nothing
	 * remains, no tags are written, so an empty <ol></ol> never appears. For example, ["a","","b"]
	 * with "ol" appends <ol><li>a</li><li>b</li></ol>.
	 */
	private static StringBuilder createList(List<String> items, StringBuilder result, String listTag){	
		result = (result == null) ? new StringBuilder() : result;
		if (items==null){ return result; }
		final ArrayList<String> cleanList = new ArrayList<String>();
		for (String text : items){
			if (text!=null && text.length()>0){ cleanList.add(text); }
		}
		if (cleanList.size()>0) {
			String item = "li";
			result.append("<").append(listTag).append(">");
			for (String text : cleanList) {
				result.append("<").append(item).append(">")
					.append(text)
					.append("</").append(item).append(">");
			}
			result.append("</").append(listTag).append(">");
		}
		
		return result;
	}
	

	
}
