package unnamed;
import android.support.v4.app.Fragment;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.Paragraph;

/**
 * Static helpers for message formatting, UTF-16 decoding, generic type resolution, character run
 * lookup and property record lists. None of these methods reads the instance fields.
 */
@Deprecated
public final class IoUtils implements ItemState {
    public int code;
    public IoUtils next;
    public Fragment fragment;
    public ArrayList<Fragment> fragments;
    public int startValue;
    IoUtils previous;
    public int endValue;
    public int reverseStartValue;
    public int reverseEndValue;

    public static String appendStyleSuffix(String value, boolean bold, boolean italic) {
        // The extra 4 fits both suffixes; ("Arial", true, true) gives "Arial,b,i", with bold
        // always before italic.
        StringBuilder sb = new StringBuilder(value.length() + 4);
        sb.append(value);
        if (bold) sb.append(",b");
        if (italic) sb.append(",i");
        return sb.toString();
    }

    public static String formatMessage(String template, Object... args) {
        // A null template is formatted as the text "null" instead of throwing.
        template = String.valueOf(template);

        // The capacity guesses 16 chars per argument; the builder grows when that is exceeded.
        StringBuilder sb = new StringBuilder(template.length() + 16 * args.length);
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            // Only the literal "%s" is replaced and other format specifiers are copied through, so
            // formatMessage("a %s b %s", 1) gives "a 1 b %s".
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            sb.append(template.substring(templateStart, placeholderStart));
            sb.append(args[i++]);
            templateStart = placeholderStart + 2;
        }
        sb.append(template.substring(templateStart));

        // Arguments left without a placeholder are appended in brackets: formatMessage("x", 1, 2)
        // gives "x [1, 2]".
        if (i < args.length) {
            sb.append(" [");
            sb.append(args[i++]);
            while (i < args.length) {
                sb.append(", ");
                sb.append(args[i++]);
            }
            sb.append(']');
        }

