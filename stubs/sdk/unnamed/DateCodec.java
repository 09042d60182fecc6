package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the card-reader maker's time field codec (the SDK is not served): fourteen ASCII
 * digits, yyyyMMddHHmmss.
 */
public class DateCodec implements ByteCodec2 {
    @Override
    public Object decode(byte[] buffer, int offset, int length) throws ParseException {
        return format().parse(new String(buffer, offset, length, java.nio.charset.StandardCharsets.US_ASCII));
    }

    @Override
    public byte[] encode(Object obj) {
        return format().format((Date) obj).getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    }
}
