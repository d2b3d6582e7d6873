package unnamed;
import android.support.v4.app.Fragment;
import java.io.IOException;
import java.util.ArrayList;
import org.apache.poi.commonxml.model.Tab;
import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.DateAndTime;
import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.model.RevisionPprChange;
import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

@Deprecated
public final class IoUtils implements HttpInitializer {
  public int index;

  public IoUtils parent;

  public int flags;

  public Fragment fragment;
  public ArrayList<Fragment> fragments;
  public int height;
  public int count;

  IoUtils owner;

  public static PropertyStore convertParagraph(XParagraph xpar, boolean isRun,
      DocumentBlocks docBlocks, DocumentModel documentModel,
      HeaderFooterRange range, int tx, DocumentContext dirtyContext)
      throws IOException {
    CharacterPropertiesData paragraphPropertiesOfPar = convertParagraphProperties(xpar
        .a_23());
    if (dirtyContext.isEnabled()) {
      paragraphPropertiesOfPar.setFlagV((byte) 1);
      paragraphPropertiesOfPar.setFlagA(dirtyContext.getStyleIndex());
    }

    int styleIndex;
    styleIndex = DocumentBlocks.getInstance().getRunProperties().findStyleIndex(xpar.b_4());
    if (styleIndex == -1) {
      styleIndex = DocumentBlocks.getInstance().
          getRunProperties().findStyleIndex("Normal");
    }

    boolean multiPar = false;
    IListProperties prop = xpar.a_22();
    XListProperties prop2 = null;

    if (xpar.a_23().i_2() != null) {
      prop2 = (XListProperties) DocumentBlocks.getInstance()
          .getRunProperties()
          .getStyleByName(xpar.a_23().i_2())
          .a_26();
    } else {
      String nam = DocumentBlocks.getInstance().
          getRunProperties().getDefaultStyleName();
      Style style = DocumentBlocks.getInstance()
          .getRunProperties()
          .getStyleByName(nam);

      if (style != null) {
        prop2 = (XListProperties) style
            .a_26();
      }
    }
    if (prop2 != null && prop != null
        && prop2.a() == prop.a()
        && prop2.b() == prop.b()
        ) {
      multiPar = true;
    }

    PropertyStore paragraphPropertyStore;
    if (paragraphPropertiesOfPar.getListData() != null
        && paragraphPropertiesOfPar.getListData().getListIndex() != null) {
      if (paragraphPropertiesOfPar.getListData().getListIndex().intValue()
          != styleIndex) {
        paragraphPropertiesOfPar.setListIndex(Integer.valueOf(styleIndex));
        styleIndex = paragraphPropertiesOfPar.getListData().getListIndex();
      }
    }
    //If not part of a multi-part list
    if (prop != null && !multiPar) {
      if (((XListProperties) prop).a_22() != null) {
        XListProperties p = (XListProperties) prop;
        byte[] b = p.a_22().a_3();
        ListLevelData listLv = new ListLevelData(b, 0);
        if (paragraphPropertiesOfPar.getListData() != null)
          paragraphPropertiesOfPar.getListData().setLevelData(listLv);
      }
      paragraphPropertyStore = range.createParagraph(
          paragraphPropertiesOfPar, xpar.a_22().a(),
          prop.b(), styleIndex);

    } else {

      if (xpar.a_26()) {
        paragraphPropertyStore = range.createParagraph(
            paragraphPropertiesOfPar, 0, 0, styleIndex);
      } else {
        paragraphPropertyStore = range.createParagraph(
            paragraphPropertiesOfPar, styleIndex);
      }
    }

    for (XCharacterRun run : xpar.a_14()) {
      CharacterProperties characterProperties = toCharacterProperties(run
          .a_8());
      if (run.a_6() != null) {
        Revision inrev = run.a_6();
        String author = inrev.a_2();
        DateAndTime date = DateAndTime.a(inrev.b());

        characterProperties
            .m((short) DocumentBlocks.getInstance().getHeaderFooterState()
                       .findAuthorIndex(author));
        characterProperties.a((date));
        characterProperties.j(true);
      }
      if (run.b_4() != null) {

        Revision delrev = run.b_4();
        String author = delrev.a_2();
        DateAndTime date = DateAndTime.a(delrev.b());

        characterProperties.n((short) DocumentBlocks.getInstance()
            .getHeaderFooterState().findAuthorIndex(author));
        characterProperties.b((date));
        characterProperties.d(true);
      }
      String s = run.a_4();
      if (run.i_2()) {
        characterProperties.k(true);
        PropertyStore docTextPropertyStore = paragraphPropertyStore;
        CharacterRun characterRun = docTextPropertyStore.appendText(
            "\u0002", characterProperties);
        documentModel.getFootnotes().addFootnoteReference(
            characterRun.d_2());
        continue;
      } else if (run.j_2()) {
        characterProperties.k(true);
        PropertyStore docTextPropertyStore = paragraphPropertyStore;
        docTextPropertyStore.appendText("\u0002", characterProperties);
      } else if (run.h_2()) {
        PropertyStore docTextPropertyStore = paragraphPropertyStore;
        docTextPropertyStore.appendText("\t", characterProperties);
      } else if (run.c() != -1) {
        TextRange tr = null;
        int offst = 0;
        if (tx == 2) {
          if (documentModel.getHeaderRange() == null) {
            documentModel.setHeaderRange(new TextRange());
          }
          tr = documentModel.getHeaderRange();
          offst = documentModel.getHeaderOffset();
        } else if (tx == 1) {
          if (documentModel.getFooterRange() == null) {
            documentModel.setFooterRange(new TextRange());
          }
          tr = documentModel.getFooterRange();
          offst = 0;
        } else if (tx == 3) {
          if (documentModel.getFootnoteRange() == null) {
            documentModel.setFootnoteRange(new TextRange());
          }
          tr = documentModel.getFootnoteRange();
          offst = documentModel.getFootnoteOffset();
        } else if (tx == 4) {
          if (documentModel.getEndnoteRange() == null) {
            documentModel.setEndnoteRange(new TextRange());
          }
          tr = documentModel.getEndnoteRange();
          offst = documentModel.getFootnoteOffset();
        }
        FieldMark fm = docBlocks.getRelations().getFieldMark(
            run.b());
        switch (run.c()) {
          case 0: {
            characterProperties.k(true);
            CharacterRun characterRun = paragraphPropertyStore
                .appendText(String.valueOf('\u0013'),
                    characterProperties);
            if (fm.beginBytes != FieldMark.EMPTY) {
              tr.addRange(characterRun.d_2() - offst,
                  characterRun.e_2() - offst, fm.beginBytes);
            }
            break;
          }
          case 1: {
            characterProperties.k(true);
            CharacterRun characterRun = paragraphPropertyStore
                .appendText(String.valueOf('\u0014'),
                    characterProperties);
            if (fm.separatorBytes != FieldMark.EMPTY) {
              tr.addRange(characterRun.d_2() - offst,
                  characterRun.e_2() - offst,
                  fm.separatorBytes);
            }
            break;
          }
          case 2: {
            characterProperties.k(true);
            CharacterRun characterRun = paragraphPropertyStore
                .appendText(String.valueOf('\u0015'),
                    characterProperties);
            if (fm.endBytes != FieldMark.EMPTY) {
              tr.addRange(characterRun.d_2() - offst,
                  characterRun.e_2() - offst, fm.endBytes);
            }
            break;
          }
          case 3: {

            if (!s.equals("")) {
              if (s.contains("\001") || s.contains("\u0008")) {
                appendSpecialText(run, characterProperties,
                    documentModel,
                    paragraphPropertyStore, tx);
              } else {
                paragraphPropertyStore.appendText(s,
                    characterProperties);
              }
            }
            break;
          }
          case 4: {
            if (!s.equals("")) {
              if (s.contains("\001") || s.contains("\u0008")) {
                appendSpecialText(run, characterProperties,
                    documentModel,
                    paragraphPropertyStore,
                    tx);
              } else {
                paragraphPropertyStore.appendText(s, characterProperties);
              }
            }
          }
        }
      } else if (s != null) {

        String originalText = run.a_4();
        String replacementText = "";
        if (("\u0001".equals(s)) || ("\u0008".equals(s))) {
          appendSpecialText(run, characterProperties, documentModel,
              paragraphPropertyStore, tx);
        } else {

          if (run.b_11()) {
            replacementText = originalText.replaceAll("\n", "\f");
          } else if (run.c_7()) {
            byte[] dt = {0xE};
            replacementText = originalText.replaceAll("\n",
                new String(dt));
          } else {
            replacementText = originalText.replaceAll("\n", "\u000b");
          }

          if (!replacementText.equals("")) {
            paragraphPropertyStore.appendText
                (replacementText, characterProperties);
          }
        }
      }
    }
    if (!isRun) {
      if (xpar.a_23().a_27() == null) {
        if (xpar.a_23() != null
            && xpar.a_23().a_24() != null)
          paragraphPropertyStore.setParagraphCharacterProperties(
              toCharacterProperties(xpar.a_23()
                  .a_24()));
        else
          paragraphPropertyStore.closeParagraph();
      }
      if (xpar.a_23().a_27() != null) {
        paragraphPropertyStore.flushRuns();
        SectionProperties ps2 = convertSectionProperties(xpar
            .a_23().a_27());
        SectionEntry se2 = (SectionEntry) documentModel.getSections().getEntries()
            .get(documentModel.getSections().getEntries().size() - 1);
        se2.setProperties(ps2);
        se2.setEndPosition(paragraphPropertyStore.getEndPosition());
        documentModel.startNewSection();
        SectionProperties p2 = new SectionProperties();
        SectionEntry se3 = new SectionEntry(p2);
        se3.setStartPosition(se2.getStartPosition());
        se3.setEndPosition(se2.getStartPosition());
        documentModel.getSections().getEntries().add(se3);
      }
    }
    return paragraphPropertyStore;
  }

