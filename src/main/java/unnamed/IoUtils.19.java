package unnamed;
import android.support.v4.app.Fragment;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.model.RevisionRprChange;
import org.apache.poi.xwpf.model.ShapeProperties$Line;
import org.apache.poi.xwpf.model.XInternalObject;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XPicture;

@Deprecated
public final class IoUtils implements HttpInitializer {
    public IoUtils parent;
    IoUtils owner;
    public int index;
    public int count;
    public int width;
    public int height;
    public Fragment fragment;
    public int type;

    private static void appendText(XParagraph paragraph, XCharacterProperties props, String text, DocumentBlocks blocks, Revision insRevision, Revision delRevision) {
        XCharacterRun paragraphRun = new XCharacterRun(text, props);
        applyRevisions(paragraphRun, insRevision, delRevision);
        blocks.getRelations().addRun(paragraphRun);
        paragraph.a_24(paragraphRun);
    }

    private static void appendRun(XParagraph paragraph, DocumentBlocks blocks, DocumentModel document, org.apache.poi.hwpf.usermodel.CharacterRun run, int storyType) {
        StringBuilder pending = new StringBuilder();
        Revision insRevision = null;
        Revision delRevision = null;
        CharacterPropertiesConverter charConverter = new CharacterPropertiesConverter(document);
        XCharacterProperties propertyPr = charConverter.convert(run.a_7());
        if (run.a_7().b_7() != null) {
            RevisionInfo characterProperties = run.a_7().b_7().a_10();
            XCharacterProperties convertCharacterProperties = charConverter.convert(run.a_7().b_7());
            short id = characterProperties.getAuthorIndex();
            String author = document.getAuthorTable().getAuthor(id);
            String dateUtc = characterProperties.getDate().a_3();
            RevisionRprChange revisionRprChange = new RevisionRprChange("rPrChange", "0", author, dateUtc);
            revisionRprChange.a(convertCharacterProperties);
            propertyPr.a(revisionRprChange);
        }

        if (run.a_7().l() != null && run.a_7().l()) {
            short id = run.a_7().l_2();
            String author = document.getAuthorTable().getAuthor(id);
            String dateUtc = run.a_7().a_6().a_3();
            insRevision = new Revision("ins", "0", author, dateUtc);
        }

        if (run.a_7().f() != null && run.a_7().f()) {
            short id = run.a_7().m_2();
            String author = document.getAuthorTable().getAuthor(id);
            String dateUtc = run.a_7().b_5().a_3();
            delRevision = new Revision("del", "0", author, dateUtc);
        }

        String text = run.a_3();
        pending.setLength(0);

        for (int offset = 0; offset < text.length(); offset++) {
            char character = text.charAt(offset);

            if (character != '\r' && character != '\u0007') {
                if (character == '\u000e') {
                    if (pending.length() > 0) {
                        appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
                        pending.setLength(0);
                    }

                    XCharacterRun breakRun = new XCharacterRun("\n", new XCharacterProperties());
                    breakRun.b_7();
                    blocks.getRelations().addRun(breakRun);
                    paragraph.a_24(breakRun);
                } else {
                    // A form feed followed by a section start is a section break, otherwise a page break
                    boolean sectionBreak;
                    if (character == '\f') {
                        int position = run.d_2() + offset;
                        sectionBreak = document.getSectionTable().getSection(position + 1) != null;
                    } else {
                        sectionBreak = false;
                    }

                    if (sectionBreak) {
                        if (pending.length() > 0) {
                            appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
                            pending.setLength(0);
                        }
                    } else {
                        boolean pageBreak;
                        if (character == '\f') {
                            int position = run.d_2() + offset;
                            pageBreak = document.getSectionTable().getSection(position + 1) == null;
                        } else {
                            pageBreak = false;
                        }

                        if (pageBreak) {
                            if (pending.length() > 0) {
                                appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
                                pending.setLength(0);
                            }

                            XCharacterRun pageBreakRun = new XCharacterRun("\n", new XCharacterProperties());
                            applyRevisions(pageBreakRun, insRevision, delRevision);
                            pageBreakRun.b(true);
                            blocks.getRelations().addRun(pageBreakRun);
                            paragraph.a_24(pageBreakRun);
                        } else if (character == '\u000b') {
                            if (pending.length() > 0) {
                                appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
                                pending.setLength(0);
                            }

                            XCharacterRun lineBreakRun = new XCharacterRun("\n", new XCharacterProperties());
                            applyRevisions(lineBreakRun, insRevision, delRevision);
                            lineBreakRun.e(true);
                            blocks.getRelations().addRun(lineBreakRun);
                            paragraph.a_24(lineBreakRun);
                        } else if (character == '\t') {
                            if (pending.length() > 0) {
                                appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
                                pending.setLength(0);
                            }

                            XCharacterRun tabRun = new XCharacterRun("\t", new XCharacterProperties());
                            applyRevisions(tabRun, insRevision, delRevision);
                            tabRun.f(true);
                            blocks.getRelations().addRun(tabRun);
                            paragraph.a_24(tabRun);
                        } else {
                            boolean fieldMark = character == '\u0013' || character == '\u0014' || character == '\u0015';
                            if (fieldMark && storyType != 5) {
                                if (pending.length() > 0) {
                                    appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
                                    pending.setLength(0);
                                }

                                int start = run.d_2();
                                XCharacterRun fieldRun = new XCharacterRun();
                                applyRevisions(fieldRun, insRevision, delRevision);
                                fieldRun.a_23("");
                                TextRange fields = null;
                                int position = -1;
                                switch (storyType) {
                                    case 1:
                                        fields = document.getMainFields();
                                        position = start + offset;
                                        break;
                                    case 2:
                                        fields = document.getHeaderFields();
                                        position = start + offset - document.getHeaderRange().d_2();
                                        break;
                                    case 3:
                                        fields = document.getFootnoteFields();
                                        position = start + offset - document.getFootnoteRange().d_2();
                                        break;
                                    case 4:
                                        fields = document.getEndnoteFields();
                                        position = start + offset - document.getEndnoteRange().d_2();
                                        break;
                                    default:
                                        break;
                                }

                                CharacterRunData fieldData = fields.findEntry(position);
                                byte[] data;
                                if (fieldData != null) {
                                    data = fieldData.getData();
                                } else {
                                    data = FieldMark.EMPTY;
                                }

                                switch (character) {
                                    case '\u0013':
                                        blocks.getRelations().beginField(fieldRun).beginData = data;
                                        break;
                                    case '\u0014':
                                        blocks.getRelations().separateField(fieldRun).separateData = data;
                                        break;
                                    case '\u0015':
                                        blocks.getRelations().endField(fieldRun).endData = data;
                                        break;
                                    default:
                                        break;
                                }

                                paragraph.a_24(fieldRun);
                            } else {
                                boolean objectMark = character == '\u0001' || character == '\b';
                                if (objectMark) {
                                    if (pending.length() > 0) {
                                        appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
                                        pending.setLength(0);
                                    }

                                    XCharacterProperties objectProps = propertyPr.a_26();
                                    XCharacterRun objectRun = new XCharacterRun(String.valueOf(character), objectProps);
                                    applyRevisions(objectRun, insRevision, delRevision);
                                    blocks.getRelations().addRun(objectRun);
                                    String sessionDir = TempStorage.getSessionDirectory();
                                    byte[] pictureData = null;
                                    PictureSpec pictureSpec;
                                    switch (storyType) {
                                        case 1:
                                            pictureSpec = document.getPictures().findMainPicture(run, offset);
                                            break;
                                        case 2:
                                            pictureSpec = document.getPictures().findHeaderPicture(run, offset);
                                            break;
                                        case 3:
                                            pictureSpec = document.getPictures().findFootnotePicture(run);
                                            break;
                                        default:
                                            pictureSpec = null;
                                            break;
                                    }

                                    boolean added;
                                    if (character == '\b' && pictureSpec == null) {
                                        ShapeRecord shape = null;
                                        switch (storyType) {
                                            case 1:
                                                shape = document.getPictures().findMainShape(run, offset);
                                                break;
                                            case 2:
                                                shape = document.getPictures().findHeaderShape(run, offset);
                                                break;
                                            default:
                                                break;
                                        }

                                        if (shape != null) {
                                            int shapeWidth = shape.getWidth();
                                            int shapeHeight = shape.getHeight();
                                            XInternalObject option = new XInternalObject(run.a_6());
                                            option.a(shape.getAnchor());
                                            XPicture image = new XPicture();
                                            // twips to points, then points to EMU
                                            image.b((int) ((int) (shapeWidth / 20.0F) * 12700.0F));
                                            image.c((int) ((int) (shapeHeight / 20.0F) * 12700.0F));
                                            image.b(String.valueOf(shape.getShapeId()));
                                            option.a((ImageSource) image);
                                            objectRun.a(option);
                                            added = true;
                                        } else {
                                            added = false;
                                        }
                                    } else {
                                        if (pictureSpec != null) {
                                            pictureData = pictureSpec.getData();
                                        }

                                        if (pictureData != null) {
                                            ShapeRecord shape = null;
                                            switch (storyType) {
                                                case 1:
                                                    shape = document.getPictures().findMainShape(run, offset);
                                                    break;
                                                case 2:
                                                    shape = document.getPictures().findHeaderShape(run, offset);
                                                    break;
                                                default:
                                                    break;
                                            }

                                            blocks.setHasPictures(true);
                                            int widthTwips = -1;
                                            int heightTwips = -1;
                                            if (pictureSpec.hasSize()) {
                                                widthTwips = pictureSpec.getWidth();
                                                heightTwips = pictureSpec.getHeight();
                                            }

                                            if (shape != null && shape.getWidth() > 0) {
                                                widthTwips = shape.getWidth();
                                                heightTwips = shape.getHeight();
                                            }

                                            int widthPt = (int) (widthTwips / 20.0F);
                                            int heightPt = (int) (heightTwips / 20.0F);
                                            float scaleX = pictureSpec.getScaleX();
                                            float scaleY = pictureSpec.getScaleY();
                                            int widthEmu = (int) (widthPt * 12700.0F * scaleX / 100.0F);
                                            int heightEmu = (int) (heightPt * 12700.0F * scaleY / 100.0F);
                                            String format = pictureSpec.getFormat();
                                            if (format != null && !format.equals("")) {
                                                int pictureIndex = DocumentBlocks.getInstance().getCurrentIndex();
                                                XPicture image = new XPicture(pictureData, widthEmu, heightEmu, format, sessionDir, pictureIndex);
                                                DocumentBlocks.getInstance().setCurrentIndex(pictureIndex + 1);
                                                image.a(scaleX);
                                                image.b(scaleY);
                                                if (shape != null) {
                                                    image.b(String.valueOf(shape.getShapeId()));
                                                    image.a(shape.isBehindText());
                                                    int offsetX = shape.getOffsetX();
                                                    int offsetY = shape.getOffsetY();
                                                    image.h((int) convertToMm((float) offsetX));
                                                    image.i((int) convertToMm((float) offsetY));
                                                    switch (shape.getHorizontalRelation()) {
                                                        case 0:
                                                            image.c("margin");
                                                            break;
                                                        case 1:
                                                            image.c("page");
                                                            break;
                                                        case 2:
                                                            image.c("column");
                                                            break;
                                                        default:
                                                            break;
                                                    }

                                                    switch (shape.getVerticalRelation()) {
                                                        case 0:
                                                            image.d("topMargin");
                                                            break;
                                                        case 1:
                                                            image.d("page");
                                                            break;
                                                        case 2:
                                                            image.d("paragraph");
                                                            break;
                                                        default:
                                                            break;
                                                    }

                                                    switch (shape.getWrapType()) {
                                                        case 1:
                                                            image.x("wrapTopAndBottom");
                                                            break;
                                                        case 2:
                                                            image.x("wrapSquare");
                                                            break;
                                                        case 3:
                                                            image.x("wrapNone");
                                                            break;
                                                        case 4:
                                                            image.x("wrapTight");
                                                            break;
                                                        case 5:
                                                            image.x("wrapThrough");
                                                            break;
                                                        default:
                                                            break;
                                                    }

                                                    EscherOptRecord options = DocumentWriter.findOrCreateOpt(document.getEscherRecords(), shape.getShapeId());
                                                    if (options != null) {
                                                        Integer lineColor = findIntProperty(options, (short) 448);
                                                        Integer lineWidth = findIntProperty(options, (short) 459);
                                                        Integer lineStyle = findIntProperty(options, (short) 461);
                                                        if (lineColor != null) {
                                                            image.k(swapRedBlue(lineColor.intValue()));
                                                        }

                                                        if (lineWidth != null) {
                                                            image.j(lineWidth.intValue());
                                                        }

                                                        if (lineStyle != null) {
                                                            image.y(ShapeProperties$Line.a(lineStyle.intValue()));
                                                        }

                                                        Integer rotationValue = findIntProperty(options, (short) 4);
                                                        if (rotationValue != null) {
                                                            int rotation = (short) (rotationValue.intValue() >>> 16);
                                                            if (rotation < 0) {
                                                                rotation += 360;
                                                                rotation = (short) rotation;
                                                            }

                                                            image.a(rotation);
                                                            // Quarter turns swap the displayed width and height
                                                            if (rotation >= 45 && rotation < 135 || rotation >= 225 && rotation < 315) {
                                                                image.b(heightEmu);
                                                                image.c(widthEmu);
                                                            }
                                                        }

                                                        Integer cropTop = findIntProperty(options, (short) 256);
                                                        Integer cropBottom = findIntProperty(options, (short) 257);
                                                        Integer cropLeft = findIntProperty(options, (short) 258);
                                                        Integer cropRight = findIntProperty(options, (short) 259);
                                                        if (cropTop != null) {
                                                            image.d((int) (cropTop.intValue() / 65536.0F * 100.0F * 1000.0F));
                                                        }

                                                        if (cropBottom != null) {
                                                            image.e((int) (cropBottom.intValue() / 65536.0F * 100.0F * 1000.0F));
                                                        }

                                                        if (cropLeft != null) {
                                                            image.f((int) (cropLeft.intValue() / 65536.0F * 100.0F * 1000.0F));
                                                        }

                                                        if (cropRight != null) {
                                                            image.g((int) (cropRight.intValue() / 65536.0F * 100.0F * 1000.0F));
                                                        }
                                                    }
                                                }

                                                XInternalObject pictureObject = new XInternalObject(run.a_6(), image);
                                                if (shape != null) {
                                                    pictureObject.a(shape.getAnchor());
                                                }

                                                if (shape == null) {
                                                    pictureObject.a(run.a());
                                                    BorderCode border = pictureSpec.getBorder();
                                                    if (border != null) {
                                                        image.j((int) pointsToEmu(border.b() / 8.0F));
                                                        if (pictureSpec.getBorderColor() != null) {
                                                            image.k(swapRedBlue(pictureSpec.getBorderColor().intValue()));
                                                        }
                                                    }

                                                    Integer cropTop = pictureSpec.getCropTop();
                                                    Integer cropBottom = pictureSpec.getCropBottom();
                                                    Integer cropLeft = pictureSpec.getCropLeft();
                                                    Integer cropRight = pictureSpec.getCropRight();
                                                    if (cropTop != null) {
                                                        image.d((int) (cropTop.intValue() / 65536.0F * 100.0F * 1000.0F));
                                                    }

                                                    if (cropBottom != null) {
                                                        image.e((int) (cropBottom.intValue() / 65536.0F * 100.0F * 1000.0F));
                                                    }

                                                    if (cropLeft != null) {
                                                        image.f((int) (cropLeft.intValue() / 65536.0F * 100.0F * 1000.0F));
                                                    }

                                                    if (cropRight != null) {
                                                        image.g((int) (cropRight.intValue() / 65536.0F * 100.0F * 1000.0F));
                                                    }

                                                    Integer rotationValue = pictureSpec.getRotation();
                                                    if (rotationValue != null) {
                                                        int rotation = (short) (rotationValue.intValue() >>> 16);
                                                        if (rotation < 0) {
                                                            rotation += 360;
                                                            rotation = (short) rotation;
                                                        }

                                                        image.a(rotation);
                                                        if (rotation >= 45 && rotation < 135 || rotation >= 225 && rotation < 315) {
                                                            image.b(heightEmu);
                                                            image.c(widthEmu);
                                                        }
                                                    }
                                                }

                                                objectRun.a(pictureObject);
                                                added = true;
                                            } else {
                                                XInternalObject embeddedObject = new XInternalObject(run.a_6());
                                                if (character == '\b' && shape != null) {
                                                    embeddedObject.a(shape.getAnchor());
                                                } else if (character == '\u0001') {
                                                    embeddedObject.a(run.a());
                                                }

                                                objectRun.a(embeddedObject);
                                                if (character == '\u0001' && objectRun.b() != -1) {
                                                    objectRun.a_7().e();
                                                } else {
                                                    XPicture placeholder = new XPicture();
                                                    placeholder.b(widthEmu);
                                                    placeholder.c(heightEmu);
                                                    if (shape != null) {
                                                        placeholder.b(String.valueOf(shape.getShapeId()));
                                                    }

                                                    objectRun.a_7().a((ImageSource) placeholder);
                                                }

                                                added = true;
                                            }
                                        } else {
                                            added = false;
                                        }
                                    }

                                    if (added) {
                                        if (objectRun.c() != -1) {
                                            XPicture imagePart = (XPicture) objectRun.a_2();
                                            if (imagePart != null && imagePart.a_6() != null) {
                                                imagePart.b_3();
                                            }
                                        }

                                        paragraph.a_24(objectRun);
                                    }
                                } else {
                                    boolean footnoteReference;
                                    if (storyType == 1 && character == '\u0002') {
                                        int position = run.d_2() + offset;
                                        footnoteReference = document.getFootnoteReferences() != null && document.getFootnoteReferences().indexOf(position) != -1;
                                    } else {
                                        footnoteReference = false;
                                    }

                                    if (footnoteReference) {
                                        if (pending.length() > 0) {
                                            appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
                                            pending.setLength(0);
                                        }

                                        XCharacterProperties referenceProps = propertyPr.a_26();
                                        XCharacterRun referenceRun = new XCharacterRun(String.valueOf('\u0002'), referenceProps);
                                        applyRevisions(referenceRun, insRevision, delRevision);
                                        int position = run.d_2() + offset;
                                        int referenceIndex = document.getFootnoteReferences().indexOf(position);
                                        referenceRun.f_2();
                                        referenceRun.e(referenceIndex);
                                        paragraph.a_24(referenceRun);
                                    } else {
                                        boolean footnoteMark;
                                        if (storyType == 3 && character == '\u0002') {
                                            int position = run.d_2() - document.getMainTextLength() + offset;
                                            footnoteMark = document.getFootnoteTexts() != null && document.getFootnoteTexts().indexOf(position) != -1;
                                        } else {
                                            footnoteMark = false;
                                        }

                                        if (footnoteMark) {
                                            if (pending.length() > 0) {
                                                appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
                                                pending.setLength(0);
                                            }

                                            XCharacterProperties markProps = propertyPr.a_26();
                                            XCharacterRun markRun = new XCharacterRun(String.valueOf('\u0002'), markProps);
                                            applyRevisions(markRun, insRevision, delRevision);
                                            markRun.g();
                                            paragraph.a_24(markRun);
                                        } else {
                                            pending.append(character);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                if (pending.length() > 0) {
                    appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
                    pending.setLength(0);
                }

                if (character == '\r') {
                    if (insRevision != null) {
                        propertyPr.a(insRevision);
                    }

                    if (delRevision != null) {
                        propertyPr.b(delRevision);
                    }

                    paragraph.a_23().a(propertyPr);
                }
            }
        }

        if (pending.length() > 0) {
            appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
        }
    }

}
