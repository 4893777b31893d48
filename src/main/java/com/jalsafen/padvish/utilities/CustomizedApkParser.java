/*
 * Reads a ZIP or APK file by hand: finds the End of Central Directory record, walks the central
 * directory and keeps metadata only for entries whose names fully match a regex, then opens a
 * stream over any kept entry on demand. findTargetEntries must run first; it fills a name-keyed
 * map of EntryMetadata and sets a parsed flag, after which further calls return null.
 * EntryMetadata.getInputStream seeks to the entry's local header, skips its name and extra field,
 * and wraps the data in a LimitedRawFileInputStream bounded by the compressed size, adding raw
 * inflation for deflated entries. Each opened stream owns its own RandomAccessFile, which is
 * closed when the stream is closed.
 */
package com.jalsafen.padvish.utilities;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;

public class CustomizedApkParser {

    private final String apkFilePath;
    private final String pattern;

    /**
     * Keyed by entry name, so a repeated name keeps the last record seen.
     */
    private final Map<String, EntryMetadata> targetEntriesInfo = new HashMap<>();
    /**
     * Set only after a full central-directory walk; exceptions leave it false so the parse can be
     * retried.
     */
    private boolean parsed = false;

    /**
     * Assembles four bytes little-endian, so bytes 50 4B 05 06 give 0x06054b50. Working in long
     * keeps values above Integer.MAX_VALUE positive.
     */
    private static long readUIntLE(RandomAccessFile raf) throws IOException {
        long b1 = raf.read();
        long b2 = raf.read();
        long b3 = raf.read();
        long b4 = raf.read();
        if (b1 == -1 || b2 == -1 || b3 == -1 || b4 == -1)
            throw new EOFException();
        return (b1 & 0xFF) | ((b2 & 0xFF) << 8) | ((b3 & 0xFF) << 16) | ((b4 & 0xFF) << 24);
    }


    /**
     * The buffer must hold four bytes from offset; unlike the file variant there is no end-of-data
     * check.
     */
    private static long readUIntLE(byte[] buffer, int offset) {
        long b1 = buffer[offset] & 0xFF;
        long b2 = buffer[offset + 1] & 0xFF;
        long b3 = buffer[offset + 2] & 0xFF;
        long b4 = buffer[offset + 3] & 0xFF;
        return (b1 | (b2 << 8) | (b3 << 16) | (b4 << 24));
    }

    public CustomizedApkParser(String apkFilePath, String pattern) {
        this.apkFilePath = apkFilePath;
        this.pattern = pattern;
    }

    public static InputStream openRawEntryStream(CustomizedApkParser parser, EntryMetadata metadata) throws IOException {
        return parser.getRawInputStreamForEntry(metadata);
    }

    /**
     * The EOCD record is at least 22 bytes and may be followed by a comment of up to 0xFFFF bytes,
     * so the scan runs backward from the last possible start down to that limit. A signature hit
     * is accepted only if the comment length at offset 20 makes the record end exactly at file
     * end, which rejects signature bytes that merely appear inside a comment. Example: a 1000-byte
     * file with no comment matches at 978, since 978 + 22 + 0 = 1000. Returns -1 when no candidate
     * fits.
     */
    private long findEocdOffset(RandomAccessFile raf) throws IOException {
        final long fileLength = raf.length();
        final long maxCommentLength = 0xFFFF;
        final long eocdMinSize = 22;
        long scanStart = Math.max(0, fileLength - maxCommentLength - eocdMinSize);
        byte[] signatureBuffer = new byte[4]; // Reusable buffer for signature check

        for (long offset = fileLength - eocdMinSize; offset >= scanStart; offset--) {
            raf.seek(offset);
            raf.readFully(signatureBuffer); // Read exactly 4 bytes

            // Use readUIntLE from byte array
            if (readUIntLE(signatureBuffer, 0) == 0x06054b50L) {

                // Potential EOCD found. Verify comment length consistency.
                raf.seek(offset + 20);
                int commentLength = readUShortLE(raf); // Use readUShortLE

                if (offset + eocdMinSize + commentLength == fileLength) {
                    return offset; // Valid EOCD found
                }
            }
        }
        return -1;
    }





