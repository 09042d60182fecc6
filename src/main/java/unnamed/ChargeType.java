package unnamed;

/**
 * @ClassName ChargeType
 */
public enum ChargeType {
    /**
     * 未插入
     */
    UNCHARGED,
    /**
     * 通过USB线充电
     */
    CHARGE_OVER_USB,
    /**
     * 快速充电器充电(通过USB线连接)
     */
    QUICK_CHARGER_OVER_USB,
    /**
     * 通过适配器充电
     */
    CHARGE_OVER_ADAPTER
}
