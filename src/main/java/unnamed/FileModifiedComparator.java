package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * 文件修改排序工具
 * <br/>
 * <strong>参数为java.io.File</strong>
 */
final class FileModifiedComparator implements Comparator {

	/**
	 * Raw Comparator. Anything other than a File throws ClassCastException.
	 */
	@Override
	public int compare(Object object1, Object object2) {
		return compareLastModified((File) object1, (File) object2);
	}

	/**
	 * Descending by modification time, so newer files come first. Equal times return 0.
	 */
	public int compareLastModified(File file1, File file2) {
		if (file1.lastModified() < file2.lastModified()) {
			return 1;
		} else if (file1.lastModified() > file2.lastModified()) {
			return -1;
		} else {
			return 0;
		}
	}
}
