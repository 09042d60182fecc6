/*
 * Class of a TLV tag as given by TagInfo.getTagClass; the four values match the ASN.1 BER tag
 * classes.
 */
package unnamed;

/**
 * TAG类型枚举<br/>
 */

public enum TagClass {
	UNIVERSAL,
	APPLICATION,
	CONTEXT_SPECIFIC,
	PRIVATE
}
