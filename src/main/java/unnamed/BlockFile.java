package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A file of blocks. Each block is a header followed by JSON data. The header holds 2 magic bytes,
 * the previous block's total length, and this block's data length, both as big-endian ints.
 */
public final class BlockFile
{
    private static final byte[] magicHeader;
    private static final int headerSize;
    private int blockCount = 0;
    private int currentBlockLength = 0;
    private final String path;
    private final RandomAccessFile file;

    static
    {
        magicHeader = new byte[] { 1, 2 };
        // 2 + 2 * 4 = 10 header bytes per block.
        headerSize = magicHeader.length + HeaderField.HEADER_FIELD_COUNT * HeaderField.INT_LENGTH;
    }

    /***
     * Instantiates a new BlockFile instance.
     * 
     * @param name
     *            Name of the input file.
     * @throws FileNotFoundException
     *             The exception is thrown when the file is not found.
     */
    public BlockFile(String name) throws FileNotFoundException
    {
        path = name;
        // Mode "rw" creates the file if it does not exist.
        file = new RandomAccessFile(name, "rw");
    }

    /***
     * Converts four signed byte values at the given offset from the array to an
     * int.
     * 
     * @param bytes
     *            The buffer from which the four bytes will be read.
     * @param offset
     *            The offset in the array where the byte reading will start.
     * @return An int value based on the bytes read.
     */
    private static int readInt(byte[] bytes, int offset)
    {
        // byte is signed, so we are converting from unsigned
        int ch1 = bytes[offset + 0] & 0xFF;
        int ch2 = bytes[offset + 1] & 0xFF;
        int ch3 = bytes[offset + 2] & 0xFF;
        int ch4 = bytes[offset + 3] & 0xFF;
        // Big-endian order: bytes 0, 0, 1, 2 give 258.
        return (ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0);
    }

    /***
     * @return The number of block reads/writes.
     */
    public final int getBlockCount()
    {
        return blockCount;
    }

    public final JsonPersistable readObject() throws IOException
    {
        // do a backup to fallback in case read fails
        long backup = file.getFilePointer();

        try
        {
            // read header
            byte[] header = new byte[headerSize];
            file.readFully(header);

            // read JSON object
            int stillToRead = readInt(header, magicHeader.length + HeaderField.LENGTH.ordinal() * HeaderField.INT_LENGTH);
            byte[] data = new byte[stillToRead];
            file.readFully(data);
            // Decoded with the default charset, matching getBytes() in writeObject. Both ends must
            // run with the same charset.
            JsonObjectReader jsonDataReader = new JsonObjectReader(new String(data));
            JsonPersistable result = jsonDataReader.readObject("content");

            // increment number of blocks, set length of the current block
            currentBlockLength = headerSize + data.length;
            blockCount++;

            return result;
        }
        catch (IOException e)
        {
            AppLog.logException("BlockFile.readObject() ex:", e);
            file.seek(backup);
            throw e;
        }
    }

    public final String getPath()
    {
        return path;
    }

    /***
     * Puts the file pointer to the beginning of the previous block.
     * 
     * @throws IOException
     *             IOExceptions are thrown when reading/writing from the file
     *             fails.
     */
    public final void moveBack() throws IOException
    {
        // At offset 0 there is no block to step back over.
        if (file.getFilePointer() == 0)
        {
            throw new IllegalStateException("File pointer is located in the beginning of the block file. Cannot move back.");
        }

        long backup = file.getFilePointer();
        try
        {
            // first move to the start of the current block
            file.seek(file.getFilePointer() - currentBlockLength);

            // then read its header
            byte[] header = new byte[headerSize];
            file.read(header);

            // and move back to the beginning of that block
            file.seek(file.getFilePointer() - headerSize);

            // get length of the current block and decrement block count
            currentBlockLength = readInt(header, magicHeader.length);
            blockCount--;
        }
        catch (IOException e)
        {
            AppLog.logException("BlockFile.moveBack() ex:", e);
            file.seek(backup);
            throw e;
        }
    }

