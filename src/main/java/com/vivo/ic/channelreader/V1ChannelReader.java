/*
 * Builds a mode-1 ChannalInfo. It first scans zip entry names for the channel prefix and returns
 * at the first match, then falls back to the zip comment located through
 * ChannelReaderUtil.findEocd. Any exception is stored in the result rather than thrown, so callers
 * rely on isRight.
 */
package com.vivo.ic.channelreader;

import com.vivo.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads a channel tag that a v1 (jar) signed APK carries outside the signed content: the name of an entry
 * "META-INF/channel_TAG", or else the zip comment as UTF-8 text.
 */
public final class V1ChannelReader {
    static final String ENTRY_PREFIX = "META-INF/channel_";

    private V1ChannelReader() {
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        ChannalInfo info = new ChannalInfo(packageName, 1);
        try {
            ZipFile zip = new ZipFile(apk);
            try {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    // Requiring a name longer than the prefix rejects the bare prefix, so the tag
                    // found here is never empty; for example, META-INF/channel_abc gives abc.
                    if (name.startsWith(ENTRY_PREFIX) && name.length() > ENTRY_PREFIX.length()) {
                        info.setChannel(name.substring(ENTRY_PREFIX.length()));
                        return info;
                    }
                }
            } finally {
                zip.close();
            }
            RandomAccessFile file = new RandomAccessFile(apk, "r");
            try {
                ByteBuffer eocd = ChannelReaderUtil.findEocd(file);
                // In the End Of Central Directory record, the comment length is the unsigned
                // 16-bit value at offset 20 and the comment starts at offset 22; when no record is
                // found, it counts as having no comment.
                int commentLength = eocd == null ? 0 : eocd.getShort(20) & 0xffff;
                if (commentLength > 0) {
                    byte[] comment = new byte[commentLength];
                    eocd.position(22);
                    eocd.get(comment);
                    // trim drops surrounding whitespace, so an all-blank comment leaves an empty
                    // channel, which isRight rejects.
                    info.setChannel(new String(comment, "UTF-8").trim());
                }
            } finally {
                file.close();
            }
        } catch (Exception e) {
            info.mException = e;
        }
        return info;
    }
}