        return sb.toString();
    }

    public static String decodeUtf16Le(byte[] source) {
        // An empty array returns "" here because decodeUtf16LeRange rejects offset 0 on an empty
        // source. An odd trailing byte is dropped: 5 bytes decode to 2 chars.
        return source.length == 0 ? "" : decodeUtf16LeRange(source, 0, source.length / 2);
    }

    public static String decodeUtf16BeChars(byte[] source, int charCount) {
        // An empty source is rejected even when charCount is 0.
        if (source.length <= 0) {
            throw new ArrayIndexOutOfBoundsException("Illegal offset");
        }
        // charCount counts chars of 2 bytes each, read from offset 0; a 7-byte source allows at
        // most 3.
        if (charCount < 0 || (source.length + 0) / 2 < charCount) {
            throw new IllegalArgumentException("Illegal length");
        }
        try {
            return new String(source, 0, charCount * 2, "UTF-16BE");
        } catch (UnsupportedEncodingException uee) {
            // UTF-16BE is a charset every Java platform must support, so this branch is not
            // expected to run.
            throw new InternalError();
        }
    }

    public static String decodeUtf16LeRange(byte[] source, int offset, int charCount) {
        // offset is in bytes and charCount in chars. With a 10-byte source and offset 3, at most
        // (10 - 3) / 2 = 3 chars are read, from bytes 3 to 8.
        if (offset < 0 || offset >= source.length) {
            throw new ArrayIndexOutOfBoundsException("Illegal offset");
        }
        if (charCount < 0 || (source.length - offset) / 2 < charCount) {
            throw new IllegalArgumentException("Illegal length " + charCount);
        }
        try {
            return new String(source, offset, charCount * 2, "UTF-16LE");
        } catch (UnsupportedEncodingException uee) {
            // UTF-16LE is a charset every Java platform must support, so this branch is not
            // expected to run.
            throw new InternalError();
        }
    }

    public static String toTrimmedString(char[] value) {
        // Only the first cStringLength(value) chars are kept.
        return new String(value, 0, cStringLength(value));
    }

    /**
     * Returns the ParameterizedType of targetClass reached from type along superclasses and, for
     * an interface target, along matching interfaces.
     */
    private static ParameterizedType findParameterizedSupertype(Type type, Class<?> targetClass) {
        // Type variables, wildcards and generic array types are never searched and give null.
        if (!(type instanceof Class<?>) && !(type instanceof ParameterizedType)) {
            return null;
        }
        Type current = type;
        search:
        while (current != null && current != Object.class) {
            Class<?> rawType;
            if (current instanceof Class<?>) {
                rawType = (Class<?>) current;
            } else {
                ParameterizedType parameterizedType = (ParameterizedType) current;
                rawType = getRawClass(parameterizedType);
                // Only a parameterized level can match, so a raw targetClass in the chain is never
                // returned.
                if (rawType == targetClass) {
                    return parameterizedType;
                }
                // Interfaces are examined only at levels reached as a ParameterizedType; from a
                // plain Class the walk goes straight to its generic superclass. The first
                // interface assignable to targetClass is followed, even when it is only a subtype
                // of it.
                if (targetClass.isInterface()) {
                    for (Type genericInterface : rawType.getGenericInterfaces()) {
                        Class<?> genericInterfaceType = genericInterface instanceof Class<?>
                                ? (Class<?>) genericInterface
                                : getRawClass((ParameterizedType) genericInterface);
                        if (targetClass.isAssignableFrom(genericInterfaceType)) {
                            // Continue the search along the matching interface instead of the superclass
                            current = genericInterface;
                            continue search;
                        }
                    }
                }
            }
            current = rawType.getGenericSuperclass();
        }
        return null;
    }

    /**
     * Anything that is not a GenericArrayType must be a Class; a Class that is not an array gives
     * null.
     */
    public static Type getArrayComponentType(Type arrayType) {
        return arrayType instanceof GenericArrayType
                ? ((GenericArrayType) arrayType).getGenericComponentType()
                : ((Class<?>) arrayType).getComponentType();
    }

    private static Type getTypeArgument(Type type, Class<?> rawClass, int argIndex) {
        ParameterizedType parameterizedSupertype = findParameterizedSupertype(type, rawClass);
        // type must have a parameterized supertype for rawClass, and argIndex must be within its
        // arguments.
        Type argument = parameterizedSupertype.getActualTypeArguments()[argIndex];
        // A variable argument is resolved against type alone and kept unchanged when that fails.
        if (argument instanceof TypeVariable<?>) {
            Type resolvedType = resolveTypeVariable(Arrays.asList(new Type[]{type}),
                    (TypeVariable<?>) argument);
            if (resolvedType != null) {
                argument = resolvedType;
            }
        }
        return argument;
    }

    public static Type getWildcardBound(WildcardType wildcardType) {
        Type[] lowerBounds = wildcardType.getLowerBounds();
        // A lower bound wins, so "? super Number" gives Number; otherwise the first upper bound is
        // used, which is Object for a plain "?".
        return lowerBounds.length != 0 ? lowerBounds[0] : wildcardType.getUpperBounds()[0];
    }

    /**
     * Finds the actual type that the types in chain bind to typeVariable, or null when none of
     * them binds it.
     */
    public static Type resolveTypeVariable(List<Type> chain, TypeVariable<?> typeVariable) {
        GenericDeclaration declaration = typeVariable.getGenericDeclaration();
        // Variables declared by a method or constructor are never resolved and give null.
        if (declaration instanceof Class<?>) {
            Class<?> declaringClass = (Class<?>) declaration;
            ParameterizedType parameterizedSupertype = null;
            // The chain is searched from its last entry backwards, so later entries take
            // precedence over earlier ones.
            for (int i = chain.size(); parameterizedSupertype == null && --i >= 0; ) {
                parameterizedSupertype = findParameterizedSupertype(chain.get(i), declaringClass);
            }
            if (parameterizedSupertype != null) {
                TypeVariable<?>[] typeParameters = declaration.getTypeParameters();
                int index = 0;
                // The position of typeVariable among its declaration's parameters selects the
                // matching actual argument; typeVariable is expected to be one of them.
                while (index < typeParameters.length && !typeParameters[index].equals(typeVariable)) {
                    ++index;
                }
                Type argument = parameterizedSupertype.getActualTypeArguments()[index];
                // An argument that is itself a type variable is resolved again against the same
                // chain; if that fails the variable is returned as it stands.
                if (argument instanceof TypeVariable<?>) {
                    Type resolvedType = resolveTypeVariable(chain, (TypeVariable<?>) argument);
                    if (resolvedType != null) {
                        return resolvedType;
                    }
                }
                return argument;
            }
        }
        return null;
    }

    /**
     * Collects the runs touched by the span from start to end, in paragraph order and run order
     * within each paragraph.
     */
    public static ArrayList<CharacterRun> getCharacterRunsInRange(
            TextPosition start, TextPosition end, AbstractShape shape) {
        ArrayList<CharacterRun> characterRuns;
        // An empty selection is treated as a caret and yields the run at that position, since an
        // overlap search over an empty span would find nothing.
        if (start.equals(end)) {
            characterRuns = getCharacterRunsAtStart(start, shape);
        } else {
            characterRuns = new ArrayList<>();
            for (int textIndex = start.paragraphIndex; textIndex <= end.paragraphIndex; ++textIndex) {
                Paragraph paragraph =
                        shape.a_42().a_16(shape.a_50(textIndex).uid, shape);
                // Only the first paragraph starts at start.offset and only the last stops at
                // end.offset; paragraphs in between are taken whole, up to
                // paragraph.a_22().length().
                int startPosition = textIndex == start.paragraphIndex ? start.offset : 0;
                int endPosition = textIndex == end.paragraphIndex
                        ? end.offset
                        : paragraph.a_22().length();
                for (int i = 0; i < paragraph.c().size(); i++) {
                    CharacterRun characterRun = paragraph.c().get(i);
                    // A run is kept when it overlaps [startPosition, endPosition) by at least one
                    // position. With a_22() 5 and b() 3 it is kept for 7..10 (8 > 7, 5 < 10) but
                    // not for 8..10, so runs that only touch a boundary are left out.
                    if (characterRun.a_22() + characterRun.b() > startPosition
                            && characterRun.a_22() < endPosition) {
                        characterRuns.add(characterRun);
                    }
                }
            }
        }
        return characterRuns;
    }

    public static ArrayList<CharacterRun> getCharacterRunsAtStart(
            TextPosition cursor, AbstractShape shape) {
        // Returns at most one run, or an empty list when no run covers the offset.
        ArrayList<CharacterRun> characterRuns = new ArrayList<>();
        List<CharacterRun> runs = shape.a_42()
                .a_16(shape.a_50(cursor.paragraphIndex).uid, shape)
                .c();
        for (CharacterRun characterRun : runs) {
            int runEnd = characterRun.a_22() + characterRun.b();
            if (cursor.offset > 0) {
                // For a positive offset the match excludes the run's start and includes its end,
                // so a cursor on a boundary belongs to the run that ends there. With runs at
                // a_22() 0, b() 4 and a_22() 4, b() 5, offset 4 picks the first run.
                if (cursor.offset > characterRun.a_22() && cursor.offset <= runEnd) {
                    characterRuns.add(characterRun);
                    break;
                }
            } else if (cursor.offset >= characterRun.a_22() && cursor.offset <= runEnd) {
                characterRuns.add(characterRun);
                break;
            }
        }
        return characterRuns;
    }

    /**
     * Builds property records from paragraphFormat in a fixed order, adding each only when its
     * field is set. Variable-length records pass 0 as the value and carry their bytes in the third
     * argument.
     */
    private static ArrayList toTextRunPropertyList(ParagraphFormat2 paragraphFormat) {
        ArrayList textRunProperties = new ArrayList();

        if (paragraphFormat.getStyleIndex() != null)
            PropertyRecords.addPropertyRecord((short) 17920, paragraphFormat.getStyleIndex().intValue(), null, textRunProperties);
        // When hugePapxOffset is set, only the style index record and this one are produced, and
        // every other field of the format is skipped.
        if (paragraphFormat.hugePapxOffset != null) {
            PropertyRecords.addPropertyRecord((short) 26182, paragraphFormat.hugePapxOffset.intValue(), null, textRunProperties);
        } else {
            if (paragraphFormat.getJustification() != null) {
                PropertyRecords.addPropertyRecord((short) 9219, paragraphFormat.getJustification().byteValue(), null, textRunProperties);
                PropertyRecords.addPropertyRecord((short) 9313, paragraphFormat.getJustification().byteValue(), null, textRunProperties);
            }
            if (paragraphFormat.getKeepTogether() != null)
                PropertyRecords.addPropertyRecord((short) 9221, paragraphFormat.getKeepTogether().byteValue(), null, textRunProperties);
            if (paragraphFormat.getKeepWithNext() != null)
                PropertyRecords.addPropertyRecord((short) 9222, paragraphFormat.getKeepWithNext().byteValue(), null, textRunProperties);
            if (paragraphFormat.getPageBreakBefore() != null)
                PropertyRecords.addPropertyRecord((short) 9223, paragraphFormat.getPageBreakBefore().byteValue(), null, textRunProperties);
            if (paragraphFormat.getBorderLineStyle() != null)
                PropertyRecords.addPropertyRecord((short) 9224, paragraphFormat.getBorderLineStyle().byteValue(), null, textRunProperties);
            if (paragraphFormat.getBorderPlacement() != null)
                PropertyRecords.addPropertyRecord((short) 9225, paragraphFormat.getBorderPlacement().byteValue(), null, textRunProperties);
            if (paragraphFormat.getListLevel() != null)
                PropertyRecords.addPropertyRecord((short) 9738, paragraphFormat.getListLevel().byteValue(), null, textRunProperties);
            if (paragraphFormat.getListFormatOverride() != null)
                PropertyRecords.addPropertyRecord((short) 17931, paragraphFormat.getListFormatOverride().intValue(), null, textRunProperties);
            if (paragraphFormat.getNoLineNumbering() != null)
                PropertyRecords.addPropertyRecord((short) 9228, paragraphFormat.getNoLineNumbering().byteValue(), null, textRunProperties);
            if (paragraphFormat.getSideBySide() != null)
                PropertyRecords.addPropertyRecord((short) 9220, paragraphFormat.getSideBySide().byteValue(), null, textRunProperties);
            if (paragraphFormat.getNoAutoHyphenation() != null)
                PropertyRecords.addPropertyRecord((short) 9258, paragraphFormat.getNoAutoHyphenation().byteValue(), null, textRunProperties);
            if (paragraphFormat.getWidowControl() != null)
                PropertyRecords.addPropertyRecord((short) 9265, paragraphFormat.getWidowControl().byteValue(), null, textRunProperties);
            if (paragraphFormat.getWidowControl() != null)
                PropertyRecords.addPropertyRecord((short) 9265, paragraphFormat.getWidowControl().byteValue(), null, textRunProperties);
            if (paragraphFormat.getAddedTabPositions() != null || paragraphFormat.getDeletedTabPositions() != null) {
                int[] explicitRuleProperties = paragraphFormat.getDeletedTabPositions();
                int[] implicitRuleProperties = paragraphFormat.getAddedTabPositions();
                byte[] rest = paragraphFormat.getAddedTabDescriptors();
                // Layout: deleted count and positions, added count and positions, then the added descriptors
                int offset = 1 + (explicitRuleProperties != null ? explicitRuleProperties.length : 0) * 2 + 1 + (implicitRuleProperties != null ? implicitRuleProperties.length : 0) * 2;
                byte[] phpData = new byte[offset + rest.length];
                int pos = 0;
                if (explicitRuleProperties != null) {
                    phpData[pos++] = (byte) explicitRuleProperties.length;
                    for (int i = 0; i < explicitRuleProperties.length; i++) {
                        PropertyRecords.writeShortField(phpData, pos, (short) explicitRuleProperties[i]);
                        pos += 2;
                    }
                } else {
                    phpData[pos++] = 0;
                }
                if (implicitRuleProperties != null) {
                    phpData[pos++] = (byte) implicitRuleProperties.length;
                    for (int i = 0; i < implicitRuleProperties.length; i++) {
                        PropertyRecords.writeShortField(phpData, pos, (short) implicitRuleProperties[i]);
                        pos += 2;
                    }
                    // Descriptor bytes are copied only when added positions are present; with
                    // deleted positions alone the data ends right after the zero count byte for
                    // added positions.
                    for (int i = 0; i < rest.length; i++) {
                        phpData[pos++] = rest[i];
                    }
                } else {
                    phpData[pos++] = 0;
                }
                PropertyRecords.addPropertyRecord((short) -14835, 0, phpData, textRunProperties);
            }
            if (paragraphFormat.getLeftIndent80() != null)
                PropertyRecords.addPropertyRecord((short) -31729, paragraphFormat.getLeftIndent80().intValue(), null, textRunProperties);
            if (paragraphFormat.getFirstLineIndent80() != null)
                PropertyRecords.addPropertyRecord((short) -31727, paragraphFormat.getFirstLineIndent80().intValue(), null, textRunProperties);
            if (paragraphFormat.getRightIndent80() != null)
                PropertyRecords.addPropertyRecord((short) -31730, paragraphFormat.getRightIndent80().intValue(), null, textRunProperties);
            if (paragraphFormat.getLeftIndent() != null)
                PropertyRecords.addPropertyRecord((short) -31650, paragraphFormat.getLeftIndent().intValue(), null, textRunProperties);
            if (paragraphFormat.getFirstLineIndent() != null)
                PropertyRecords.addPropertyRecord((short) -31648, paragraphFormat.getFirstLineIndent().intValue(), null, textRunProperties);
            if (paragraphFormat.getRightIndent() != null)
                PropertyRecords.addPropertyRecord((short) -31651, paragraphFormat.getRightIndent().intValue(), null, textRunProperties);
            if (paragraphFormat.getLineSpacing() != null) {
                // The line spacing is written into a 4-byte buffer and read back as the int value
                // the record takes.
                byte[] colorArray = new byte[4];
                paragraphFormat.getLineSpacing().writeTo(colorArray);
                PropertyRecords.addPropertyRecord((short) 25618, PropertyRecords.readInt(colorArray), null, textRunProperties);
            }
            if (paragraphFormat.getSpaceBefore() != null)
                PropertyRecords.addPropertyRecord((short) -23533, paragraphFormat.getSpaceBefore().intValue(), null, textRunProperties);
            if (paragraphFormat.getSpaceAfter() != null)
                PropertyRecords.addPropertyRecord((short) -23532, paragraphFormat.getSpaceAfter().intValue(), null, textRunProperties);
            if (paragraphFormat.getSpaceBefore() != null)
                PropertyRecords.addPropertyRecord((short) 9220, paragraphFormat.getSpaceBefore().intValue(), null, textRunProperties);
            if (paragraphFormat.getKinsoku() != null)
                PropertyRecords.addPropertyRecord((short) 9267, paragraphFormat.getKinsoku().intValue(), null, textRunProperties);
            if (paragraphFormat.getWordWrap() != null)
                PropertyRecords.addPropertyRecord((short) 9268, paragraphFormat.getWordWrap().byteValue(), null, textRunProperties);
            if (paragraphFormat.getOverflowPunctuation() != null)
                PropertyRecords.addPropertyRecord((short) 9269, paragraphFormat.getOverflowPunctuation().byteValue(), null, textRunProperties);
            if (paragraphFormat.getTopLinePunctuation() != null)
                PropertyRecords.addPropertyRecord((short) 9270, paragraphFormat.getTopLinePunctuation().byteValue(), null, textRunProperties);
            if (paragraphFormat.getAutoSpaceDE() != null)
                PropertyRecords.addPropertyRecord((short) 9271, paragraphFormat.getAutoSpaceDE().byteValue(), null, textRunProperties);
            if (paragraphFormat.getAutoSpaceDN() != null)
                PropertyRecords.addPropertyRecord((short) 9272, paragraphFormat.getAutoSpaceDN().byteValue(), null, textRunProperties);
            if (paragraphFormat.getFontAlignment() != null)
                PropertyRecords.addPropertyRecord((short) 17465, paragraphFormat.getFontAlignment().intValue(), null, textRunProperties);
            // The record is written only when at least one flag is set; all three together give 2
            // | 1 | 4 = 7.
            if (paragraphFormat.isBackwardTextFlow() || paragraphFormat.isVerticalTextFlow() || paragraphFormat.isRotatedFont()) {
                int flags = 0;
                if (paragraphFormat.isBackwardTextFlow())
                    flags |= 2;
                if (paragraphFormat.isVerticalTextFlow())
                    flags |= 1;
                if (paragraphFormat.isRotatedFont())
                    flags |= 4;
                PropertyRecords.addPropertyRecord((short) 17466, flags, null, textRunProperties);
            }
            if (paragraphFormat.getAutoNumberingData() != null)
                PropertyRecords.addPropertyRecord((short) -14786, 0, paragraphFormat.getAutoNumberingData(), textRunProperties);
            if (paragraphFormat.getInTable() != null)
                PropertyRecords.addPropertyRecord((short) 9238, paragraphFormat.getInTable().byteValue(), null, textRunProperties);
            if (paragraphFormat.getTableRowEnd() != null)
                PropertyRecords.addPropertyRecord((short) 9239, paragraphFormat.getTableRowEnd().byteValue(), null, textRunProperties);
            if (paragraphFormat.getWrapMode() != null)
                PropertyRecords.addPropertyRecord((short) 9251, paragraphFormat.getWrapMode().byteValue(), null, textRunProperties);
            if (paragraphFormat.getLocked() != null)
                PropertyRecords.addPropertyRecord((short) 9264, paragraphFormat.getLocked().byteValue(), null, textRunProperties);
            if (paragraphFormat.getAbsoluteX() != null)
                PropertyRecords.addPropertyRecord((short) -31720, paragraphFormat.getAbsoluteX().intValue(), null, textRunProperties);
            if (paragraphFormat.getAbsoluteY() != null)
                PropertyRecords.addPropertyRecord((short) -31719, paragraphFormat.getAbsoluteY().intValue(), null, textRunProperties);
            if (paragraphFormat.getFrameWidth() != null)
                PropertyRecords.addPropertyRecord((short) -31718, paragraphFormat.getFrameWidth().intValue(), null, textRunProperties);
            if (paragraphFormat.getTopBorder() != null)
                PropertyRecords.addPropertyRecord((short) 25636, paragraphFormat.getTopBorder().toInt(), null, textRunProperties);
            if (paragraphFormat.getLeftBorder() != null)
                PropertyRecords.addPropertyRecord((short) 25637, paragraphFormat.getLeftBorder().toInt(), null, textRunProperties);
            if (paragraphFormat.getBottomBorder() != null)
                PropertyRecords.addPropertyRecord((short) 25638, paragraphFormat.getBottomBorder().toInt(), null, textRunProperties);
            if (paragraphFormat.getRightBorder() != null)
                PropertyRecords.addPropertyRecord((short) 25639, paragraphFormat.getRightBorder().toInt(), null, textRunProperties);
            if (paragraphFormat.getBetweenBorder() != null)
                PropertyRecords.addPropertyRecord((short) 25640, paragraphFormat.getBetweenBorder().toInt(), null, textRunProperties);
            if (paragraphFormat.getHorizontalDistanceFromText() != null)
                PropertyRecords.addPropertyRecord((short) -31697, paragraphFormat.getHorizontalDistanceFromText().intValue(), null, textRunProperties);
            if (paragraphFormat.getVerticalDistanceFromText() != null)
                PropertyRecords.addPropertyRecord((short) -31698, paragraphFormat.getVerticalDistanceFromText().intValue(), null, textRunProperties);
            if (paragraphFormat.getFrameHeight() != null) {
                short wrapValue = paragraphFormat.getFrameHeight().shortValue();
                // A positive min-height flag sets the top bit, so a height of 300 (0x012C) becomes
                // 0x812C. Heights above 0x7FFF already carry that bit.
                if (ParagraphFormat2.getMinHeightFlag().byteValue() > 0) {
                    wrapValue = (short) (wrapValue | 0x8000);
                }
                PropertyRecords.addPropertyRecord((short) 17451, wrapValue, null, textRunProperties);
            } else {
                ParagraphFormat2.getMinHeightFlag();
            }
            if (paragraphFormat.getShading() != null)
                PropertyRecords.addPropertyRecord((short) 17453, paragraphFormat.getShading().getPackedValue(), null, textRunProperties);
            if (paragraphFormat.getDropCap() != null)
                PropertyRecords.addPropertyRecord((short) 17452, paragraphFormat.getDropCap().getEncodedValue(), null, textRunProperties);
            if (paragraphFormat.getOutlineLevel() != null)
                PropertyRecords.addPropertyRecord((short) 9792, paragraphFormat.getOutlineLevel().byteValue(), null, textRunProperties);
            if (paragraphFormat.getNumberingRevisionInserted() != null)
                PropertyRecords.addPropertyRecord((short) 9283, paragraphFormat.getNumberingRevisionInserted().byteValue(), null, textRunProperties);
            if (paragraphFormat.getNumberingRevision() != null)
                PropertyRecords.addPropertyRecord((short) -14779, 0, paragraphFormat.getNumberingRevision().toByteArray(), textRunProperties);
            if (paragraphFormat.getTableDepth() != null)
                PropertyRecords.addPropertyRecord((short) 26185, paragraphFormat.getTableDepth().byteValue(), null, textRunProperties);
            if (paragraphFormat.getInnerTableCell() != null)
                PropertyRecords.addPropertyRecord((short) 9291, paragraphFormat.getInnerTableCell().byteValue(), null, textRunProperties);
            if (paragraphFormat.getInnerTableRowEnd() != null)
                PropertyRecords.addPropertyRecord((short) 9292, paragraphFormat.getInnerTableRowEnd().byteValue(), null, textRunProperties);
            if (paragraphFormat.getContextualSpacing() != null)
                PropertyRecords.addPropertyRecord((short) 9325, paragraphFormat.getContextualSpacing().byteValue(), null, textRunProperties);
            if (paragraphFormat.getAutoSpaceAfter() != null)
                PropertyRecords.addPropertyRecord((short) 9308, paragraphFormat.getAutoSpaceAfter().byteValue(), null, textRunProperties);
            if (paragraphFormat.getAutoSpaceBefore() != null)
                PropertyRecords.addPropertyRecord((short) 9307, paragraphFormat.getAutoSpaceBefore().byteValue(), null, textRunProperties);
            if (paragraphFormat.getExtendedProperties() != null)
                PropertyRecords.addPropertyRecord((short) -14737, 0, paragraphFormat.getExtendedProperties().toByteArray(), textRunProperties);
            // Only a true value produces a record, always with value 1; false and null write
            // nothing.
            if (paragraphFormat.getMirrorIndents() != null && paragraphFormat.getMirrorIndents())
                PropertyRecords.addPropertyRecord((short) 9828, 1, null, textRunProperties);
        }

        return textRunProperties;
    }

    /**
     * Builds section property records in a fixed order, each only when its field is set, with
     * boolean fields written as 1 or 0. columnWidths and columnSpacings must be non-null; empty
     * lists add nothing.
     */
    public static ArrayList toParagraphPropertyList(SectionProperties sectionProperties) {
        ArrayList paragraphProperties = new ArrayList();

        if (sectionProperties.getChapterSeparator() != null)
            PropertyRecords.addPropertyRecord((short) 12288, sectionProperties.getChapterSeparator().byteValue(), null, paragraphProperties);
        if (sectionProperties.getHeadingLevelForPageNumber() != null)
            PropertyRecords.addPropertyRecord((short) 12289, sectionProperties.getHeadingLevelForPageNumber().byteValue(), null, paragraphProperties);
        if (sectionProperties.getOutlineNumbering() != null)
            PropertyRecords.addPropertyRecord((short) -11774, 0, sectionProperties.getOutlineNumbering(), paragraphProperties);
        if (sectionProperties.getEvenlySpaced() != null)
            PropertyRecords.addPropertyRecord((short) 12293, sectionProperties.getEvenlySpaced().booleanValue() ? 1 : 0, null, paragraphProperties);
        // One record per entry, in list order, each carrying the 3 bytes that ColorValue.writeTo
        // fills.
        if (!sectionProperties.columnWidths.isEmpty())
            for (int i = 0; i < sectionProperties.columnWidths.size(); i++) {
                ColorValue color = sectionProperties.columnWidths.get(i);
                byte[] colorBytes = new byte[3];
                color.writeTo(colorBytes);
                PropertyRecords.addComplexPropertyRecord((short) -3581, colorBytes, paragraphProperties);
            }
        if (!sectionProperties.columnSpacings.isEmpty())
            for (int i = 0; i < sectionProperties.columnSpacings.size(); i++) {
                ColorValue color = sectionProperties.columnSpacings.get(i);
                byte[] colorBytes = new byte[3];
                color.writeTo(colorBytes);
                PropertyRecords.addComplexPropertyRecord((short) -3580, colorBytes, paragraphProperties);
            }
        if (sectionProperties.getProtected() != null)
            PropertyRecords.addPropertyRecord((short) 12294, sectionProperties.getProtected().booleanValue() ? 1 : 0, null, paragraphProperties);
        if (sectionProperties.getFirstPageTray() != null)
            PropertyRecords.addPropertyRecord((short) 20487, sectionProperties.getFirstPageTray().intValue(), null, paragraphProperties);
        if (sectionProperties.getOtherPagesTray() != null)
            PropertyRecords.addPropertyRecord((short) 20488, sectionProperties.getOtherPagesTray().intValue(), null, paragraphProperties);
        if (sectionProperties.getBreakCode() != null)
            PropertyRecords.addPropertyRecord((short) 12297, sectionProperties.getBreakCode().byteValue(), null, paragraphProperties);
        if (sectionProperties.getTitlePage() != null)
            PropertyRecords.addPropertyRecord((short) 12298, sectionProperties.getTitlePage().booleanValue() ? 1 : 0, null, paragraphProperties);
        if (sectionProperties.getColumnCount() != null)
            PropertyRecords.addPropertyRecord((short) 20491, sectionProperties.getColumnCount().intValue(), null, paragraphProperties);
        if (sectionProperties.getColumnSpacing() != null)
            PropertyRecords.addPropertyRecord((short) -28660, sectionProperties.getColumnSpacing().intValue(), null, paragraphProperties);
        if (sectionProperties.getAutoPageNumbering() != null)
            PropertyRecords.addPropertyRecord((short) 12301, sectionProperties.getAutoPageNumbering().booleanValue() ? 1 : 0, null, paragraphProperties);
        if (sectionProperties.getPageNumberFormat() != null)
            PropertyRecords.addPropertyRecord((short) 12302, sectionProperties.getPageNumberFormat().byteValue(), null, paragraphProperties);
        if (sectionProperties.getPageNumberY() != null)
            PropertyRecords.addPropertyRecord((short) -20465, sectionProperties.getPageNumberY().intValue(), null, paragraphProperties);
        if (sectionProperties.getPageNumberX() != null)
            PropertyRecords.addPropertyRecord((short) -20464, sectionProperties.getPageNumberX().intValue(), null, paragraphProperties);
        if (sectionProperties.getRestartPageNumbering() != null)
            PropertyRecords.addPropertyRecord((short) 12305, sectionProperties.getRestartPageNumbering().booleanValue() ? 1 : 0, null, paragraphProperties);
        if (sectionProperties.getEndnote() != null)
            PropertyRecords.addPropertyRecord((short) 12306, sectionProperties.getEndnote().booleanValue() ? 1 : 0, null, paragraphProperties);
        if (sectionProperties.getLineNumberRestart() != null)
            PropertyRecords.addPropertyRecord((short) 12307, sectionProperties.getLineNumberRestart().byteValue(), null, paragraphProperties);
        if (sectionProperties.getHeaderFooterFlags() != null)
            PropertyRecords.addPropertyRecord((short) 12308, sectionProperties.getHeaderFooterFlags().byteValue(), null, paragraphProperties);
        if (sectionProperties.getLineNumberModulus() != null)
            PropertyRecords.addPropertyRecord((short) 20501, sectionProperties.getLineNumberModulus().intValue(), null, paragraphProperties);
        if (sectionProperties.getLineNumberDistance() != null)
            PropertyRecords.addPropertyRecord((short) -28650, sectionProperties.getLineNumberDistance().intValue(), null, paragraphProperties);
        if (sectionProperties.getHeaderTop() != null)
            PropertyRecords.addPropertyRecord((short) -20457, sectionProperties.getHeaderTop().intValue(), null, paragraphProperties);
        if (sectionProperties.getFooterBottom() != null)
            PropertyRecords.addPropertyRecord((short) -20456, sectionProperties.getFooterBottom().intValue(), null, paragraphProperties);
        if (sectionProperties.getLineBetween() != null)
            PropertyRecords.addPropertyRecord((short) 12313, sectionProperties.getLineBetween().booleanValue() ? 1 : 0, null, paragraphProperties);
        if (sectionProperties.getVerticalAlignment() != null)
            PropertyRecords.addPropertyRecord((short) 12314, sectionProperties.getVerticalAlignment().byteValue(), null, paragraphProperties);
        if (sectionProperties.getLineNumberStart() != null)
            PropertyRecords.addPropertyRecord((short) 20507, sectionProperties.getLineNumberStart().intValue(), null, paragraphProperties);
        if (sectionProperties.getPageNumberStart() != null)
            PropertyRecords.addPropertyRecord((short) 20508, sectionProperties.getPageNumberStart().intValue(), null, paragraphProperties);
        if (sectionProperties.getOrientation() != null)
            PropertyRecords.addPropertyRecord((short) 12317, sectionProperties.getOrientation().byteValue(), null, paragraphProperties);
        if (sectionProperties.getPageWidth() != null)
            PropertyRecords.addPropertyRecord((short) -20449, sectionProperties.getPageWidth().intValue(), null, paragraphProperties);
        if (sectionProperties.getPageHeight() != null)
            PropertyRecords.addPropertyRecord((short) -20448, sectionProperties.getPageHeight().intValue(), null, paragraphProperties);
        if (sectionProperties.getLeftMargin() != null)
            PropertyRecords.addPropertyRecord((short) -20447, sectionProperties.getLeftMargin().intValue(), null, paragraphProperties);
        if (sectionProperties.getRightMargin() != null)
            PropertyRecords.addPropertyRecord((short) -20446, sectionProperties.getRightMargin().intValue(), null, paragraphProperties);
        if (sectionProperties.getTopMargin() != null)
            PropertyRecords.addPropertyRecord((short) -28637, sectionProperties.getTopMargin().intValue(), null, paragraphProperties);
        if (sectionProperties.getBottomMargin() != null)
            PropertyRecords.addPropertyRecord((short) -28636, sectionProperties.getBottomMargin().intValue(), null, paragraphProperties);
        if (sectionProperties.getGutter() != null)
            PropertyRecords.addPropertyRecord((short) -20443, sectionProperties.getGutter().intValue(), null, paragraphProperties);
        if (sectionProperties.getPaperSize() != null)
            PropertyRecords.addPropertyRecord((short) 20518, sectionProperties.getPaperSize().intValue(), null, paragraphProperties);
        if (sectionProperties.getTopBorder() != null)
            PropertyRecords.addPropertyRecord((short) 28715, sectionProperties.getTopBorder().toInt(), null, paragraphProperties);
        if (sectionProperties.getLeftBorder() != null)
            PropertyRecords.addPropertyRecord((short) 28716, sectionProperties.getLeftBorder().toInt(), null, paragraphProperties);
        if (sectionProperties.getBottomBorder() != null)
            PropertyRecords.addPropertyRecord((short) 28717, sectionProperties.getBottomBorder().toInt(), null, paragraphProperties);
        if (sectionProperties.getRightBorder() != null)
            PropertyRecords.addPropertyRecord((short) 28718, sectionProperties.getRightBorder().toInt(), null, paragraphProperties);
        if (sectionProperties.getPageBorderOptions() != null)
            PropertyRecords.addPropertyRecord((short) 21039, sectionProperties.getPageBorderOptions().intValue(), null, paragraphProperties);
        if (sectionProperties.getCharacterSpacing() != null)
            PropertyRecords.addPropertyRecord((short) 28720, sectionProperties.getCharacterSpacing().intValue(), null, paragraphProperties);
        if (sectionProperties.getLinePitch() != null)
            PropertyRecords.addPropertyRecord((short) -28623, sectionProperties.getLinePitch().intValue(), null, paragraphProperties);
        if (sectionProperties.getTextFlow() != null)
            PropertyRecords.addPropertyRecord((short) 20531, sectionProperties.getTextFlow().intValue(), null, paragraphProperties);
        if (sectionProperties.getRevisionMark() != null)
            PropertyRecords.addPropertyRecord((short) -11709, 0, sectionProperties.getRevisionMark().toByteArray(), paragraphProperties);
        // Only true produces a record, with value 1; false and null write nothing.
        if (sectionProperties.getRightToLeft() != null && sectionProperties.getRightToLeft())
            PropertyRecords.addPropertyRecord((short) 12857, 1, null, paragraphProperties);

        return paragraphProperties;
    }
}
