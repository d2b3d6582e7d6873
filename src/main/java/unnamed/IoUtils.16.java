package unnamed;

import android.support.v4.app.Fragment;
import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;

import com.google.api.client.util.GenericData;
import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.spans.QPBulletSpan;
import com.qo.android.quickpoint.spans.QPLeadingMarginSpan;
import com.qo.android.spans.QOAlignmentSpan;
import com.qo.android.utils.QOSpannableStringBuilder;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import org.apache.poi.commonxml.model.SummaryInformation;
import org.apache.poi.hslf.model.textproperties.BitMaskTextProp;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;
import org.apache.poi.hwpf.sprm.SprmBuffer;
import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuAutoNum;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuBlip;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuChar;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuNone;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuSzPct;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.model.DefaultStyle;
import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XFootnote;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XTableProperties;
import org.apache.poi.xwpf.usermodel.XTextBox;
import org.xmlpull.v1.XmlPullParserException;

@Deprecated
public final class IoUtils implements HttpInitializer {

    IoUtils owner;
    public int count;
    public ArrayList<Fragment> fragments;
    public Fragment fragment;
    public int index;
    public IoUtils parent;
    public int flags;
    public int height;
    public int flags2;

    public static void writeDocument(DocumentBlocks doc, DocumentModel model) throws IOException {
        model.buildTables();
        model.buildRanges();

        doc.setDispatcher(model.getDispatcher());

        // text past the last paragraph node gets a node with empty properties
        List paragraphNodes = model.getParagraphTable().getNodes();
        // When paragraph nodes exist, the text table must hold at least one piece, or get(size -
        // 1) throws.
        if (paragraphNodes.size() != 0) {
            List textPieces = model.getTextTable().getPieces();
            TextSegment lastPiece = (TextSegment) textPieces.get(textPieces.size() - 1);
            int paragraphEnd = ((ParagraphSegment) paragraphNodes.get(paragraphNodes.size() - 1)).getEnd();
            int textEnd = lastPiece.getEnd();
            if (textEnd > paragraphEnd) {
                byte[] grpprl = toSprmBytes(new CharacterPropertiesData());
                model.getParagraphTable().insert(paragraphNodes.size(), paragraphEnd, textEnd,
                        new SprmBuffer(grpprl, (byte) 0));
            }
        }

        FootnoteTable txt = model.getFootnotes();
        if (txt != null) {
            ArrayList<CharacterRunData> foot = txt.getEntries();
            // Every entry except the last becomes a footnote, numbered by its position x. Entry
            // offsets are relative and are shifted by the footnote offset into document positions.
            for (int x = 0; x < foot.size() - 1; x++) {
                CharacterRunData pcd = foot.get(x);
                int start = model.getFootnoteOffset() + pcd.getStart();
                int offset = model.getFootnoteOffset();
                int end = pcd.getEnd() + offset;
                HeaderFooterRange r = new HeaderFooterRange(start, end, model);
                XFootnote pr = new XFootnote(doc);
                convertParagraphs(model, doc, pr, r, 3);
                pr.a_24(x);
                doc.getFootnotes().add(pr);
            }
        }

        TextBoxTable annoteText = model.getTextBoxes();
        if (annoteText != null) {
            ArrayList<CharacterRunData> annote = annoteText.getEntries();
            for (int x = 0; x < annote.size(); x++) {
                CharacterRunData pcd = annote.get(x);
                HeaderFooterRange r =
                    new HeaderFooterRange(model.getTextBoxOffset()+pcd.getStart(), model.getTextBoxOffset()+pcd.getEnd(), model);
                XTextBox pr = new XTextBox(doc);
                convertParagraphs(model, doc, pr, r, 4);
                pr.a(new TextBoxLink(pcd.getData()));
                doc.getTextBoxes().addMain(pr);
            }
        }

        TextBoxTable endnoteText = model.getHeaderTextBoxes();
        if (endnoteText != null) {
            ArrayList<CharacterRunData> endnote = endnoteText.getEntries();
            for (int x = 0; x < endnote.size(); x++) {
                CharacterRunData pcd = endnote.get(x);
                HeaderFooterRange r = new HeaderFooterRange
                        (model.getHeaderTextBoxOffset()+pcd.getStart(), model.getHeaderTextBoxOffset()+pcd.getEnd(), model);
                XTextBox pr = new XTextBox(doc);
                convertParagraphs(model, doc, pr, r, 5);
                pr.a(new TextBoxLink(pcd.getData()));
                doc.getTextBoxes().addHeader(pr);
            }
        }

        FontTable ft = FontTable.fromFontData(model.getFontNames());
        doc.setFontTable(ft);

        if (model.getStrings() != null)
            doc.setStringList( new StringList(model.getStrings()));

        doc.createStyles();

        StyleRegistry style = doc.getStyles();

        NumberTable nft = model.getNumberTable();
        FontNameTable fontTable = model.getFontNames();

        XCharacterProperties docProps = new XCharacterProperties();
        docProps.a(
                fontTable.getFontName(
                        nft.getAsciiFontIndex()));
        docProps.b(
                fontTable.getFontName(
                        nft.getFarEastFontIndex()));
        docProps.c(
                fontTable.getFontName(
                        nft.getOtherFontIndex()));

        DefaultStyle docStyle = new DefaultStyle();
        docStyle.a(docProps);
        style.setDefaultStyle(docStyle);
        style.sheetInfo = nft.sheetInfo;

        if (nft != null) {
            for (int x = 0; x < nft.getStyleCount(); x++) {
                FontInfo fi = nft.getStyle(x);
                if (fi != null) {
                    int styleType = fi.getType();
                    Style unifiedStyle = new Style();

                    // Style types other than 1 to 4 leave the type unset.
                    switch (styleType) {
                        case 1:
                            unifiedStyle.a(Style.a_4);
                            break;
                        case 2:
                            unifiedStyle.a(Style.b);
                            break;
                        case 3:
                            unifiedStyle.a(Style.c);
                            break;
                        case 4:
                            unifiedStyle.a(Style.d);
                            break;
                    }

                    unifiedStyle.v(fi.getName());
                    unifiedStyle.g(StyleRegistry.styleId(fi.getName(), fi.getIndex()));


                    if (fi.getName().equals(Style.f) ||
                            fi.getName().equals(Style.g_3) ||
                            fi.getName().equals(Style.h)) {
                        unifiedStyle.f();
                    }

                    // Only the style at index 4094 gets g().
                    if (fi.getIndex() == 4094) {
                        unifiedStyle.g();
                    }

                    int parentStyle = fi.getBaseStyle();

                    // A base of 4095 clears the parent id. Any other base is looked up and used
                    // only when that style exists.
                    if (parentStyle == 4095) {
                        unifiedStyle.u((String)null);
                    }

                    if (parentStyle != 4095 && nft.getStyle(parentStyle) != null) {
                        FontInfo pfi = nft.getStyle(parentStyle);
                        unifiedStyle.u(StyleRegistry.styleId(pfi.getName(), pfi.getIndex()));
                    }

                    //
                    // Next style
                    //
                    FontInfo ns = nft.getStyle(fi.getNextStyle());
                    unifiedStyle.b_3(StyleRegistry.styleId(ns.getName(), ns.getIndex()));

                    if (fi.getAutoRedefine() > 0) {
                        unifiedStyle.h();
                    }
                    if (fi.getHidden() > 0) {
                        unifiedStyle.i();
                    }
                    if (fi.getSemiHidden() > 0) {
                        unifiedStyle.j();
                    }
                    if (fi.getLocked() > 0) {
                        unifiedStyle.b_2();
                    }
                    if (fi.getPersonal() > 0) {
                        unifiedStyle.e_2();
                    }
                    if (fi.getQuickFormat() > 0) {
                        unifiedStyle.w(true);
                    }

                    if (fi.getTableProperties() != null) {
                        XTableProperties xtp = new XTableProperties();
                        xtp.a(true);
                        unifiedStyle.a(xtp);
                    }

                    CharacterPropertiesData cp = fi.getPropertiesData();
                    if (cp != null) {
                        CharacterPropertiesConverter converter = 
                            new CharacterPropertiesConverter (model);
                        unifiedStyle.a( converter.convert(cp) );

                        // List properties are attached only for a positive list id. A missing
                        // level counts as 0.
                        if (cp.getListId() != null && cp.getListId() > 0) {
                            XListProperties ccList = new XListProperties();
                            ccList.b(cp.getListLevel() == null ? 0
                                                     : cp.getListLevel());
                            ccList.c(cp.getListId());
                            unifiedStyle.a( (IListProperties) ccList);
                        }
                    }

                    CharacterProperties pab = fi.getCharacterProperties();
                    if (pab != null) {
                        RunPropertiesConverter pc =
                            new RunPropertiesConverter(model);
                        unifiedStyle.a(pc.convert(pab));
                    }

                    // resolve style id conflicts.
                    String styleId = unifiedStyle.d();
                    if( style.getStyle(styleId) != null )
                    {
                        // On an id clash the loop index is appended to the id, so "Heading1" at x
                        // = 12 becomes "Heading112". The name, the id and the source FontInfo all
                        // take the new value.
                        String newStyleId = styleId + x;
                        fi.setName(newStyleId);
                        unifiedStyle.v(newStyleId);
                        unifiedStyle.g(newStyleId);
                    }

                    style.addStyle(unifiedStyle);
                }
            }
        }

        ListData auo = model.getListData();
        if (auo != null) {
            ListConverter convert = new ListConverter(doc, model);
            convert.convert(auo);

        }

        if (doc.getThumbnail() == null) {
            doc.createThumbnail();
        }
        
        HeaderFooterRange docRange = model.getDocumentRange();
        int sectionNum = docRange.getSectionCount();

        // document level properties 
        SummaryInformation info = new SummaryInformation();
        info.b(sectionNum);
        int nCurrentDate;

        FileHeader header = model.getFileHeader();
        DocumentProperties dop = model.getDocumentProperties();
        nCurrentDate = header.getCreatedDate();
        Calendar currentTime = Calendar.getInstance();

        // set the day of the week.
        currentTime.set(Calendar.DAY_OF_WEEK, (nCurrentDate >>> 0x1d) + 1);
        // set the date.
        currentTime.set( ((nCurrentDate >>> 0x14) & 0x1ff) + 1900,     // year
                ((nCurrentDate >>> 0x10) & 0x0f) - 1,       // month
                (nCurrentDate >>> 0x0b) & 0x1f,             // date                
                (nCurrentDate >>> 0x06) & 0x1f,             // hr of day
                nCurrentDate & 0x3f );                      // minutes
        info.a(currentTime.getTime());

        // comments                
        String tmp = header.getComments();
        info.a(tmp);
        
        if (dop != null) {            
            tmp = dop.getTitle();
            info.c(tmp);

            tmp = dop.getSubject();
            info.b_7(tmp);

            tmp = dop.getAuthor();
            info.a_8(tmp);

            tmp = dop.getKeywords();
            info.d(tmp);

            tmp = dop.getCategory();
            info.f(tmp);
        
            if (dop.getModifiedDate() != null) {
                info.a(dop.getModifiedDate());
            }

            tmp = dop.getCompany();
            info.e(tmp);
        }

        if (doc.getThumbnailPart() != null) {
            doc.setThumbnailImage(header.getThumbnailImage());
        }

        doc.setLastModifiedBy(header.getLastModifiedBy());
            
        // save SummaryInformation
        doc.setSummaryInformation(info);

        doc.setLists(model.getLists());

        doc.setFields(model.getFields());

        doc.setMarks(model.getMarkTable().getMarks());
        
        // A range with no sections gets one built from the whole range before the paragraphs are
        // converted.
        if (docRange.getSectionCount() == 0)
        {
            addSectionFromRange( docRange, doc,
                                 model, doc );
        }
        convertParagraphs(model, doc, doc,
                          docRange, 1);

        // The fallback section comes from the last section entry, so at least one entry must exist
        // here.
        if (doc.getLastSection() == null) {
            int lastSectionIndex = model.getSections().getEntries().size() - 1;
            doc.addSection(buildSectionProperties(model, doc, lastSectionIndex,
                    ((SectionEntry) model.getSections().getEntries().get(lastSectionIndex)).getFileOffset()));
        }

        // All parts are written under "tmpooxml" in the temp directory. PackageFixer runs only
        // after every writer has finished.
        String outPath = doc.getTempDirectory() + File.separator + "tmpooxml";
        RelationshipsWriter baseRels = new RelationshipsWriter(doc.getRelationships());
        baseRels.write(outPath);

        // add [Content_Types].xml on the tree.
        try {
            File contentTypes = new File(outPath + File.separator + "[Content_Types]" + ".xml");            
            ContentTypesContainer contactTypes = new ContentTypesContainer(outPath,contentTypes);
            doc.setContentTypes(contactTypes);
        } catch (XmlPullParserException e) {            
            e.printStackTrace();
        }

        ThumbnailWriter thumbConverter = new ThumbnailWriter();
        thumbConverter.write(doc.getThumbnail(),outPath);
 
        SettingsWriter settings = new SettingsWriter();
        settings.write(doc.getSettings(),outPath);

        StylesWriter styleConverter = new StylesWriter();
        styleConverter.write(doc.getStyles(),outPath);

        PackageFixer fix = new PackageFixer();
        fix.apply(outPath);

        doc.getOutputPackage().getFile().createNewFile();
    }

