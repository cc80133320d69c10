/*
 * Finds the central directory through the EOCD record, checks the 24-byte footer just before it
 * and scans the ID-value pairs for the channel id. The matching value is returned as a buffer that
 * readChannl decodes into a string. A malformed block throws IOException, which readChannl stores
 * in its mode-2 ChannalInfo. A file with no signing block or no matching pair simply leaves the
 * channel unset.
 */
package com.vivo.ic.channelreader;

import com.vivo.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a channel tag from the APK Signing Block (v2/v3 signed APKs): the UTF-8 value of the ID-value pair
 * CHANNEL_ID. The block sits right before the central directory and ends with its size and "APK Sig Block 42".
 */
public final class V2ChannelReader {
    public static final int CHANNEL_ID = 0x6368616e;
    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;

    private V2ChannelReader() {
    }

    public static ChannalInfo readChannl(File apk, String packageName) {
        ChannalInfo info = new ChannalInfo(packageName, 2);
        try {
            RandomAccessFile file = new RandomAccessFile(apk, "r");
            try {
                ByteBuffer value = findValue(file, CHANNEL_ID);
                if (value != null) {
                    byte[] bytes = new byte[value.remaining()];
                    value.get(bytes);
                    info.setChannel(new String(bytes, "UTF-8"));
                }
            } finally {
                file.close();
            }
        } catch (Exception e) {
            info.mException = e;
        }
        return info;
    }

    private static ByteBuffer findValue(RandomAccessFile file, int id) throws IOException {
        ByteBuffer eocd = ChannelReaderUtil.findEocd(file);
        if (eocd == null) {
            return null;
        }
        // Offset 16 of the EOCD record holds the central directory's start offset; the mask reads
        // it as an unsigned 32-bit value.
        long cdOffset = eocd.getInt(16) & 0xffffffffL;
        // Fewer than 32 bytes before the central directory cannot hold both the block's leading
        // 8-byte size and the 24-byte footer.
        if (cdOffset < 32) {
            return null;
        }
        ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(cdOffset - 24);
        file.readFully(footer.array());
        // The footer holds the 8-byte block size first, followed by the two magic halves at
        // offsets 8 and 16.
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            return null;
        }
        long blockSize = footer.getLong(0);
        // The size counts everything after the block's leading size field, so the block starts at
        // cdOffset - blockSize - 8, which must not be negative; the int cap keeps the allocation
        // below castable.
        if (blockSize < 24 || blockSize > cdOffset - 8 || blockSize > Integer.MAX_VALUE) {
            throw new IOException("bad APK signing block size " + blockSize);
        }
        // pairs lie between the leading size field and the footer
        ByteBuffer pairs = ByteBuffer.allocate((int) blockSize - 24).order(ByteOrder.LITTLE_ENDIAN);
        // For example, cdOffset 1000 and blockSize 524 read 500 bytes starting at offset 476,
        // ending at 976 where the footer begins.
        file.seek(cdOffset - blockSize);
        file.readFully(pairs.array());
        // Each pair starts with an 8-byte length and a 4-byte id, so 12 bytes are needed to read a
        // header; the length covers the id and the value.
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                throw new IOException("bad APK signing block entry");
            }
            // next is computed before the id is read, because the length counts from just after
            // the length field.
            int next = pairs.position() + (int) length;
            if (pairs.getInt() == id) {
                ByteBuffer value = pairs.slice();
                // The slice starts after the id, so the value is length - 4 bytes long; for
                // example, a length of 10 gives a 6-byte value.
                value.limit((int) length - 4);
                return value;
            }
            pairs.position(next);
        }
        return null;
    }
}
