/*
 * Request carrying a file path name, with a nested response that reports the file's length as an
 * int. FileStorage.getLength builds it from the name the file was opened with, not from an open
 * handle.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * <pre>
 * 用于读取某个文件的长度
 * <b>功能码</b><code>-63</code><b>子功能码</b><code>  6</code><br>
 * </pre>
 */

@d(a = {(byte) -63, (byte) 6}, b = FileLengthRequest.FileLengthResponse.class)
public class FileLengthRequest extends BaseCmd {
    /**
     * 文件路径名
     */
    @i(a = "文件名称", b = 0, d = 128, h = StringCodec.class)
    String fileName;


    public FileLengthRequest(String filePathName) {
        super();
        this.fileName = filePathName;
    }


    @k
    public static class FileLengthResponse extends BaseCmdResult {
        /**
         * 文件长度
         */
        @i(a = "文件长度", b = 0, d = 8, e = 8, h = LongCodec.class)
        int length;


        /**
         * Returns 0 if the response field was never filled.
         */
        public int getLength() {
            return length;
        }

    }

}