    /**
     * Null is allowed, and any IOException from close() is dropped.
     */
    public static void closeQuietly(InputStream input) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                /* ignore */
            }
        }
    }

    public static void closeQuietly(OutputStream output)  {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                /* ignore */
            }
        }    
    }

    public static void closeQuietly(Reader input) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                /* ignore */
            }
        }    
    }

    public static void closeQuietly(Writer output) {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                /* ignore */
            }
        }
    }

    public static void appendObjectId(Object obj, StringBuilder out) {
        if (obj == null) {
            out.append("null");
        } else {
            // Anonymous classes have an empty simple name. They fall back to the text after the
            // last dot of the full name, such as "Outer$1".
            String simpleName = obj.getClass().getSimpleName();
            if (simpleName == null || simpleName.length() <= 0) {
                simpleName = obj.getClass().getName();
                int lastDot = simpleName.lastIndexOf('.');
                if (lastDot > 0) {
                    simpleName = simpleName.substring(lastDot + 1);
                }
            }

            out.append(simpleName);
            out.append('{');
            // Appends the identity hash in hex, for example "Foo{1a2b3c". The brace is not closed
            // here.
            out.append(Integer.toHexString(System.identityHashCode(obj)));
        }
    }

    /**
     * A null query does nothing. Otherwise data must be non-null. Known fields are set through
     * typeInfo, and unknown ones go into data only when it is a Map.
     */
    public static void populateFromQuery(String query, Object data) {
        if (query != null) {
            Class<?>      dataClass = data.getClass();
            TypeInfo typeInfo  = TypeInfo.of(dataClass);
            List<Type>      context   = Arrays.asList((Type)dataClass);


            GenericData jsonData = null;
            if (GenericData.class.isAssignableFrom(dataClass)) {
                jsonData = (GenericData) data;
            }

            Map<String, Object> map = null;
            if (Map.class.isAssignableFrom(dataClass)) {
                map = (Map<String, Object>) data;
            }

            ObjectWriter objectWriter = new ObjectWriter(data);

            int length    = query.length();
            int sptr      = 0;
            int nptr      = query.indexOf('=');
            // Each pass takes the text up to the next '&' as a pair. nptr holds the next '=' and
            // only moves on when it falls inside the current pair. For "a&b=1", "a" gets ""
            // because the first '=' lies past its '&', and "b" then gets "1" from that same '='.
            while (sptr < length) {
                int ptr = query.indexOf('&', sptr);
                if (ptr == -1) {
                    ptr = length;
                }

                String fieldName, fieldValue;
                if (nptr == -1 || nptr >= ptr) {
                    fieldName = query.substring(sptr, ptr);
                    fieldValue  = "";
                } else {
                    fieldName = query.substring(sptr, nptr);
                    fieldValue  = QueryDecoder.decode(query.substring(nptr + 1, ptr));
                    nptr      = query.indexOf('=', ptr + 1);
                }
                // Names are decoded only after splitting, so an encoded '&' or '=' inside a name
                // or value never splits a pair.
                fieldName = QueryDecoder.decode(fieldName);

                FieldAccessor fieldInfo = typeInfo.getFieldInfo(fieldName);

                if (fieldInfo != null) {
                    Type      type      = TypeResolver.resolve(context, fieldInfo.getGenericType());
                    boolean   isArray   = isArrayType(type);
                    // Array items are buffered in objectWriter and written to the field only by
                    // the flush() after the loop.
                    if (isArray) {
                        Type   baseType = getArrayComponentType(type);
                        Class<?>      compType = resolveRawClass(
                                context, baseType);
                        Object   item     = getFieldValue(
                                compType, context, fieldValue);
                        objectWriter.put(fieldInfo.getField(), compType, item);
                    } else if (areClassesRelated(resolveRawClass(context, type), Iterable.class)) {
                        Collection<Object> array =
                                (Collection<Object>) fieldInfo.getValue(data);
                        // A null collection field is created and stored on first use. Each
                        // occurrence of the name then appends one element.
                        if (array == null) {
                            array = (Collection<Object>) TypeResolver.newCollection(type);
                            fieldInfo.setValue(data, array);
                        }

                        Type baseType = type;
                        if (baseType == Object.class) {
                            baseType = null;
                        } else {
                            baseType = getIterableElementType(baseType);
                        }

                        Object a = getFieldValue(baseType, context, fieldValue);
                        array.add(a);

                    } else {
                        Object a = getFieldValue(type, context, fieldValue);
                        fieldInfo.setValue(data, a);
                    }
                } else if (map != null) {
                    // Unknown names collect every value as a String in a list, so repeated keys
                    // accumulate. The stored value must be an ArrayList.
                    Object obj = map.get(fieldName);
                    ArrayList<String> list = (ArrayList<String>) obj;
                    if (list == null) {
                        list = new ArrayList<String>();
                        if (jsonData != null) {
                            jsonData.a_2(fieldName, list);
                        } else {
                            map.put(fieldName, list);
                        }
                    }
                    list.add(fieldValue);
                }
                sptr = ptr + 1;
            }
            objectWriter.flush();
        }
    }

    public static void putAscii(String s, ByteBuffer buffer, int offset) {
        try {
            // ISO-8859-1 writes one byte per char, and chars outside it come out as '?'. The
            // platform always supports this charset, so the catch cannot normally run.
            byte[] bytes = s.getBytes("ISO-8859-1");
            // The buffer position ends at offset + bytes written. A buffer with too little room
            // throws BufferOverflowException.
            buffer.position(offset);
            buffer.put(bytes);
        } catch(UnsupportedEncodingException e) {
            throw new InternalError();
        }
    }

    public static void copyAscii(String s, byte[] buf) {
        try {
            byte[] bytes = s.getBytes("ISO-8859-1");
            // buf must hold at least s.length() bytes. Bytes after the copy are left as they were.
            System.arraycopy(bytes, 0, buf, 0, bytes.length);
        } catch (UnsupportedEncodingException e) {
            throw new InternalError();
        }
    }


    public static void toScientificString(StringBuffer buffer, int exponent) {
        if(buffer.charAt(0) == 0)
            throw new IllegalArgumentException(
            	"First digit of significand should be non-zero");
    
        if(exponent <= 0)
            throw new IllegalArgumentException(
            	"abs(exponent) must be positive");
    
        int significandScale = 0;

        int actualSignificandScale = exponent - 1;
        // The exponent is taken as a negative power of ten and must be at least 1. If rounding
        // carries over, the digits collapse to "1" and the exponent drops by one.
        int scaledExp = scaleExponent(-exponent);
        int newScale = scaledExp + significandScale;
        boolean roundingFlag = roundDigits(buffer, newScale);

        if(roundingFlag) {
            exponent--;
            actualSignificandScale--;
            buffer.setLength(0);
            buffer.append(1);
            significandScale = 1;
        } else {
            // Cut off any trailing zeros
            int newLength = trimTrailingZeros(buffer, newScale + 
                    significandScale);
            buffer.setLength(newLength);
            significandScale = newLength;
        }
    
        int total = 2 + actualSignificandScale + significandScale;
    
        // Generate the proper string representation
        if(isAboveThreshold(total)) {
    
            // Add the decimal point between the first and second digit
            if(buffer.length() > 1)
                buffer.insert(1, '.');
	
            buffer.append('E');
            buffer.append('-');
            appendTwoDigits(buffer, exponent);
        } else {
            // Plain form inserts exponent - 1 zeros after "0.". Digits "12" with exponent 3 give
            // "0.0012", which is 1.2e-3.
            buffer.insert(0, "0.");
	
            for(int i = 0; i < actualSignificandScale; i++)
                buffer.insert(2, '0');
        }
    }

    /**
     * Rethrows x as type only when it is an instance of it. A null x or any other type returns
     * normally.
     */
    private static <X extends Throwable> void throwIfInstanceOf(Throwable x, Class<X> type) throws X {
        if (x != null) {
            if (type.isInstance(x)) {
                throw type.cast(x);
            }
        }
    }

    /**
     * Appends one centred paragraph holding a single empty default run.
     */
    public static void addEmptyParagraph(List<Paragraph> paraList) {
		ParagraphProperties defaultParaPro = new ParagraphProperties();

		TextPropCollection defaultTextPro = new TextPropCollection(0, (short)0);
		defaultParaPro.a(defaultTextPro);
		defaultParaPro.o("ctr");
		Paragraph para = new Paragraph(defaultParaPro);
		CharacterRun crun = QPUtils.createDefaultRun();

		crun.a_24().a(new TextPropCollection(0, (short)0));
		crun.a_26("");
		para.a(crun);
		paraList.add(para);
	}
    
    public static void addParagraph(List<Paragraph> paraList, QOSpannableStringBuilder text,
    		int start_offset, int end_offset) {
    	
        ParagraphProperties para = new ParagraphProperties();
        

        TextPropCollection defaultTextPro = new TextPropCollection(0, (short)0);
        para.a(defaultTextPro);
        
        // only the first text property span that qualifies is applied
        SpanRange[] textprop_spans = text.getSpanRanges(start_offset, text.length(), TextPropSpan.class);
        for (int x = 0; x < textprop_spans.length; x++) {
            if ( isSpanOutside( text, textprop_spans[x].getSpan(), start_offset, end_offset ) ) {
        		para.a(((TextPropSpan) textprop_spans[x].getSpan()).getTextProps());
                break;
            }
        }
       
        //bullet properties conversion
        
        Object[] spans = text.getSpans(start_offset, end_offset, ParagraphStyle.class);
        for (int x = 0; x < spans.length; x++ ) {
    	    if ( spans[x] instanceof QPBulletSpan ) {
    		    QPBulletSpan customBulletSpan = (QPBulletSpan)spans[x];
    		    
    		    //bullet size
    		    float bullSize = customBulletSpan.getBulletSize();
    		    if( bullSize != -1 ) {
    		    
    		        if( bullSize != 100 ) {
    			        BuSzPct sizePct = new BuSzPct();
    			        // The float is truncated before scaling, so 87.5 becomes 87000. A size of
    			        // -1 or 100 writes no BuSzPct.
    			        sizePct.a((int) bullSize * 1000);    
    			        para.a(sizePct);
    		        }
    	        }
    		    
                //bullet font
                para.a( customBulletSpan.getBulletTypeface() );
    	        
                //bullet color
                int bulletColor = customBulletSpan.getBulletColor();
                // No colour is written when it is -1 or when the bullet follows the text colour.
                if (bulletColor != -1 && !customBulletSpan.usesTextColor()) {
    		        SrgbColor color = new SrgbColor(bulletColor);
    		        para.a(color);
                }
                
    		    //bullet char
    		    String bulletChar = customBulletSpan.getBulletChar();
                if(bulletChar != null) {
                    // The string "NO_BULLET" yields BuNone rather than a bullet character.
                    if(bulletChar.equals("NO_BULLET")) {
                        BuNone bu = new BuNone();
                        para.a(bu);
                    } else {
                        BuChar bu = new BuChar();
                        bu.a(bulletChar);
    	        	    para.a(bu);
                    }
                }
                
                int blipRefId = customBulletSpan.getBlipRefId();
                if( blipRefId != -1){
                    BuBlip buBlip = new BuBlip();
                    buBlip.a( blipRefId );
                    para.a( buBlip );
                }
                
    		    String bulletFont = customBulletSpan.getBulletFont();
    		    if( bulletFont != null ) {
    			    para.a( bulletFont );
    		    }
                    // Auto Numbering
                    int autoNumType = customBulletSpan.getAutoNumType();
                    if (autoNumType != -1) {
                        BuAutoNum buAutoNum = new BuAutoNum();
                        buAutoNum.a(autoNumType);
                        buAutoNum.b(customBulletSpan.getStartAt());
                        buAutoNum.c(customBulletSpan.getAutoNumValue());
                        para.a(buAutoNum);
                    }
    	    }
	    
            if (spans[x] instanceof QOAlignmentSpan) {
                QOAlignmentSpan paragraphAlignment = (QOAlignmentSpan)spans[x];
                int align = paragraphAlignment.getAlignment();
    		    // Alignment 1 maps to "r", 2 to "ctr", 3 to "just", and anything else to "l". A
    		    // later alignment span in the same range overrides an earlier one.
    		    switch( align ) {
    		    case 1:
    			    para.o("r");
    			    break;
    		    case 2:
    			    para.o("ctr");
    			    break;
    		    case 3:
    			    para.o("just");
    			    break;
    			default:
    				para.o("l");		
    			    break;
    		    }

        	}
            if (spans[x] instanceof SpacingSpan) {
                SpacingSpan ind = (SpacingSpan)spans[x];
                int indent = ind.getIndent();
                int off = ind.getOffset();
                int spc = ind.getSpacing();
                
                if (indent != -1 && indent < 0) {
                    // Negative values are stored as abs(v) * 100 / 8 with false, so -16 gives 200.
                    // Values of 0 or more are stored times 1000 with true, so 5 gives 5000. A
                    // value of exactly -1 is skipped.
                    para.a((Math.abs(indent) * 100) / 8, false);
                } 
                if (indent >= 0) {
                    para.a(indent * 1000, true);
                }
                
                if (off != -1 && off < 0) {
                    para.b((Math.abs(off) * 100) / 8, false); 
                } 
                if (off >= 0) {
                    para.b(off * 1000, true);
                }
                
                // A spacing of 100 writes nothing. A spacing of 0 falls to the else branch and
                // writes 0 with false.
                if(spc > 0) {
                	if((int)spc!=100)
                		para.c((int)spc * 1000, true);
                } else {
                    if (spc != -1) {
                        para.c((Math.abs(spc) * 100) / 8, false);
                    }
                }
            }
            if(spans[x] instanceof QPLeadingMarginSpan) {
            	QPLeadingMarginSpan qpLeadingMarginSpan = (QPLeadingMarginSpan)spans[x];
            	
            	int reverseindent = qpLeadingMarginSpan.getLeadingMargin(true);
            	int reverseMargin = qpLeadingMarginSpan.getLeadingMargin(false); 
            	
            	// Converting the units from points to emu.
            	int marL = reverseindent*12700; 
            	int indent = (reverseMargin - reverseindent)*12700;
            	int level = qpLeadingMarginSpan.getLevel();
            	
            	if(reverseindent!=-1){			        		    		
            		para.b(Integer.valueOf(marL));
            	}
            	if(reverseMargin!=-1){
            		para.a(Integer.valueOf(indent));
            	}
            	else if(reverseindent!=-1){
            		para.a(Integer.valueOf(-marL/(level+1)));
            	}
            	para.a(level);
            }
        }
        
        Paragraph paraTarget = new Paragraph(para);
        List<CharacterRun> characterRunList = new ArrayList<CharacterRun>();

        int nextRunBreak = trimSpanRange( text, start_offset,
                                          end_offset,
                                          CharacterStyle.class);

        int iend = start_offset;    //start run
        // The end offset is included. If the next break is not past the current start, it is
        // forced to iend + 1, so every pass advances and the loop ends.
        while (iend <= end_offset) {
            CharacterRun characterRun = createCharacterRun( text, iend, nextRunBreak );
            characterRunList.add(characterRun);
            if (nextRunBreak <= iend)
                nextRunBreak = (iend+1);

            int followingBreak = trimSpanRange( text, nextRunBreak, end_offset,
            		CharacterStyle.class);
            iend = nextRunBreak;
            nextRunBreak = followingBreak;
        }
        
        for (Object object : characterRunList) {
        	paraTarget.a((CharacterRun)object);
        }        
        paraList.add(paraTarget);
    }

    
	/**
	 * Each paragraph is judged only by the flags of its first run. Paragraphs with no runs are
	 * skipped.
	 */
	private static void applyAutoNumbering(List<Paragraph> paragraphList,
			StyleContext styles) {

		for (Paragraph paragraph : paragraphList) {
			TextIndexList m_textIndexList = styles.getTextIndexList();
			if (m_textIndexList != null) {
				TextIndexEntry[] textIndexArr = m_textIndexList.getEntries();
				List<CharacterRun> runList = paragraph.c();
				if (runList.size() > 0) {
					CharacterRun cur_run = (CharacterRun) runList.get(0);
					BitMaskTextProp maskTextProp = (BitMaskTextProp) cur_run
							.a_24().a_30().a("char_flags");
					boolean hasText = (maskTextProp != null ? maskTextProp
							.a_6(10) : false);
					boolean needText = (maskTextProp != null ? maskTextProp
							.a_6(11) : false);
					boolean scheme = (maskTextProp != null ? maskTextProp
							.a_6(12) : false);
					boolean hasBullet = (maskTextProp != null ? maskTextProp
							.a_6(13) : false);
					// Builds a 4-bit index from flag bits 13, 12, 11 and 10 of the first run. With
					// only hasBullet and hasText set, it is 8 | 1 = 9. Without "char_flags" the
					// index is 0.
					int index = ((hasBullet ? 1 : 0) << 3)
							| ((scheme ? 1 : 0) << 2)
							| ((needText ? 1 : 0) << 1)
							| ((hasText ? 1 : 0));
					// An index past the end of the table leaves the paragraph unchanged. Only
					// entries marked auto-number add a BuAutoNum, and its third value is always 0.
					if (textIndexArr.length > index) {
						TextIndexEntry curTextIndex = textIndexArr[index];
						if (curTextIndex != null && curTextIndex.isAutoNumber()) {
							BuAutoNum buAutoNum = new BuAutoNum();
							buAutoNum.a(curTextIndex.getNumberingType());
							buAutoNum.b(curTextIndex.getStartAt());
							buAutoNum.c(0);
							ParagraphProperties paraPro = paragraph
									.a_26();
							paraPro.a(buAutoNum);
							paraPro.e_2();
						}
					}
				}
			}
		}
	}
    
}
