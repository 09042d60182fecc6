/*
 * Request carrying a file handle, an offset and a mode, all plain ints fixed in the constructor,
 * with a nested response that adds no fields. FileStorage.seek sends it with mode 1 and discards
 * the response.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 对由 FileOpenRequest命令所打开的指定文件 句柄进行读写偏移，记录指针位置发生变化<br>
 * <pre>
 * <b>功能码</b><code>-63</code><b>子功能码</b><code>	5</code><br>
 * </pre>
 */
@d(a = {(byte) -63, (byte) 5}, b = FileSeekRequest.FileSeekResponse.class)
public class FileSeekRequest extends BaseCmd {
    /**
     * 文件句柄
     */
    @i(a = "文件句柄", b = 0, d = 2, e = 2, h = TimeoutCodec.class)
    int handle;
    /**
     * 位移数
     */
    @i(a = "位移数", b = 1, d = 2, e = 2, h = TimeoutCodec.class)
    int offset;
    /**
     * 偏移模式
     */
    @i(a = "偏移模式", b = 2, d = 1, e = 1, h = IntCodec.class)
    int mode;

    // Arguments are stored unchecked, in the order handle, offset, mode.
    public FileSeekRequest(int handle, int offset, int mode) {
        super();
        this.handle = handle;
        this.offset = offset;
        this.mode = mode;
    }

    @k
    public static class FileSeekResponse extends BaseCmdResult {
    }

}