  public static CharacterPropertiesData convertParagraphProperties(
      XParagraphProperties xParagraphProperties) {
    CharacterPropertiesData paragraphPropertiesOfPar = new CharacterPropertiesData();

    String parStyleName = xParagraphProperties.i_2();
    int styleIndex = DocumentBlocks.getInstance()
        .getRunProperties().findStyleIndex(parStyleName);
    if (styleIndex == -1) {
      styleIndex = DocumentBlocks.getInstance()
          .getRunProperties().findStyleIndex("Normal");
    }

    paragraphPropertiesOfPar.setStyleIndex(styleIndex);

    if (xParagraphProperties.a_4() != null) {
      if (xParagraphProperties.a_4()
          .equalsIgnoreCase("LEFT")) {
        paragraphPropertiesOfPar.setJustification((byte) 0);
      } else if (xParagraphProperties.a_4()
          .equalsIgnoreCase("CENTER")) {
        paragraphPropertiesOfPar.setJustification((byte) 1);
      } else if (xParagraphProperties.a_4()
          .equalsIgnoreCase("RIGHT")) {
        paragraphPropertiesOfPar.setJustification((byte) 2);
      } else if (xParagraphProperties.a_4()
          .equalsIgnoreCase("BOTH")) {
        paragraphPropertiesOfPar.setJustification((byte) 3);
      }
    }
    if (xParagraphProperties.b_3() != null) {
      if (xParagraphProperties.b_3()
          .equalsIgnoreCase("LEFT")) {
        paragraphPropertiesOfPar.setTextAlignment(0);
      } else if (xParagraphProperties.b_3()
          .equalsIgnoreCase("CENTER")) {
        paragraphPropertiesOfPar.setTextAlignment(1);
      } else if (xParagraphProperties.b_3()
          .equalsIgnoreCase("RIGHT")) {
        paragraphPropertiesOfPar.setTextAlignment(2);
      } else if (xParagraphProperties.b_3()
          .equalsIgnoreCase("BOTH")) {
        paragraphPropertiesOfPar.setTextAlignment(3);
      }
    }
    if (xParagraphProperties.h_2() != null) {
      paragraphPropertiesOfPar.setOutlineLevel(
          Byte.valueOf(xParagraphProperties.h_2()).byteValue());
    }
    if (xParagraphProperties.a() >= 0) {
      paragraphPropertiesOfPar.setSpacingBefore(xParagraphProperties
          .a());
    }
    if (xParagraphProperties.c() >= 0) {
      paragraphPropertiesOfPar.setSpacingLine(xParagraphProperties
          .c());
    }
    if (xParagraphProperties.f_5()) {
      paragraphPropertiesOfPar.setFlagE((byte) 1);
    }
    if (xParagraphProperties.e_5()) {
      paragraphPropertiesOfPar.setFlagF((byte) 1);
    }

    int val = xParagraphProperties.b();
    if (val != -1) {
      String spacingType = xParagraphProperties.c_3();
      LineSpacing2 spacing = new LineSpacing2();
      if (spacingType != null && spacingType.equals("exact")) {
        spacing.setLineHeight((short) (-val));
        spacing.setLineRule((short) 0);
      } else if (spacingType != null && spacingType.equals("atLeast")) {
        spacing.setLineHeight((short) val);
        spacing.setLineRule((short) 0);
      } else {
        spacing.setLineHeight((short) val);
        spacing.setLineRule((short) 1);
      }
      paragraphPropertiesOfPar.setLineSpacing(spacing);
    }

    if (xParagraphProperties.k() != null) {
      if (xParagraphProperties.k()) {
        paragraphPropertiesOfPar.setFlagD((byte) 1);
      } else {
        paragraphPropertiesOfPar.setFlagD((byte) 0);
      }
    }

    applyIndentation(paragraphPropertiesOfPar,
        xParagraphProperties.a_22());
    ArrayList<Tab> tabList = xParagraphProperties.a_6();
    if (tabList != null) {
      ArrayList<Tab> clearTabs = new ArrayList<Tab>();
      ArrayList<Tab> tabsReal = new ArrayList<Tab>();
      for (int i = 0; i < tabList.size(); i++) {
        if ("clear".equals(tabList.get(i).b())) {
          clearTabs.add(tabList.get(i));
        } else {
          tabsReal.add(tabList.get(i));
        }
      }
      int[] listClearPositions = new int[clearTabs.size()];
      int[] listPositions = new int[tabsReal.size()];
      byte[] listCodes = new byte[tabsReal.size()];

      for (int i = 0; i < clearTabs.size(); i++)
        listClearPositions[i] = clearTabs.get(i).a();
      for (int i = 0; i < tabsReal.size(); i++) {
        listPositions[i] = tabsReal.get(i)
            .a();
        String type = tabsReal.get(i)
            .b();
        String leader = tabsReal.get(i)
            .a_4();
        byte code = 0;
        if ("left".equals(type))
          code = 0;
        else if ("center".equals(type))
          code = 1;
        else if ("right".equals(type))
          code = 2;
        else if ("decimal".equals(type))
          code = 3;
        else if ("bar".equals(type))
          code = 4;
        else if ("list".equals(type))
          code = 6;

        if ("dot".equals(leader))
          code |= 8;
        else if ("hyphen".equals(leader))
          code |= 16;
        else if ("underscore".equals(leader))
          code |= 24;
        listCodes[i] = code;
      }
      paragraphPropertiesOfPar
          .setClearPositions(listClearPositions);
      paragraphPropertiesOfPar.setTabPositions(listPositions);
      paragraphPropertiesOfPar.setTabCodes(listCodes);
    }
    if (xParagraphProperties.a_7() != null) {
      CharacterPropertiesData prevP = convertParagraphProperties(xParagraphProperties.a_7().a_4());
      RevisionPprChange revision2 = xParagraphProperties.a_7();
      String author = revision2.a_2();
      DateAndTime date = DateAndTime.a(revision2.b());
      int authorIndex = DocumentBlocks.getInstance()
          .getHeaderFooterState().findAuthorIndex(author);
      RevisionInfo rinfo = new RevisionInfo(authorIndex, date);

      prevP.setRevision(rinfo);
      prevP.setRevised(Boolean.valueOf(true));
      paragraphPropertiesOfPar.setPrevProperties(prevP);
    }
    if (xParagraphProperties.l() != null) {
      if (xParagraphProperties.l()) {
        paragraphPropertiesOfPar.setNumListApplied(Byte.valueOf((byte) 1));
      } else {
        paragraphPropertiesOfPar.setNumListApplied(Byte.valueOf((byte) 0));
      }
    }

    return paragraphPropertiesOfPar;
  }
}
