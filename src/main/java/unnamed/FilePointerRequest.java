/*
 * Request carrying an open file handle, whose nested response returns a position as an int.
 * FileStorage.getPosition sends it with the handle it got when the file was opened.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 用于获取指定 文件的当前指针值信息。<br>
 * <pre>
 * <b>功能码</b><code>-63</code><b>子功能码</b><code> 10</code><br>
 * </pre>
 */
@d(a = {(byte) -63, (byte) 10}, b = FilePointerRequest.FilePointerResponse.class)
public class FilePointerRequest extends BaseCmd {
    /**
     * 文件句柄
     */
    @i(a = "文件句柄", b = 0, d = 2, e = 2, h = TimeoutCodec.class)
    int handle;


    // FileStorage passes the handle from FileOpenResponse.getFileHandle here; nothing in this
    // class checks it.
    public FilePointerRequest(int handle) {
        super();
        this.handle = handle;
    }


    @k
    public static class FilePointerResponse extends BaseCmdResult {
        /**
         * 指针位置
         */
        @i(a = "指针位置", b = 0, d = 2, e = 2, h = TimeoutCodec.class)
        int position;


        public int getPosition() {
            return position;
        }

    }

}
