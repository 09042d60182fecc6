/*
 * Base for objects backed by a TLV container made per instance. putTlv replaces any earlier value
 * for a tag, getTlv and removeTlv act on the container directly, selectTlvs copies chosen tags
 * into a new container, and dump renders every element. collectTags and getTagSet read
 * EmvTagDefined annotations by reflection to list the tag numbers a class declares.
 */
package unnamed;

import com.newland.mtype.module.common.emv.EmvTagDefined;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tlv对象实体基类
 */
public abstract class TlvEntity {
	private TlvContainer tlvData = CryptoUtil2.createTlvContainer();

	/**
	 * 收集类中以EmvTagDefined标注的Tag
	 *
	 * @param clazz
	 * @return Tag集合
	 */
	public static Set<Integer> collectTags(
			final Class<? extends TlvEntity> clazz) {

		// getDeclaredFields covers only the given class, not inherited fields, so tags declared in
		// a superclass are left out; the HashSet drops duplicate tag numbers.
		Field[] fields = clazz.getDeclaredFields();
		Set<Integer> tags = new HashSet<Integer>();
		for (Field field : fields) {
			EmvTagDefined emvTagDefined = field
					.getAnnotation(EmvTagDefined.class);
			if (emvTagDefined != null) {
				tags.add(emvTagDefined.tag());
			}
		}

		return tags;
	}

	/**
	 * 获取指定的Tag数据,返回新的TLV容器
	 *
	 * @param tags
	 * @return
	 */
	public TlvContainer selectTlvs(final List<Integer> tags) {
		TlvContainer selectedTlvs = CryptoUtil2.createTlvContainer();

		// Tags with no value, or whose lookup throws, are skipped, so the result may hold fewer
		// tags than requested; a null list throws.
		for (Integer tag : tags) {
			try {
				byte[] value = tlvData.getBytes(tag);
				if (value != null) {
					selectedTlvs.addBytes(tag, value);
				}
			} catch (Exception e) {
				continue;
			}
		}
		return selectedTlvs;
	}

	/**
	 * 添加Tag数据，已存在时先移除
	 *
	 * @param tag
	 * @param value
	 */
	public void putTlv(int tag, byte[] value) {

		// Removing first means a repeated put leaves a single entry with the latest value.
		if (tlvData.contains(tag)) {
			tlvData.removeByTag(tag);
		}

		tlvData.addBytes(tag, value);

	}

	/**
	 * 获取Tag数据
	 *
	 * @param tag
	 */
	public byte[] getTlv(int tag) {
		return tlvData.getBytes(tag);
	}

	/**
	 * 删除Tag数据，将其移除TLV容器
	 *
	 * @param tag
	 */
	public void removeTlv(int tag) {
		tlvData.removeByTag(tag);
	}

	public TlvContainer getTlvData() {
		return tlvData;
	}

	/**
	 * 获取TAG列表
	 */
	public Set<Integer> getTagSet() {

		return collectTags(getClass());
	}

	/**
	 * 全部tlv拼接返回
	 */
	public String dump() {
		String result = null;
		if (tlvData != null) {

			Enumeration<TlvElement> elements = tlvData.elements();
			StringBuilder sb = new StringBuilder();
			// With no elements the result is an empty string; every entry, including the last,
			// ends in a comma.
			while (elements.hasMoreElements()) {
				TlvElement elem = elements.nextElement();
				try {
					// Example: tag 0x9F06 gives "9f06:" then the hex of its value and a comma;
					// toHexString writes lowercase digits with no leading zeros.
					sb.append(Integer.toHexString(elem.getTag()) + ":"
							+ HexUtil.toHex(elem.getValue()) + ",");

				} catch (Exception e) {
					// A failing element adds its tag in decimal and the error message, and the
					// dump goes on with the next element.
					sb.append("failed at " + elem.getTag() + ":" + e.getMessage()
							+ ",");
				}
			}
			result = sb.toString();
		}
		return result;
	}
}
