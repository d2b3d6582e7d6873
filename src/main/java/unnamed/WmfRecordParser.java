/*
 * Replays a metafile record stream onto a DrawTarget. play first reads an extra bounds header when
 * backgroundColorRes matches the fixed key compared below, and otherwise maps the device size. It
 * then reads the standard header and accepts it only when its low and high values are 1 and 9.
 * Next it loops over the records: it reads each record's size and function number, resets
 * log.count, lets the matching case read the parameters and call the painter, and then skips any
 * unread bytes so the next record starts aligned. Pens, brushes, fonts and palettes go into a slot
 * table that later records index into, and finish and commit run once a zero function ends the
 * loop.
 */
package unnamed;

import com.qo.android.metafile.wmf.WmfParseException;

import java.io.IOException;

/**
 * WMF Record Parser
 */
public class WmfRecordParser extends WmfParserBase
{
    /**
     * Play back the WMF records contained in the stream onto the given painter.
     *
     * @param painter      The target that receives the drawing calls.
     * @param deviceWidth  The default width of the drawing area.
     * @param deviceHeight The default Height of the Drawing area.
     *
     * @throws com.qo.android.metafile.wmf.WmfParseException exception while reading and instantiating objects
     * @throws java.io.IOException  exception while reading and instantiating objects
     */
    @Override
    public final void play(DrawTarget painter, float deviceWidth, float deviceHeight) throws WmfParseException, IOException
    {
        // low and high come either from the stream after the extra header or from the two 16-bit
        // halves of backgroundColorRes; both paths must produce 1 and 9 to pass the check after
        // the standard header.
        int low;
        int high;

        // Only an exact match with this key selects the extra-header branch; any other value is
        // split into low and high instead.
        if (backgroundColorRes == 0x9AC6CDD7L)
        {
            // place aldus header here
            log.skip(2L);

            // The bounds are read in the order left, top, right, bottom, and each is multiplied by
            // factor before being handed to setMatrix.
            short left = log.readShort();
            short top = log.readShort();
            short right = log.readShort();
            short bottom = log.readShort();

            int inchDPI = log.readInt();
            log.skip(6L);
            // The bounds are scaled by 1440 divided by inchDPI: for an inchDPI of 720 the factor
            // is 2, so a left of 100 becomes 200. Because the division is in float, an inchDPI of
            // 0 gives an infinite factor rather than an exception.
            float factor = 1440f / inchDPI;

            painter.setMatrix(left * factor, top * factor, right * factor, bottom * factor);

            // In this branch low and high are read from the stream right after the extra header
            // instead of being taken from backgroundColorRes.
            low = log.readInt();

            high = log.readInt();
        }
        else
        {
            // place defaultWmf header here
            painter.setMatrix(0, 0, deviceWidth, deviceHeight);

            // low keeps the lower 16 bits and high keeps the bits above them, shifted down; a
            // value of 0x00090001 gives a low of 1 and a high of 9.
            low = (int) (backgroundColorRes & 0xffffL);
            high = (int) ((backgroundColorRes & ~0xffffL) >> 16);
        }

        // standard metafile header
        log.skip(6L);
        // maxObjectCount sets the size of the slot table, which never grows, so it caps how many
        // created objects can be held at once.
        int maxObjectCount = log.readInt();
        log.skip(6L);

        // Check to be be sure this is the kind of file we expect.
        if ((low != 1) || (high != 9))
        {
            // Any other pair stops playback before a single record is read, although setMatrix has
            // already been called on the painter.
            throw new WmfParseException("invalid file format.");
        }

        // Create records fill the first null slot and META_DELETEOBJECT clears a slot, so a freed
        // index is reused by a later create. A create that finds every slot taken stores nothing
        // and raises no error.
        GdiObject[] objects = new GdiObject[maxObjectCount];
        int recordLength;

        while (true)
        {
            // The stored size also counts the size and function fields, so subtracting 3 leaves
            // recordLength as the number of parameter words. For a stored size of 5, recordLength
            // is 2 and recordLength * 2 gives the 4 parameter bytes the record should hold.
            recordLength = (int) log.readLong() - 3;

            // Read in the meta function
            int metaFunction = log.readInt();

            // If we have read all of the meta functions exit loop
            if (metaFunction == 0x0000)
            {
                // A zero function is the terminating record; the loop ends before log.count is
                // reset, and no further record is read.
                break;
            }
            // The reset comes after the size and function are read, so log.count covers only this
            // record's parameters; every recordLength * 2 - log.count below is the number of bytes
            // still unread in the current record.
            log.count = 0;

            switch (metaFunction)
            {
                case 30: // META_SAVEDC
                    painter.save();
                    break;

                case 247: // META_CREATEPALETTE
                    // No parameters are read for a palette here; the new palette takes the first
                    // null slot, and the realignment after the switch skips the record body.
                    for (int j = 0; j < objects.length; j++)
                    {
                        if (objects[j] == null)
                        {
                            objects[j] = painter.createPalette();
                            break;
                        }
                    }
                    break;

                case 258: // META_SETBKMODE
                    painter.setBkMode(log.readShort());
                    break;

                case 259: // META_SETMAPMODE
                    painter.setMapMode(log.readShort());
                    break;

                case 260: // META_SETROP2
                    painter.setRop2(log.readShort());
                    break;

                case 261: // META_SETRELABS
                    // Fields that the painter does not use are still read and discarded, which
                    // keeps log.count in step with the bytes actually consumed.
                    log.readShort();
                    break;

                case 262: // META_SETPOLYFILLMODE
                    painter.setPolyFillMode(log.readShort());
                    break;

                case 263: // META_SETSTRETCHBLTMODE
                    log.readShort();
                    break;

                case 264: // META_SETTEXTCHAREXTRA
                    log.readShort();
                    break;

                case 295: // META_RESTOREDC
                    // The signed value is passed on unchanged, so a negative value reaches
                    // restoreState as it is.
                    painter.restoreState(log.readShort());
                    break;

                case 298: // META_INVERTREGION
                    log.readInt();
                    break;

                case 299: // META_PAINTREGION
                    // The index comes straight from the stream and is not range-checked, so an
                    // index outside the table throws ArrayIndexOutOfBoundsException, and a cleared
                    // slot passes null to the painter. The same holds for every record below that
                    // indexes objects.
                    painter.paintRegion(objects[log.readInt()]);
                    break;

                case 300: // META_SELECTCLIPREGION
                    painter.selectClipRegion(objects[log.readInt()]);
                    break;

                case 301: // META_SELECTOBJECT
                    painter.selectObject(objects[log.readInt()]);
                    break;

                case 302: // META_SETTEXTALIGN
                    painter.setTextAlign(log.readShort());
                    break;

                case 313: // META_RESIZEPALETTE
                    log.readInt();
                    break;

                case 322: // META_DIBCREATEPATTERNBRUSH
                {
                    // The first field is discarded, and every byte left in the record after it
                    // becomes the pattern data for createDibPatternBrush.
                    log.readUnsignedShort();
                    byte[] data = log.readBytes(recordLength * 2 - log.count);
                    for (int j = 0; j < objects.length; j++)
                    {
                        if (objects[j] == null)
                        {
                            objects[j] = painter.createDibPatternBrush(data);
                            break;
                        }
                    }
                    break;
                }

                case 329: // META_SETLAYOUT
                    log.readLong();
                    break;

                case 496: // META_DELETEOBJECT
                    // Clearing the slot makes it available to the next create record whenever it
                    // is the lowest free index.
                    objects[log.readInt()] = null;
                    break;

                case 505: // META_CREATEPATTERNBRUSH
                    for (int j = 0; j < objects.length; j++)
                    {
                        if (objects[j] == null)
                        {
                            // No parameters are read; the slot stores whatever getBrush returns at
                            // this point in the playback.
                            objects[j] = painter.getBrush();
                            break;
                        }
                    }
                    break;

                case 513: // META_SETBKCOLOR
                    // A single unsigned 16-bit value is passed as the colour; any further bytes in
                    // the record are dropped by the skip after the switch.
                    painter.setBkColor(log.readUnsignedShort());
                    break;

                case 521: // META_SETTEXTCOLOR
                    painter.setTextColor(log.readUnsignedShort());
                    break;

                case 522: // META_SETTEXTJUSTIFICATION
                    log.readShort();
                    log.readShort();
                    break;

                case 523: // META_SETWINDOWORG
                {
                    // The stream stores y before x: y is read first, and the readShort inside the
                    // call then supplies x, because Java evaluates arguments left to right. The
                    // origin, extent, offset, line and move records below rely on the same order.
                    short y = log.readShort();
                    painter.setWindowOrg(log.readShort(), y);
                    break;
                }

                case 524: // META_SETWINDOWEXT
                {
                    short y = log.readShort();
                    painter.setWindowExt(log.readShort(), y);
                    break;
                }

                case 525: // META_SETVIEWPORTORG
                {
                    short y = log.readShort();
                    painter.setViewportOrg(log.readShort(), y);
                    break;
                }

                case 526: // META_SETVIEWPORTEXT
                {
                    short y = log.readShort();
                    painter.setViewportExt(log.readShort(), y);
                    break;
                }

                case 527: // META_OFFSETWINDOWORG
                {
                    short y = log.readShort();
                    painter.offsetWindowOrg(log.readShort(), y);
                    break;
                }

                case 529: // META_OFFSETVIEWPORTORG
                {
                    short y = log.readShort();
                    painter.offsetViewportOrg(log.readShort(), y);
                    break;
                }

                case 531: // META_LINETO
                {
                    short cy = log.readShort();
                    painter.drawLine(log.readShort(), cy);
                    break;
                }

                case 532: // META_MOVETO
                {
                    short cy = log.readShort();
                    painter.moveTo(log.readShort(), cy);
                    break;
                }

                case 544: // META_OFFSETCLIPRGN
                {
                    short y = log.readShort();
                    painter.offsetClipRegion(log.readShort(), y);
                    break;
                }

                case 552: // META_FILLREGION
                {
                    // The first index read is kept as regionIndex, and the second, read inside the
                    // call, is passed as the first argument to fillRegion.
                    int regionIndex = log.readInt();
                    painter.fillRegion(objects[log.readInt()], objects[regionIndex]);
                    break;
                }

                case 561: // META_SETMAPPERFLAGS
                    log.readLong();
                    break;

                case 564: // META_SELECTPALETTE
                    log.readShort();
                    // The second field is read only while the record still has unread bytes, so a
                    // record that ends early is not read past its end.
                    if (recordLength * 2 - log.count > 0)
                    {
                        log.readInt();
                    }
                    break;

                case 762: // META_CREATEPENINDIRECT
                {
                    int style = log.readInt();
                    short width = log.readShort();
                    log.readShort();
                    int color = log.readUnsignedShort();
                    for (int j = 0; j < objects.length; j++)
                    {
                        if (objects[j] == null)
                        {
                            objects[j] = painter.createPen(style, width, color, true);
                            break;
                        }
                    }
                    // Words beyond the first five are skipped here; for a recordLength of 7, that
                    // is 4 bytes.
                    if (recordLength > 5)
                    {
                        log.skip((long) ((recordLength - 5) * 2));
                    }
                    break;
                }

                case 763: // META_CREATEFONTINDIRECT
                {
                    // The arguments are evaluated left to right, so the fields are read in the
                    // order listed, and the face name takes the remaining (recordLength - 9) * 2
                    // bytes; for a recordLength of 25 that is 32 bytes. The font is built before a
                    // free slot is searched for, so it is created even when the table is full.
                    GdiObject obj2 = painter.createFontWithProps(log.readShort(), // height
                                                                 log.readShort(), // width
                                                                 log.readShort(), // escapement
                                                                 log.readShort(), // orientation
                                                                 log.readShort(), // weight
                                                                 log.readByte() == 1, // italic
                                                                 log.readByte() == 1, // underline
                                                                 log.readByte() == 1, // strikeout
                                                                 log.readByte(), // charSet
                                                                 log.readByte(), // outputPrecision
                                                                 log.readByte(), // clipPrecision
                                                                 log.readByte(), // quality
                                                                 log.readByte(), // pitchAndFamily
                                                                 log.readBytes((recordLength - 9) * 2));

                    for (int j = 0; j < objects.length; j++)
                    {
                        if (objects[j] == null)
                        {
                            objects[j] = obj2;
                            break;
                        }
                    }
                    break;
                }

                case 764: // META_CREATEBRUSHINDIRECT
                {
                    // Style, colour and hatch are read in stream order, but createBrush is called
                    // only when a free slot exists.
                    int style = log.readInt();
                    int color = log.readUnsignedShort();
                    int hatch = log.readInt();
                    for (int j = 0; j < objects.length; j++)
                    {
                        if (objects[j] == null)
                        {
                            objects[j] = painter.createBrush(style, color, hatch);
                            break;
                        }
                    }
                    break;
                }

                case 804: // META_POLYGON
                {
                    // pointCount is a signed short: zero gives an empty point array, and a
                    // negative value makes the allocation throw NegativeArraySizeException.
                    short pointCount = log.readShort();
                    IntPair[] lineData = new IntPair[pointCount];
                    for (int i = 0; i < pointCount; i++)
                    {
                        // The two shorts are read left to right, so the first value read becomes
                        // the pair's first member.
                        lineData[i] = new IntPair(log.readShort(), log.readShort());
                    }

                    painter.drawPolygonPoints(lineData);
                    break;
                }

                case 805: // META_POLYLINE
                {
                    short pointCount = log.readShort();
                    IntPair[] lineData = new IntPair[pointCount];
                    for (int i = 0; i < pointCount; i++)
                    {
                        lineData[i] = new IntPair(log.readShort(), log.readShort());
                    }

                    painter.drawPolylinePoints(lineData);
                    break;
                }

                case 1040: // META_SCALEWINDOWEXT
                {
                    // The fields are stored in reverse of the call's parameter order: yDenom, yNum
                    // and xDenom come first, and the value read inside the call becomes the first
                    // argument.
                    short yDenom = log.readShort();
                    short yNum = log.readShort();
                    short xDenom = log.readShort();
                    painter.scaleWindowExt(log.readShort(), xDenom, yNum, yDenom);
                    break;
                }

                case 1042: // META_SCALEVIEWPORTEXT
                {
                    short yDenom = log.readShort();
                    short yNum = log.readShort();
                    short xDenom = log.readShort();
                    painter.scaleViewportExt(log.readShort(), xDenom, yNum, yDenom);
                    break;
                }

                case 1045: // META_EXCLUDECLIPRECT
                {
                    // Like the other rectangle records, bottom, right and top come first, and the
                    // left edge is read last, inside the call.
                    short bottom = log.readShort();
                    short right = log.readShort();
                    short top = log.readShort();
                    painter.excludeClipRect(log.readShort(), top, right, bottom);
                    break;
                }

                case 1046: // META_INTERSECTCLIPRECT
                {
                    short bottom = log.readShort();
                    short right = log.readShort();
                    short top = log.readShort();
                    painter.clipRect(log.readShort(), top, right, bottom);
                    break;
                }

                case 1048: // META_ELLIPSE
                {
                    short bottom = log.readShort();
                    short right = log.readShort();
                    short top = log.readShort();
                    painter.ellipse(log.readShort(), top, right, bottom);
                    break;
                }

                case 1049: // META_FLOODFILL
                    // The flood-fill records here and below consume their fields and draw nothing.
                    log.readUnsignedShort();
                    log.readShort();
                    log.readShort();
                    break;

                case 1051: // META_RECTANGLE
                {
                    short bottom = log.readShort();
                    short right = log.readShort();
                    short top = log.readShort();
                    painter.drawRect(log.readShort(), top, right, bottom);
                    break;
                }

                case 1055: // META_SETPIXEL
                {
                    int color = log.readUnsignedShort();
                    short y = log.readShort();
                    painter.setPixel(log.readShort(), y, color);
                    break;
                }

                // Only the last index read is used; the two shorts and the index read before it
                // are discarded.
                case 1065: // META_FRAMEREGION
                    log.readShort();
                    log.readShort();
                    log.readInt();
                    painter.frameRegion(objects[log.readInt()]);
                    break;

                case 1313: // META_TEXTOUT
                {
                    // length counts bytes: for a length of 5, the text takes 5 bytes, one pad byte
                    // follows, and the y and x coordinates come after it.
                    short length = log.readShort();
                    byte[] text = log.readBytes(length);
                    // the string is padded to an even number of bytes
                    if (length % 2 == 1)
                    {
                        log.readByte();
                    }
                    short y = log.readShort();
                    painter.textOut(log.readShort(), y, text);
                    break;
                }

                case 1336: // META_POLYPOLYGON
                {
                    // The polygon count comes first, then one point count per polygon, and the
                    // points follow only after all the counts. The two loops must therefore stay
                    // separate and in this order: for 2 polygons with counts 3 and 4, the first
                    // loop reads both counts, then 3 pairs are read, then 4 pairs.
                    IntPair[][] lineDataData = new IntPair[log.readShort()][];
                    for (int i = 0; i < lineDataData.length; i++)
                    {
                        lineDataData[i] = new IntPair[log.readShort()];
                    }
                    for (int i = 0; i < lineDataData.length; i++)
                    {
                        for (int j = 0; j < lineDataData[i].length; j++)
                        {
                            lineDataData[i][j] = new IntPair(log.readShort(), log.readShort());
                        }
                    }

                    painter.drawPaths(lineDataData);
                    break;
                }

                case 1352: // META_EXTFLOODFILL
                    log.readInt();
                    log.readUnsignedShort();
                    log.readShort();
                    log.readShort();
                    break;

                case 1564: // META_ROUNDRECT
                {
                    short cornerHeight = log.readShort();
                    short cornerWidth = log.readShort();
                    short bottom = log.readShort();
                    short right = log.readShort();
                    short top = log.readShort();
                    painter.roundRect(log.readShort(), top, right, bottom, cornerWidth, cornerHeight);
                    break;
                }

                case 1565: // META_PATBLT
                {
                    // The operation code comes first, then height, width and y, and x is read
                    // inside the call.
                    long functionCode = log.readLong();
                    short height = log.readShort();
                    short width = log.readShort();
                    short y = log.readShort();
                    painter.patternBlt(log.readShort(), y, width, height, functionCode);
                    break;
                }

                case 1574: // META_ESCAPE, data is read and ignored
                    log.readBytes(recordLength * 2);
                    break;

                case 2071: // META_ARC
                {
                    short endY = log.readShort();
                    short endX = log.readShort();
                    short startY = log.readShort();
                    short startX = log.readShort();
                    short bottom = log.readShort();
                    short right = log.readShort();
                    short top = log.readShort();
                    // Arc, pie and chord all store the end point, then the start point, then the
                    // box, each read in reverse; arc gets a final false flag.
                    painter.arc(log.readShort(), top, right, bottom, startX, startY, endX, endY, false);
                    break;
                }

                case 2074: // META_PIE
                {
                    short endY = log.readShort();
                    short endX = log.readShort();
                    short startY = log.readShort();
                    short startX = log.readShort();
                    short bottom = log.readShort();
                    short right = log.readShort();
                    short top = log.readShort();
                    // pie takes the start and end points before the box, unlike arc and chord,
                    // even though the stream order is the same for all three records.
                    painter.pie(startX, startY, endX, endY, log.readShort(), top, right, bottom);
                    break;
                }

                case 2096: // META_CHORD
                {
                    short endY = log.readShort();
                    short endX = log.readShort();
                    short startY = log.readShort();
                    short startX = log.readShort();
                    short bottom = log.readShort();
                    short right = log.readShort();
                    short top = log.readShort();
                    painter.chord(log.readShort(), top, right, bottom, startX, startY, endX, endY);
                    break;
                }

                case 2338: // META_BITBLT
                {
                    long functionCode = log.readLong();
                    short srcY = log.readShort();
                    short srcX = log.readShort();
                    short height = log.readShort();
                    short width = log.readShort();
                    short destY = log.readShort();
                    short destX = log.readShort();
                    // The bitmap is whatever remains of the record after the fixed fields,
                    // measured through log.count; the readBytes call is the last argument, so it
                    // runs after destX has been read.
                    painter.bitBlt(log.readBytes(recordLength * 2 - log.count), destX, destY, width, height, srcX, srcY, functionCode);
                    break;
                }

                case 2368: // META_DIBBITBLT
                {
                    boolean noBitmap = false;
                    log.readLong();
                    short srcY = log.readShort();
                    short srcX = log.readShort();
                    short height = log.readShort();
                    // a record without bitmap carries an extra field here
                    if (height == 0)
                    {
                        height = log.readShort();
                        noBitmap = true;
                    }
                    short width = log.readShort();
                    short destY = log.readShort();
                    short destX = log.readShort();
                    if (noBitmap)
                    {
                        // Without a bitmap, dibBitBlt receives null, and this break skips the
                        // bitmap read; any bytes left in the record are dropped by the realignment
                        // after the switch.
                        painter.dibBitBlt(null, destX, destY, width, height, srcX, srcY);
                        break;
                    }
                    painter.dibBitBlt(log.readBytes(recordLength * 2 - log.count), destX, destY, width, height, srcX, srcY);
                    break;
                }

                case 2610: // META_EXTTEXTOUT
                {
                    short y = log.readShort();
                    short x = log.readShort();
                    short length = log.readShort();
                    int options = log.readInt();
                    // remaining starts as the record's words minus the four just read (y, x,
                    // length and options). It loses four more when a rectangle follows, and what
                    // is left after the text words is the number of spacing values.
                    int remaining = recordLength - 4;
                    int[] rect = null;
                    // The rectangle is present only when options has either bit of mask 6 set; its
                    // four shorts are read left to right into rect.
                    if ((options & 6) > 0)
                    {
                        rect = new int[]{log.readShort(), log.readShort(), log.readShort(), log.readShort()};
                        remaining -= 4;
                    }
                    byte[] text = log.readBytes(length);
                    if (length % 2 == 1)
                    {
                        log.readByte();
                    }
                    // (length + 1) / 2 rounds the text up to whole words, pad byte included. For a
                    // recordLength of 10, no rectangle and a length of 5, remaining is 6, the text
                    // takes 3 words and dxCount is 3; a zero or negative result leaves dx null.
                    int dxCount = remaining - (length + 1) / 2;
                    int[] dx = null;
                    if (dxCount > 0)
                    {
                        dx = new int[dxCount];
                        for (int i = 0; i < dx.length; i++)
                        {
                            dx[i] = log.readShort();
                        }
                    }
                    painter.extTextOut(x, y, options, rect, length, text, dx, 1);
                    break;
                }

                case 2851: // META_STRETCHBLT
                {
                    long functionCode = log.readLong();
                    short srcHeight = log.readShort();
                    short srcWidth = log.readShort();
                    short srcY = log.readShort();
                    short srcX = log.readShort();
                    short destHeight = log.readShort();
                    short destWidth = log.readShort();
                    short destY = log.readShort();
                    short destX = log.readShort();
                    painter.stretchBlt(log.readBytes(recordLength * 2 - log.count), destX, destY, destWidth, destHeight, srcX, srcY, srcWidth, srcHeight, functionCode);
                    break;
                }

                case 2881: // META_DIBSTRETCHBLT
                {
                    log.readLong();
                    short srcHeight = log.readShort();
                    short srcWidth = log.readShort();
                    short srcY = log.readShort();
                    short srcX = log.readShort();
                    short destHeight = log.readShort();
                    short destWidth = log.readShort();
                    short destY = log.readShort();
                    short destX = log.readShort();
                    byte[] data = null;
                    // When the fixed fields fill the whole record, data stays null rather than
                    // becoming an empty array.
                    if (recordLength * 2 - log.count > 0)
                    {
                        data = log.readBytes(recordLength * 2 - log.count);
                    }

                    painter.dibStretchBlt(data, destX, destY, destWidth, destHeight, srcX, srcY, srcWidth, srcHeight);
                    break;
                }

                case 3379: // META_SETDIBTODEV
                {
                    // The first field is discarded, then scanCount, startScan, dibY, dibX, height,
                    // width and destY follow. destX is read inside the call before the bitmap
                    // bytes, and width and height are passed both as the destination size and as
                    // the DIB size.
                    log.readInt();
                    int scanCount = log.readInt();
                    int startScan = log.readInt();
                    short dibY = log.readShort();
                    short dibX = log.readShort();
                    short height = log.readShort();
                    short width = log.readShort();
                    short destY = log.readShort();
                    painter.setDibToDev(log.readShort(), destY, width, height, dibX, dibY, width, height, startScan, scanCount, log.readBytes(recordLength * 2 - log.count));
                    break;
                }

                case 3907: // META_STRETCHDIB
                {
                    // The value read after functionCode is discarded; destX, the first argument,
                    // is read inside the call before readBytes takes the rest of the record.
                    long functionCode = log.readLong();
                    log.readInt();
                    short srcHeight = log.readShort();
                    short srcWidth = log.readShort();
                    short srcY = log.readShort();
                    short srcX = log.readShort();
                    short destHeight = log.readShort();
                    short destWidth = log.readShort();
                    short destY = log.readShort();

                    painter.stretchDib(log.readShort(),
                                       destY,
                                       destWidth,
                                       destHeight,
                                       srcX,
                                       srcY,
                                       srcWidth,
                                       srcHeight,
                                       log.readBytes(recordLength * 2 - log.count),
                                       functionCode);
                    break;
                }

                // An unrecognised function reads nothing, so the realignment below skips its whole
                // parameter area.
                default:
                    // skip unkown draw opp
                    break;
            }
            // Skipping the leftover parameter bytes puts the next read on the next record's size
            // field; for a recordLength of 4 and a log.count of 6, 2 bytes are skipped.
            if (recordLength * 2 - log.count > 0)
            {
                log.skip((long) (recordLength * 2 - log.count));
            }
            else if (recordLength * 2 - log.count < 0)
            {
                // When a case has read more than the record holds, the difference is only logged;
                // the stream is not rewound, so the next size and function are read from past this
                // record's end.
                AppLog.logErrorMessage("type=" + metaFunction + " rest=" + (recordLength * 2 - log.count) + " size="
                                               + recordLength + " in.getCount=" + log.count);
            }
        }

        // finish is called only after the terminating record has been reached, and commit is the
        // last call made on the painter.
        log.finish();
        painter.commit();
    }
}
