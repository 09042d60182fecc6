/*
 * TlvEntity subclass whose fields each carry an EmvTagDefined annotation giving an EMV tag number.
 * TlvEntity.collectTags reads these by reflection, so getTagSet on an EmvData returns these 19 tag
 * numbers. The getters and setters here only touch the fields; nothing in this class copies them
 * into the inherited TLV container, which putTlv and getTlv handle separately.
 */
package unnamed;

import com.newland.mtype.module.common.emv.EmvTagDefined;

/**
 * EMV数据
 */
public class EmvData extends TlvEntity {
	/**
	 * Only this field is protected. collectTags on a subclass sees just that subclass's own
	 * declared fields, not these.
	 */
	@EmvTagDefined(tag = 0x9F06)
	protected byte[] tag9F06;
	@EmvTagDefined(tag = 0x9F46)
	private byte[] tag9F46;
	/**
	 * The Integer fields (DF01, DF16, DF17, DF18, DF24, DF25) hold numbers rather than bytes and
	 * are null until set.
	 */
	@EmvTagDefined(tag = 0xDF01)
	private Integer tagDF01;
	@EmvTagDefined(tag = 0x9F09)
	private byte[] tag9F09;
	@EmvTagDefined(tag = 0xDF11)
	private byte[] tagDF11;
	@EmvTagDefined(tag = 0xDF12)
	private byte[] tagDF12;
	@EmvTagDefined(tag = 0xDF13)
	private byte[] tagDF13;
	@EmvTagDefined(tag = 0x9F1B)
	private byte[] tag9F1B;
	@EmvTagDefined(tag = 0xDF15)
	private byte[] tagDF15;
	@EmvTagDefined(tag = 0xDF16)
	private Integer tagDF16;
	@EmvTagDefined(tag = 0xDF17)
	private Integer tagDF17;
	@EmvTagDefined(tag = 0xDF14)
	private byte[] tagDF14;
	@EmvTagDefined(tag = 0xDF18)
	private Integer tagDF18;
	@EmvTagDefined(tag = 0x9F7B)
	private byte[] tag9F7B;
	@EmvTagDefined(tag = 0xDF19)
	private byte[] tagDF19;
	@EmvTagDefined(tag = 0xDF20)
	private byte[] tagDF20;
	@EmvTagDefined(tag = 0xDF21)
	private byte[] tagDF21;
	@EmvTagDefined(tag = 0xDF24)
	private Integer tagDF24;
	@EmvTagDefined(tag = 0xDF25)
	private Integer tagDF25;

	public void setTagDF01(Integer tagDF01) {
		this.tagDF01 = tagDF01;
	}

	/**
	 * Setters store the array reference they are given without copying it.
	 */
	public void setTag9F06(byte[] tag9F06) {
		this.tag9F06 = tag9F06;
	}

	public void setTag9F46(byte[] tag9F46) {
		this.tag9F46 = tag9F46;
	}

	/**
	 * Returns the stored reference, so changes made through it are visible in this object.
	 */
	public byte[] getTag9F06() {
		return tag9F06;
	}

	public Integer getTagDF01() {
		return tagDF01;
	}

	public void setTagDF16(Integer tagDF16) {
		this.tagDF16 = tagDF16;
	}

	public void setTag9F09(byte[] tag9F09) {
		this.tag9F09 = tag9F09;
	}

	public void setTagDF17(Integer tagDF17) {
		this.tagDF17 = tagDF17;
	}

	public void setTagDF11(byte[] tagDF11) {
		this.tagDF11 = tagDF11;
	}

	public byte[] getTag9F09() {
		return tag9F09;
	}

	public void setTagDF18(Integer tagDF18) {
		this.tagDF18 = tagDF18;
	}

	public void setTagDF12(byte[] tagDF12) {
		this.tagDF12 = tagDF12;
	}

	public byte[] getTagDF11() {
		return tagDF11;
	}

	public void setTagDF24(Integer tagDF24) {
		this.tagDF24 = tagDF24;
	}

	public void setTagDF13(byte[] tagDF13) {
		this.tagDF13 = tagDF13;
	}

	public byte[] getTagDF12() {
		return tagDF12;
	}

	public void setTagDF25(Integer tagDF25) {
		this.tagDF25 = tagDF25;
	}

	public void setTag9F1B(byte[] tag9F1B) {
		this.tag9F1B = tag9F1B;
	}

	public byte[] getTagDF13() {
		return tagDF13;
	}

	public void setTagDF15(byte[] tagDF15) {
		this.tagDF15 = tagDF15;
	}

	public byte[] getTag9F1B() {
		return tag9F1B;
	}

	public void setTagDF14(byte[] tagDF14) {
		this.tagDF14 = tagDF14;
	}

	public byte[] getTagDF15() {
		return tagDF15;
	}

	public void setTag9F7B(byte[] tag9F7B) {
		this.tag9F7B = tag9F7B;
	}

	public Integer getTagDF16() {
		return tagDF16;
	}

	public void setTagDF19(byte[] tagDF19) {
		this.tagDF19 = tagDF19;
	}

	public Integer getTagDF17() {
		return tagDF17;
	}

	public void setTagDF20(byte[] tagDF20) {
		this.tagDF20 = tagDF20;
	}

	public byte[] getTagDF14() {
		return tagDF14;
	}

	public void setTagDF21(byte[] tagDF21) {
		this.tagDF21 = tagDF21;
	}

	public Integer getTagDF18() {
		return tagDF18;
	}

	public byte[] getTag9F7B() {
		return tag9F7B;
	}

	public byte[] getTagDF19() {
		return tagDF19;
	}

	public byte[] getTagDF20() {
		return tagDF20;
	}

	public byte[] getTagDF21() {
		return tagDF21;
	}

	public Integer getTagDF24() {
		return tagDF24;
	}

	public Integer getTagDF25() {
		return tagDF25;
	}
}
