/*
 * Request with no parameters whose nested response holds used and free space as ints and derives
 * the total from them.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 获取磁盘空间信息，返回已使用磁盘空间大小和未使用磁盘空间大小
 */
@d(a = {(byte) -63, (byte) 11}, b = DiskSpaceRequest.DiskSpaceResponse.class)
public class DiskSpaceRequest extends BaseCmd {


    @k
    public static class DiskSpaceResponse extends BaseCmdResult {
        // 使用磁盘空间
        @i(a = "使用磁盘空间", b = 0, d = 8, e = 8, h = LongCodec.class)
        private int usedSpace;

        // 未使用磁盘空间
        @i(a = "未使用磁盘空间", b = 0, d = 8, e = 8, h = LongCodec.class)
        private int freeSpace;


        public int getUsedSpace() {
            return usedSpace;
        }


        public int getFreeSpace() {
            return freeSpace;
        }

        /**
         * The total is not read from the response but computed as used plus free: for example, 300
         * + 700 gives 1000.
         */
        public int getTotalSpace() {
            return usedSpace + freeSpace;
        }
    }
}
