/*
 * Walks a GIF byte stream in a ByteBuffer and fills a GifHeaderData with the screen size, global
 * color table, background color and one GifFrameHeader per image. It reads the six-byte signature
 * and the screen descriptor, then loops over blocks until the trailer or an error. It reads
 * graphic control and looping extensions and skips image data rather than decoding it. The read
 * helpers report failure by setting header.status to 1 instead of throwing, so a truncated stream
 * yields a partial header flagged as failed. Both buffer and header must be assigned before
 * parseHeader runs.
 */
package app.gif.parser;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class GifHeaderParser {
    /**
     * Scratch space for one data sub-block. A size byte is at most 255, so a sub-block always
     * fits; blockSize holds the length of the last sub-block read.
     */
    public final byte[] block = new byte[256];
    public int blockSize = 0;
    public GifHeaderData header;
    public ByteBuffer buffer;

    /**
     * Zero is the only success status, and every failure path in this class writes 1.
     */
    public final boolean hasError() {
        return this.header.status != 0;
    }

    /**
     * Returns the same header object it fills. If that header is already flagged, it comes back
     * untouched and nothing is read.
     */
    public final GifHeaderData parseHeader() {
        if (this.buffer == null) {
            throw new IllegalStateException("You must call setData() before parseHeader()");
        }
        if (hasError()) {
            return this.header;
        }
        StringBuilder signature = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            signature.append((char) readByte());
        }
        // Only the first three characters are checked, so the three version characters are read
        // but never compared. A non-GIF stream is flagged here and skips the block loop.
        if (!signature.toString().startsWith("GIF")) {
            this.header.status = 1;
        } else {
            // getShort reads in the buffer's own byte order, which this class does not set.
            this.header.width = this.buffer.getShort();
            this.header.height = this.buffer.getShort();
            int packedFields = readByte();
            GifHeaderData headerData = this.header;
            headerData.globalColorTableFlag = (packedFields & 128) != 0;
            // The low three bits n give a table size of 2^(n+1): bits 000 give 2 colors and 111
            // give 256.
            headerData.globalColorTableSize = (int) Math.pow(2.0d, (packedFields & 7) + 1);
            this.header.backgroundColorIndex = readByte();
            // pixel aspect ratio, not used
            readByte();
            if (this.header.globalColorTableFlag && !hasError()) {
                GifHeaderData tableHeader = this.header;
                tableHeader.globalColorTable = readColorTable(tableHeader.globalColorTableSize);
                GifHeaderData colorHeader = this.header;
                if (!hasError()) {
                    // The index is an unsigned byte from 0 to 255 and the table has 256 slots, so
                    // the lookup stays in range even for a smaller palette.
                    colorHeader.backgroundColor = colorHeader.globalColorTable[colorHeader.backgroundColorIndex];
                }
            }
        }
        boolean done = false;
        if (!hasError()) {
            // 33: extension, 44: image descriptor, 59: trailer
            while (!done && !hasError() && this.header.frameCount <= Integer.MAX_VALUE) {
                int blockCode = readByte();
                if (blockCode == 33) {
                    int extensionLabel = readByte();
                    // Labels follow the GIF89a standard: 249 is graphic control and 255 is an
                    // application extension. Label 1 (plain text), 254 (comment) and any other
                    // label are skipped sub-block by sub-block.
                    if (extensionLabel != 1) {
                        if (extensionLabel != 249) {
                            if (extensionLabel == 254) {
                                skipBlock();
                            } else if (extensionLabel != 255) {
                                skipBlock();
                            } else {
                                readBlock();
                                StringBuilder applicationId = new StringBuilder();
                                for (int i = 0; i < 11; i++) {
                                    applicationId.append((char) this.block[i]);
                                }
                                // For this application id, sub-blocks are read until the
                                // zero-length terminator; any other id is skipped.
                                if (applicationId.toString().equals("NETSCAPE2.0")) {
                                    do {
                                        readBlock();
                                        byte[] blockData = this.block;
                                        if (blockData[0] == 1) {
                                            byte loopCountLow = blockData[1];
                                            byte loopCountHigh = blockData[2];
                                        }
                                        if (this.blockSize <= 0) {
                                            break;
                                        }
                                    } while (!hasError());
                                } else {
                                    skipBlock();
                                }
                            }
                        } else {
                            // Starts a fresh frame header, so the next image descriptor takes this
                            // disposal, transparency and delay.
                            this.header.currentFrame = new GifFrameHeader();
                            GifFrameHeader graphicControl = this.header.currentFrame;
                            readByte();
                            int packedFields = readByte();
                            // Bits 2 to 4 hold the disposal method, so a packed value of 0x08
                            // gives 2. An unspecified 0 is treated as 1.
                            graphicControl.disposalMethod = (packedFields & 28) >> 2;
                            if (graphicControl.disposalMethod == 0) {
                                graphicControl.disposalMethod = 1;
                            }
                            graphicControl.transparency = (packedFields & 1) != 0;
                            // The delay is in hundredths of a second. Values below 2, including
                            // any that getShort returns as negative, become 10, and multiplying by
                            // 10 gives milliseconds: 0 yields 100 ms and 5 yields 50 ms.
                            int delayValue = this.buffer.getShort();
                            if (delayValue < 2) {
                                delayValue = 10;
                            }
                            graphicControl.delay = delayValue * 10;
                            graphicControl.transparentColorIndex = readByte();
                            readByte();
                        }
                    } else {
                        skipBlock();
                    }
                } else if (blockCode != 44) {
                    if (blockCode != 59) {
                        this.header.status = 1;
                    } else {
                        done = true;
                    }
                } else {
                    // Reuses the header set by a preceding graphic control extension, or creates a
                    // plain one when the image has none.
                    if (this.header.currentFrame == null) {
                        this.header.currentFrame = new GifFrameHeader();
                    }
                    GifFrameHeader frame = this.header.currentFrame;
                    frame.offsetX = this.buffer.getShort();
                    frame.offsetY = this.buffer.getShort();
                    frame.width = this.buffer.getShort();
                    frame.height = this.buffer.getShort();
                    // Same bit layout as the screen descriptor, plus bit 6 for interlacing.
                    int packedFields = readByte();
                    boolean hasLocalColorTable = (packedFields & 128) != 0;
                    int localColorTableSize = (int) Math.pow(2.0d, (packedFields & 7) + 1);
                    frame.interlace = (packedFields & 64) != 0;
                    if (hasLocalColorTable) {
                        frame.localColorTable = readColorTable(localColorTableSize);
                    } else {
                        frame.localColorTable = null;
                    }
                    // Records where the image data starts, at its LZW minimum code size byte, so a
                    // decoder can return to it. That byte and the data sub-blocks are then
                    // skipped.
                    frame.bufferPosition = this.buffer.position();
                    readByte();
                    skipBlock();
                    if (!hasError()) {
                        // A frame is counted and stored only when its data was skipped without
                        // error.
                        this.header.frameCount++;
                        this.header.frames.add(frame);
                    }
                }
            }
            if (this.header.frameCount < 0) {
                this.header.status = 1;
            }
        }
        return this.header;
    }

    /**
     * Returns the next byte as 0 to 255. Reading past the end yields 0 and flags the header
     * instead of throwing.
     */
    public final int readByte() {
        try {
            return this.buffer.get() & 255;
        } catch (Exception e) {
            this.header.status = 1;
            return 0;
        }
    }

    /**
     * Reads a size byte and copies that many bytes into block. A size of 0 leaves block unchanged,
     * and a buffer that is too short flags the header and stops.
     */
    public final void readBlock() {
        int size = readByte();
        this.blockSize = size;
        if (size > 0) {
            int offset = 0;
            while (offset < this.blockSize) {
                try {
                    int count = this.blockSize - offset;
                    this.buffer.get(this.block, offset, count);
                    offset += count;
                } catch (Exception unused) {
                    this.header.status = 1;
                    return;
                }
            }
        }
    }

    /**
     * Packs count RGB triples into opaque ARGB ints in a 256-slot array, leaving slots past count
     * at 0. If fewer than count*3 bytes remain, nothing is read, the header is flagged and null is
     * returned, because the array has not been allocated yet.
     */
    public final int[] readColorTable(int count) {
        byte[] rawBytes = new byte[count * 3];
        int[] colorTable = null;
        try {
            this.buffer.get(rawBytes);
            colorTable = new int[256];
            for (int i = 0; i < count; i++) {
                // Example: the bytes 0x12, 0x34, 0x56 become 0xFF123456, with the -16777216 term
                // setting alpha to 0xFF.
                colorTable[i] = (rawBytes[i * 3] & 255) << 16 | (-16777216) | ((rawBytes[(i * 3) + 1] & 255) << 8) | (rawBytes[(i * 3) + 2] & 255);
            }
            return colorTable;
        } catch (BufferUnderflowException unused) {
            this.header.status = 1;
            return colorTable;
        }
    }

    /**
     * Skips a chain of sub-blocks. Each size byte moves the position forward, clamped to the
     * limit, until a zero-length terminator. At the end of the buffer, readByte returns 0, which
     * also ends the loop.
     */
    public final void skipBlock() {
        int size;
        do {
            size = readByte();
            ByteBuffer byteBuffer = this.buffer;
            int newPosition = Math.min(byteBuffer.position() + size, this.buffer.limit());
            Buffer plainBuffer = byteBuffer;
            plainBuffer.position(newPosition);
        } while (size > 0);
    }
}
