package com.vivo.ic.channelreader;

import com.vivo.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Finds how an APK carries its channel tag: 2 = an entry in the APK signing block (V2ChannelReader),
 * 1 = a META-INF entry or the zip comment (V1ChannelReader), -1 = none.
 */
public final class ChannelReaderUtil {
    private static final int EOCD_SIG = 0x06054b50;
    private static final int EOCD_SIZE = 22;

    private ChannelReaderUtil() {
    }

    public static int getMode(File apk, String packageName) {
        if (apk == null || !apk.isFile()) {
            return -1;
        }
        if (V2ChannelReader.readChannl(apk, packageName).isRight()) {
            return 2;
        }
        if (V1ChannelReader.readChannel(apk, packageName).isRight()) {
            return 1;
        }
        return -1;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        ChannalInfo info = V2ChannelReader.readChannl(apk, packageName);
        return info.isRight() ? info : V1ChannelReader.readChannel(apk, packageName);
    }

    /** The End Of Central Directory record (with its comment) in little-endian order, or null if the file is no zip. */
    static ByteBuffer findEocd(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_SIZE) {
            return null;
        }
        int tail = (int) Math.min(length, EOCD_SIZE + 0xffff);
        byte[] bytes = new byte[tail];
        file.seek(length - tail);
        file.readFully(bytes);
        ByteBuffer buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        for (int pos = tail - EOCD_SIZE; pos >= 0; pos--) {
            if (buf.getInt(pos) == EOCD_SIG && (buf.getShort(pos + 20) & 0xffff) == tail - EOCD_SIZE - pos) {
                buf.position(pos);
                return buf.slice().order(ByteOrder.LITTLE_ENDIAN);
            }
        }
        return null;
    }
}
