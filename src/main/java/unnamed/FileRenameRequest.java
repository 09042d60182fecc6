/*
 * Request carrying an original and a new file name, set together in the constructor, with a nested
 * response that adds no fields.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

/**
 * 重命名文件，参数为原文件名和新文件名
 */
@d(a = {(byte) -63, (byte) 9}, b = FileRenameRequest.FileRenameResponse.class)
public class FileRenameRequest extends BaseCmd {

    @i(a = "原文件名", b = 0, d = 128, h = StringCodec.class)
    String originalName; // 原文件名称

    @i(a = "新文件名", b = 1, d = 128, h = StringCodec.class)
    String newName; // 新文件名称

    // Argument order matters: the first string fills originalName and the second fills newName,
    // and neither is checked.
    public FileRenameRequest(String originalName, String newName) {
        super();
        this.originalName = originalName;
        this.newName = newName;
    }

    @k
    public static class FileRenameResponse extends BaseCmdResult {
    }

}
