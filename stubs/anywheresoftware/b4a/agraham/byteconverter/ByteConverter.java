// Stand-in for the B4A runtime library's byte converter, which no registry serves: hex and string conversions.
package anywheresoftware.b4a.agraham.byteconverter;

import java.nio.charset.Charset;

public class ByteConverter {
    public byte[] HexToBytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    public String HexFromBytes(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02X", b & 0xff));
        return sb.toString();
    }

    public String StringFromBytes(byte[] bytes, String encoding) {
        return new String(bytes, Charset.forName(encoding));
    }

    public byte[] StringToBytes(String text, String encoding) {
        return text.getBytes(Charset.forName(encoding));
    }
}
