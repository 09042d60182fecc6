/*
 * Reformats an EditText into groups of four characters separated by single spaces while keeping
 * the cursor near where the user was typing. beforeTextChanged records the old length and how many
 * spaces there were, onTextChanged copies the new text and decides whether a rewrite is due, and
 * afterTextChanged rebuilds the spacing and writes the text back. The pending flag also absorbs
 * the watcher's own setText call.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.gartenix.quicka.activity.AddRemindActivity;

/**
 * 分组文本编辑框内容监听:<br/>
 * 对输入的文本自动每4位用空格分隔开.
 */
public class GroupSpacingWatcher implements TextWatcher{
    final AddRemindActivity activity;
    final EditText input;
    int lastLength;
    int currentLength;
    /**
     * True between deciding to reformat and finishing it; while it is set, the nested callbacks
     * caused by setText do nothing.
     */
    boolean pending;
    int cursor;
    /**
     * Holds a copy of the current text that afterTextChanged strips and re-spaces.
     */
    private StringBuffer buffer;
    private char[] chars;
    /**
     * Spaces in the text before the edit, compared later with the spaces inserted to shift the
     * cursor.
     */
    int spaceCount;

    public GroupSpacingWatcher(AddRemindActivity activity, EditText input){
        this.activity = activity;
        this.input = input;
        lastLength = 0;
        currentLength = 0;
        pending = false;
        cursor = 0;
        buffer = new StringBuffer();
        spaceCount = 0;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastLength = s.length();

        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ')
                spaceCount++;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentLength = s.length();

        buffer.append(s.toString());

        // No rewrite is done when the length is unchanged or the text is three characters or
        // shorter. It is also skipped on the nested call from setText, where pending is cleared
        // and the method returns.
        if (currentLength == lastLength || currentLength <= 3 || pending) {
            pending = false;
            return;
        }

        pending = true;
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (pending) {
            cursor = input.getSelectionEnd();
            int index = 0;
            int spaceLength = 0;// 插入的空格数
            // First every space is removed, so any earlier grouping is discarded.
            while (index < buffer.length()) {
                if (buffer.charAt(index) == ' ') {
                    buffer.deleteCharAt(index);
                } else {
                    index++;
                }
            }
            int index2 = 0;
            while (index2 < buffer.length()) {
                // A space goes at every index where index % 5 == 4, i.e. after each run of four.
                // For example, "123456789" becomes "1234 5678 9", with no trailing space after a
                // complete group.
                if (index2 % 5 == 4) {
                    buffer.insert(index2, ' ');
                    spaceLength++;
                }
                index2++;
            }
            // The cursor moves forward by the number of newly added spaces. For example, typing a
            // fifth digit into "1234" gives "1234 5", and the cursor goes from 5 to 6.
            if (spaceLength > spaceCount)
                cursor += (spaceLength - spaceCount);


            chars = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), chars, 0);
            String str = buffer.toString();
            if (cursor > str.length()) {
                cursor = str.length();
            } else if (cursor < 0) {
                cursor = 0;
            }
            // This setText re-enters the watcher while pending is still true, which the check in
            // onTextChanged relies on.
            input.setText(str);
            Editable etable = input.getText();
            Selection.setSelection(etable, cursor);
            pending = false;
        }
    }
}