    /**
     * The local header holds its signature at 0, name length at 26 and extra length at 28, with
     * data starting 30 bytes plus both lengths after it. These lengths are read from the local
     * header because they can differ from the central-directory copy. On success the
     * RandomAccessFile passes to the returned stream; on failure it is closed and the error
     * rethrown with the entry name.
     */
    private InputStream getRawInputStreamForEntry(EntryMetadata metadata) throws IOException {
        if (metadata == null) return null;

        RandomAccessFile raf_local = new RandomAccessFile(apkFilePath, "r");

        try {
            raf_local.seek(metadata.localHeaderOffset);
            long sig = readUIntLE(raf_local);
            if (sig != 0x04034b50L) {
                throw new IOException("LFH signature mismatch for entry " + metadata.getName() + " at offset " + metadata.localHeaderOffset);
            }

            raf_local.seek(metadata.localHeaderOffset + 26);
            int filenameLength = readUShortLE(raf_local);
            int extraFieldLength = readUShortLE(raf_local);
            long dataStartPos = metadata.localHeaderOffset + 30 + filenameLength + extraFieldLength;

            raf_local.seek(dataStartPos);
            return new LimitedRawFileInputStream(raf_local, metadata.compressedSize);

        } catch (IOException e) {
            try { raf_local.close(); } catch (IOException ignored) {}
            throw new IOException("Failed to get raw stream for " + metadata.getName() + ": " + e.getMessage(), e);
        }
    }


    /**
     * Two bytes little-endian, giving 0 to 65535.
     */
    private static int readUShortLE(RandomAccessFile raf) throws IOException {
        int b1 = raf.read();
        int b2 = raf.read();
        if (b1 == -1 || b2 == -1) throw new EOFException();
        return (b1 & 0xFF) | ((b2 & 0xFF) << 8);
    }

    /**
     * An inner, non-static class so getInputStream can reach the owning parser's file path.
     */
    public class EntryMetadata {
        final String name;
        final int compressionMethod;
        final long compressedSize;
        final long localHeaderOffset;

        public EntryMetadata(String name, int compressionMethod, long compressedSize, long localHeaderOffset) {
            this.name = name;
            this.compressionMethod = compressionMethod;
            this.compressedSize = compressedSize;
            this.localHeaderOffset = localHeaderOffset;
        }

        public long getCompressedSize() { return compressedSize; }

        public String getName() { return name; }

