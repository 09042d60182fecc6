/*
 * Maps command status codes 0x00 to 0x02 to constants with Chinese descriptions. describe takes a
 * raw int, so any other value yields an unknown-error text with the number in decimal; for
 * example, 5 gives 未知错误(5).
 */
package unnamed;

public enum CommandResult {
    CMD_SUCCESS(0x00),
    CMD_SYSTEM_FAILED(0x01),
    CMD_CONTENT_EXCEED(0x02);

    private int code;

    private CommandResult(int code) {
        this.code = code;
    }

    public static String describe(int code) {
        String result = null;
        switch (code) {
            case 0x00:
                result = "成功";
                break;
            case 0x01:
                result =  "文件系统错误";
                break;
            case 0x02:
                result = "内容长度超限";
                break;
            default:
                result = "未知错误(" + code + ")";
        }

        return result;
    }

    public int getCode() {
        return code;
    }
}
