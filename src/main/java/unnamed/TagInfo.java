package unnamed;

/** TLV中的节点描述 */
public interface TagInfo {
    /** 获取Tag的数值 */
    int getTag();

    /** 获取Tag的名称 */
    String getName();

    /** 获取Value的编码格式 */
    ValueFormat getValueFormat();

    /** 获取Tag的分类 */
    TagClass getTagClass();

    /** 获取Tag的构造形式 */
    TagForm getTagForm();

    /** 获取长度类型 {@code LengthType} */
    LengthType getLengthType();

    /** 获取长度的最小值 */
    int getMinLength();

    /** 获取长度的最大值 */
    int getMaxLength();

    /** 获取定长的长度 */
    int getLength();

    /** 是否必须 */
    boolean isRequired();

    /** 是否敏感 */
    boolean isSensitive();
}