        /**
         * Returns null for methods other than stored or deflated, or on any failure; the caller
         * must close the stream. Deflated ZIP data has no zlib header, hence the nowrap Inflater,
         * and close also ends the inflater to release its native memory.
         */
        public InputStream getInputStream() {
            try {
                InputStream rawStream = openRawEntryStream(CustomizedApkParser.this, this);
                if (rawStream == null) return null;

                if (compressionMethod == ZipEntry.STORED) {
                    return rawStream;
                } else if (compressionMethod == ZipEntry.DEFLATED) {
                    final Inflater inflater = new Inflater(true); // nowrap=true
                    return new InflaterInputStream(rawStream, inflater) {
                        @Override
                        public void close() throws IOException {
                            try { super.close(); } finally { inflater.end(); }
                        }
                    };
                } else {
                    rawStream.close();
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
    }


    /**
     * Exposes at most limit bytes from the RandomAccessFile's current position and closes the file
     * when closed.
     */
    public static class LimitedRawFileInputStream extends InputStream {
        private final RandomAccessFile raf;
        private long remainingBytes;
        private boolean closed = false;

        public LimitedRawFileInputStream(RandomAccessFile raf, long limit) {
            this.raf = raf;
            this.remainingBytes = limit;
            // A null file is allowed only with a zero limit, and the stream then starts closed.
            if (raf == null && limit > 0) throw new IllegalArgumentException("RAF cannot be null for non-zero limit");
            if (raf == null) closed = true;
        }

        @Override
        public int read() throws IOException {
            if (closed) throw new IOException("Stream closed");
            if (remainingBytes <= 0) return -1;
            int data = raf.read();
            // Hitting the file's end before the limit ends the stream for later reads.
            if (data != -1) remainingBytes--;
            else remainingBytes = 0;
            return data;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (closed) throw new IOException("Stream closed");
            Objects.requireNonNull(b);
            if (off < 0 || len < 0 || len > b.length - off) throw new IndexOutOfBoundsException();
            if (len == 0) return 0;

            if (remainingBytes <= 0) return -1;

            // Each request is clamped to the bytes left, so reads never run past the entry's data.
            int bytesToRead = (int) Math.min(len, remainingBytes);
            int bytesRead = raf.read(b, off, bytesToRead);

            if (bytesRead > 0) {
                remainingBytes -= bytesRead;
            } else if (bytesRead == -1) {
                remainingBytes = 0;
            }
            return bytesRead;
        }

        @Override
        public long skip(long n) throws IOException {
            if (closed) throw new IOException("Stream closed");
            if (n <= 0) return 0;
            long toSkip = Math.min(n, remainingBytes);
            int skipped = raf.skipBytes((int) toSkip);
            if (skipped > 0) {
                remainingBytes -= skipped;
            }
            return skipped;
        }

        @Override
        public int available() {
            // Reports the remaining limit, capped at Integer.MAX_VALUE, not the bytes left in the
            // file.
            return closed || remainingBytes <= 0 ? 0 : (int) Math.min(Integer.MAX_VALUE, remainingBytes);
        }

        @Override
        public void close() throws IOException {
            // Closing twice is harmless; only the first call closes the file.
            if (!closed) {
                closed = true;
                if(raf != null) raf.close();
            }
        }
    }

    /**
     * Each central-directory record has a 46-byte fixed part: compression method at 10, compressed
     * size at 20, name, extra and comment lengths at 28, 30 and 32, local header offset at 42, and
     * the name from 46. Example: a record with a 20-byte name and no extra or comment puts the
     * next record 66 bytes later. Only matching entries get a metadata object.
     */
    public Map<String, EntryMetadata> findTargetEntries() throws IOException {
        if (parsed) {
            return null;
        }
        targetEntriesInfo.clear();

        File file = new File(apkFilePath);
        if (!file.exists() || !file.isFile()) {
            throw new IOException("File not found or is not a file: " + apkFilePath);
        }
        // 22 bytes is the minimum EOCD size, the smallest possible archive.
        if (file.length() < 22) {
            throw new IOException("File too small to be a valid ZIP archive.");
        }

        try (RandomAccessFile raf_local = new RandomAccessFile(file, "r")) {
            final long eocdOffset = findEocdOffset(raf_local);
            if (eocdOffset == -1) throw new IOException("End of Central Directory record not found.");

            // EOCD fields: entry count at 10, directory size at 12, directory offset at 16.
            raf_local.seek(eocdOffset + 16);
            long centralDirectoryOffset = readUIntLE(raf_local);
            raf_local.seek(eocdOffset + 12);
            long centralDirectorySize = readUIntLE(raf_local);
            raf_local.seek(eocdOffset + 10);
            int totalEntries_eocd = readUShortLE(raf_local);

            // The central directory must lie wholly before the EOCD record.
            if (centralDirectoryOffset < 0 || centralDirectoryOffset >= eocdOffset || centralDirectoryOffset + centralDirectorySize > eocdOffset)
                throw new IOException("Invalid Central Directory offset/size in EOCD.");

            long currentCdEntryOffset = centralDirectoryOffset;
            final long endOfCDOffset = centralDirectoryOffset + centralDirectorySize;

            for (int i = 0; i < totalEntries_eocd; i++) {
                // Stops early once fewer than 46 bytes of directory remain, even if the EOCD count
                // promises more.
                if (currentCdEntryOffset + 46 > endOfCDOffset) {
                    break;
                }

                raf_local.seek(currentCdEntryOffset);
                if (readUIntLE(raf_local) != 0x02014b50L) {
                    throw new IOException("Invalid CDFH signature at entry " + i);
                }

                raf_local.seek(currentCdEntryOffset + 28);
                int filenameLength = readUShortLE(raf_local);
                raf_local.seek(currentCdEntryOffset + 30);
                int extraFieldLength = readUShortLE(raf_local);
                raf_local.seek(currentCdEntryOffset + 32);
                int commentLength = readUShortLE(raf_local);

                if (currentCdEntryOffset + 46 + filenameLength > endOfCDOffset) {
                    throw new IOException("Invalid filename length for entry " + i + ", exceeds CD boundary.");
                }

                raf_local.seek(currentCdEntryOffset + 46);
                byte[] nameBytes = new byte[filenameLength];
                raf_local.readFully(nameBytes);
                // Names are decoded as UTF-8 whatever the entry's flags say.
                String entryName = new String(nameBytes, StandardCharsets.UTF_8);


                // matches requires the whole name to fit the pattern, so "classes.dex" does not
                // match "classes".
                if (Pattern.compile(pattern).matcher(entryName).matches()) {
                    raf_local.seek(currentCdEntryOffset + 10);
                    int compressionMethod = readUShortLE(raf_local);
                    raf_local.seek(currentCdEntryOffset + 20);
                    long compressedSize = readUIntLE(raf_local);
                    raf_local.seek(currentCdEntryOffset + 42);
                    long localHeaderOffset = readUIntLE(raf_local);

                    EntryMetadata metadata = new EntryMetadata(entryName, compressionMethod, compressedSize, localHeaderOffset);
                    targetEntriesInfo.put(entryName, metadata);
                }

                long nextEntryOffsetInCd = currentCdEntryOffset + 46 + filenameLength + extraFieldLength + commentLength;
                currentCdEntryOffset = nextEntryOffsetInCd;

                if (nextEntryOffsetInCd <= (currentCdEntryOffset - (46 + filenameLength + extraFieldLength + commentLength))) {
                    throw new IOException("Invalid entry size calculated for entry " + i + ". Possible corruption.");
                }
            }
        }
        parsed = true;
        return this.targetEntriesInfo;
    }
}
