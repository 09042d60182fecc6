/*
 * Carries three enum choices, a CharsetType, a TextScale and a ScaleAxis, and pairs each one
 * through @i with its own EnumCodec subclass. The constructor stores all three unchanged.
 * LanguageMarker, with no members, is the class given as b in @d.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

@d(a = {27, 83}, b = CharsetCommand.LanguageMarker.class)
public class CharsetCommand extends BaseCmd {
    // Passes CharsetType and an empty byte table to EnumCodec. KeyTypeCodec and PinFormatCodec
    // below follow the same pattern for TextScale and ScaleAxis.
    public static class LanguageTypeCodec extends EnumCodec {
	public LanguageTypeCodec() {
	    super(CharsetType.class, new byte[][]{});
	}
    }

    public static class KeyTypeCodec extends EnumCodec {
	public KeyTypeCodec() {
	    super(TextScale.class, new byte[][]{});
	}
    }

    public static class PinFormatCodec extends EnumCodec {
	public PinFormatCodec() {
	    super(ScaleAxis.class, new byte[][]{});
	}
    }

    public CharsetCommand(CharsetType languageFlag, TextScale keyType, ScaleAxis pinFormat) {
	this.languageFlag = languageFlag;
	this.keyType = keyType;
	this.pinFormat = pinFormat;
    }

    //中文/西文标识
    @i(a = "中文/西文标识", b = 0, d = 1, e = 1, h = LanguageTypeCodec.class)
    private CharsetType languageFlag;

    @i(a = "", b = 1, d = 1, e = 1, h = KeyTypeCodec.class)
    private TextScale keyType;

    @i(a = "", b = 2, d = 1, e = 1, h = PinFormatCodec.class)
    private ScaleAxis pinFormat;

    @k
    public static class LanguageMarker extends BaseCmdResult {
    }
}