    /***
     * Writes the given object at the current file location. Then sets the
     * pointer after the newly write block.
     * 
     * @param persistable
     *            The given object
     * @throws IOException
     *             IOExceptions are thrown when reading/writing from the file
     *             fails.
     */
    public final void writeObject(JsonPersistable persistable) throws IOException
    {
        JsonWriter w = new JsonWriter();
        w.writeObject(persistable, "content");
        byte[] data = w.toJsonString().getBytes();

        // write header
        byte[] header;
        ByteArrayOutputStream os = new ByteArrayOutputStream(headerSize);
        DataOutputStream dos = new DataOutputStream(os);
        try
        {
            dos.write(magicHeader);
            // The first field is the previous block's total length, 0 for the first block in a new
            // file. moveBack uses it to step back.
            dos.writeInt(currentBlockLength);
            dos.writeInt(data.length);
            dos.flush();
        }
        finally
        {
            IoUtils.closeQuietly(dos);
        }
        header = os.toByteArray();

        // The DataOutputStream writes 2 + 4 + 4 bytes, which must equal headerSize.
        if (header.length != headerSize)
        {
            throw new IllegalStateException("Incorrect header length");
        }

        // Writes at the current pointer and keeps any later bytes. Call truncate first to drop
        // them, as writeStateFile does.
        file.write(header);
        file.write(data);

        // increment number of blocks, set length of the current block
        currentBlockLength = headerSize + data.length;
        blockCount++;
    }

    /***
     * @return True when there are more blocks in the file or false when the
     *         current block is the last one.
     * @throws IOException
     *             IOExceptions are thrown when reading/writing from the file
     *             fails.
     */
    public final boolean hasMoreBlocks() throws IOException
    {
        // More than a header's worth of bytes must remain. For example, with length 110 and
        // pointer 100, 110 < 110 is false.
        return file.getFilePointer() + headerSize < file.length();
    }

    /***
     * Moves the file forward by the size of current block. This means that the
     * file pointer will be set to the beginning of the next block.
     * 
     * @throws IOException
     *             IOExceptions are thrown when reading/writing from the file
     *             fails.
     */
    public final void moveForward() throws IOException
    {
        if (!hasMoreBlocks())
        {
            throw new IllegalStateException("File pointer is located in the end of the block file. Cannot move forward.");
        }

        long backup = file.getFilePointer();

        try
        {
            // read header of the current block
            byte[] header = new byte[headerSize];
            file.readFully(header);

            // and move to the beginning of the next block
            int dataLength = readInt(header, magicHeader.length + HeaderField.LENGTH.ordinal() * HeaderField.INT_LENGTH);
            // Skips the data without reading it, and does not check the magic bytes.
            file.seek(file.getFilePointer() + dataLength);

            // get length of the current block and increment block count
            currentBlockLength = headerSize + dataLength;
            blockCount++;
        }
        catch (IOException e)
        {
            AppLog.logException("BlockFile.moveForward() ex:", e);
            file.seek(backup);
            throw e;
        }
    }

    /*** Truncates the file at the currently position of the file pointer. */
    public final void truncate() throws IOException
    {
        // Drops everything from the pointer onward.
        file.setLength(file.getFilePointer());
    }

    public final void delete()
    {
        // The RandomAccessFile is closed before the file is deleted, so this instance cannot do
        // further I/O. The counters reset only if the file existed.
        File f = new File(path);
        if (f.exists())
        {
            if (file != null)
            {
                try
                {
                    file.close();
                }
                catch (IOException e)
                {
                    AppLog.logException("Cannot close block file:", e);
                }
            }
            if (!f.delete())
            {
                throw new IllegalStateException("Cannot remove file: " + path);
            }
            blockCount = 0;
            currentBlockLength = 0;
        }
    }

    /***
     * Closes the internal file.
     * 
     * @throws IOException
     *             IOExceptions are thrown when reading/writing from the file
     *             fails.
     */
    public final void close() throws IOException
    {
        if (file != null)
        {
            file.close();
        }
    }

    /***
     * Encapsulate the names of the header fields.
     */
    private enum HeaderField
    {
        /**
         * Order matches the write order: OFFSET is at byte 2 and LENGTH at byte 6.
         */
        OFFSET, LENGTH;
        public static final int HEADER_FIELD_COUNT = 2;
        public static final int INT_LENGTH = 4;
    }
}
