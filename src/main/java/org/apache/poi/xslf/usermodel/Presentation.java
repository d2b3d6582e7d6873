/*
 * Holds the parsed presentation root element and edits the presentation package on disk around it.
 * finishElement caches the slide id list, the master lists, the slide size, the per-level
 * paragraph defaults, the embedded fonts and firstSlideNum from the parsed children and
 * attributes, and later calls read those caches. Slide duplication, slide insertion and image
 * insertion create new numbered part files through createPart. Duplication, insertion and removal
 * rewrite relationships and content-type overrides, save them, and then update both the slide id
 * list and the owning PptxDocument so the two stay in the same order. setXslfDocument must be
 * called before any of these, because every part path is derived from that document's package
 * root.
 */
package org.apache.poi.xslf.usermodel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.commonxml.container.XPOIRelationship;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.EmbeddedFont;
import org.apache.poi.xslf.model.HandoutMasterIdList;
import org.apache.poi.xslf.model.NotesMasterIdList;
import org.apache.poi.xslf.model.SlideIdList;
import org.apache.poi.xslf.model.SlideMasterIdList;
import org.apache.poi.xslf.model.SlideSize;
import org.apache.poi.xslf.model.TableStyle;
import org.apache.poi.xslf.model.XSLFRootObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.AppLog;
import unnamed.DocumentPart;
import unnamed.ContentTypes;
import unnamed.ContainedDocumentPart;
import unnamed.LayoutShapeSpec;
import unnamed.RelationshipManager;
import unnamed.PackageFixer;
import unnamed.PackageSaver;
import unnamed.StubObjectWriter;
import unnamed.MediaSupport;
import unnamed.SlideShapeWriter;
import unnamed.FullRoundtripInfo;
import unnamed.PptxDocument;
import unnamed.IoUtils;

/**
 * Object that represents <p:presentation> element
 */
public class Presentation extends XSLFRootObject {
	/**
	 * Static, so one counter is shared by every Presentation in the JVM; setMaxSlideIdCounter only
	 * ever raises it, and nextSlideId pre-increments it.
	 */
	private static int slideIdCounter = 0;
	/**
	 * Shared static page id counter, kept the same way as slideIdCounter.
	 */
	private static int pageIdCounter = 0;

	private SlideIdList slideIdList;
	private SlideMasterIdList slideMasterIdList;
	/**
	 * Filled from the SlideSize child in finishElement; stays 0 if that child is absent.
	 */
	private int slideWidth;
	private int slideHeight;
	/**
	 * Defaults to 1; finishElement overrides it from a parsed firstSlideNum attribute, and
	 * getAttributes emits it only when it differs from 1.
	 */
	private int firstSlideNum = 1;
	private HandoutMasterIdList handoutMasterIdList;
	private NotesMasterIdList notesMasterIdList;
	private HashSet<String> fonts = new HashSet<String>();

	/**
	 * Keyed by paragraph level; when two children share a level, the later one replaces the
	 * earlier.
	 */
	private HashMap<Integer, LevelParagraphProperties> defaultLevelProperties = new HashMap<Integer, LevelParagraphProperties>();
	
	/**
	 * Owning document; it must be set through setXslfDocument before any part, relationship or
	 * content-type work runs.
	 */
	PptxDocument xslfDocument;

	public Presentation(XmlPullParser xpp) {
		super(xpp);
	}

	private DocumentPart createSlidePart() {
		return createPart("slides", "slide", "xml");
	}

	/**
	 * Picks the next free numbered file name in a folder beside the main part and wraps it as a
	 * ContainedDocumentPart. The folder is created if it is missing. File names matching prefix,
	 * digits and extension (case-insensitive) are scanned for their highest number. With
	 * slide1.xml and slide7.xml present, the result is slide8.xml; with none present, it is
	 * slide1.xml.
	 */
	private DocumentPart createPart(String subPath, String namePrefix,
			String extension) {
		
		int maxID = 0;
		File folder = new File(this.xslfDocument.getPackageRoot().getFile().getParentFile().getAbsolutePath()+ "/" + subPath + "/");
		
		if( !folder.exists() ){
			folder.mkdirs();
		}
		
		// Doubles backslashes so that they survive inside the regular expression built on the next
		// line.
		namePrefix = namePrefix.replace("\\", "\\\\");
		Pattern nameRe = Pattern.compile("^"+namePrefix+"(\\d+)\\."+extension+"$", Pattern.CASE_INSENSITIVE);
		for( String name : folder.list() ){
			
			Matcher m = nameRe.matcher(name);
			
			if( !m.matches() )
				continue;
			
			int id = Integer.parseInt(m.group(1));
			maxID = Math.max(maxID, id);
		}
		
		String slidePartName = folder + "/" + namePrefix
				+ (maxID + 1) + "." + extension;
		// the package folder holds the folder of the main part (ppt/presentation.xml)
		File container = this.xslfDocument.getPackageRoot().getFile().getParentFile().getParentFile();
		// The part is only described here; no file contents are written until a caller writes to
		// it.
		return new ContainedDocumentPart(
				slidePartName, container);
	}

	/**
	 * Returns the prefix bound to the relationships namespace in the view properties, or "" if
	 * none is bound. In that case removeSlide searches for the attribute name ":id".
	 */
	private static String getRelationshipPrefix(ViewProps slideViewPr) {
		for( Map.Entry<String, String> e : slideViewPr.namespaces.entrySet()) {
			if( e.getValue().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships") ){
				return e.getKey();
			}
		}
		return "";
	}
	

	@SuppressWarnings("deprecation")
	private void copyRelationships(RelationshipManager sourceRelations, DocumentPart targetDocumentPart, String partName) throws IOException, CloneNotSupportedException
	{
		for (int i = 0 ; i < sourceRelations.getRelationships().size() ; i++) {
			XPOIRelationship sourceRelation = (XPOIRelationship) sourceRelations.getRelationships().get(i);
			XPOIRelationship targetRelation = (XPOIRelationship) sourceRelation.clone();
			if( sourceRelation.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide") )
			{
				// A back-reference to the owning slide, for example from a notes slide, is
				// redirected to the new slide part instead of the part being copied.
				targetRelation.setTarget("../slides/"+partName);
			}
			else if( sourceRelation.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide") )
			{
				copyPart("notesSlides", "notesSlide", "xml", sourceRelation, targetRelation, "application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml", partName);
			}
			else if( sourceRelation.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart") )
			{
				copyPart("charts", "chart", "xml", sourceRelation, targetRelation, "application/vnd.openxmlformats-officedocument.drawingml.chart+xml", partName);
			}
			else if( sourceRelation.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartUserShapes") )
			{
				String extension = getExtension(sourceRelation.getTarget());
				copyPart("drawings", getBaseName(sourceRelation.getTarget()), extension, sourceRelation, targetRelation, "application/vnd.openxmlformats-officedocument.drawingml.chartshapes+xml", partName);
			}
			else if( sourceRelation.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package") )
			{
				String extension = getExtension(sourceRelation.getTarget());
				copyPart("embeddings", getBaseName(sourceRelation.getTarget()), extension, sourceRelation, targetRelation, null, partName);
			}
			else if( sourceRelation.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject") )
			{
				String extension = getExtension(sourceRelation.getTarget());
				
				String baseName;
				
				// An oleObject target without a '/' gets no copy; its clone is still added below
				// with the original target.
				if( sourceRelation.getTarget().lastIndexOf('/') !=  -1 )
				{
					baseName = getBaseName(sourceRelation.getTarget());
				}
				else
				{
					baseName = null;
				}
				if( baseName != null )
				{
					copyPart("embeddings", baseName, extension, sourceRelation, targetRelation, null, partName);
				}
			}
			else if( sourceRelation.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing") )
			{
				copyPart("drawings", "vmlDrawing", "vml", sourceRelation, targetRelation, null, partName);
			}
			else if( sourceRelation.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramColors") )
			{
				String extension = getExtension(sourceRelation.getTarget());
				copyPart("diagrams", getBaseName(sourceRelation.getTarget()), extension, sourceRelation, targetRelation, "application/vnd.openxmlformats-officedocument.drawingml.diagramColors+xml", partName);
			}
			else if( sourceRelation.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramData") )
			{
				String extension = getExtension(sourceRelation.getTarget());
				copyPart("diagrams", getBaseName(sourceRelation.getTarget()), extension, sourceRelation, targetRelation, "application/vnd.openxmlformats-officedocument.drawingml.diagramData+xml", partName);
			}
			else if( sourceRelation.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramLayout") )
			{
				String extension = getExtension(sourceRelation.getTarget());
				copyPart("diagrams", getBaseName(sourceRelation.getTarget()), extension, sourceRelation, targetRelation, "application/vnd.openxmlformats-officedocument.drawingml.diagramLayout+xml", partName);
			}
			else if( sourceRelation.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramQuickStyle") )
			{
				String extension = getExtension(sourceRelation.getTarget());
				copyPart("diagrams", getBaseName(sourceRelation.getTarget()), extension, sourceRelation, targetRelation, "application/vnd.openxmlformats-officedocument.drawingml.diagramStyle+xml", partName);
			}
			else if( sourceRelation.getType().equals("http://schemas.microsoft.com/office/2007/relationships/diagramDrawing") )
			{
				String extension = getExtension(sourceRelation.getTarget());
				copyPart("diagrams", getBaseName(sourceRelation.getTarget()), extension, sourceRelation, targetRelation, "application/vnd.ms-office.drawingml.diagramDrawing+xml", partName);
			}
			else if( sourceRelation.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tags") )
			{
				copyPart("tags", "tag", "xml", sourceRelation, targetRelation, "application/vnd.openxmlformats-officedocument.presentationml.tags+xml", partName);
			}
			else if( sourceRelation.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride") )
			{
				copyPart("theme", "themeOverride", "xml", sourceRelation, targetRelation, "application/vnd.openxmlformats-officedocument.themeOverride+xml", partName);
			}
			
			// Added for every relationship, whether or not a part was copied.
			targetDocumentPart.getRelationshipManager().addRelationship(targetRelation);
		}
		if( sourceRelations.getRelationships().size() > 0 )
		{
			targetDocumentPart.getRelationshipManager().save();
		}
	}

	/**
	 * Copies one related part to a freshly numbered file, then copies that part's own
	 * relationships recursively. Targets are relative to the ppt folder, so cutting the leading
	 * ".." turns "../charts/chart3.xml" into "/charts/chart3.xml" under the root folder. The input
	 * path is checked to resolve inside the root folder before anything is read. If the source
	 * file is missing, only the relationship copy and the override still happen. A null
	 * contentType adds no override, which relies on a default for the extension.
	 */
	private void copyPart(String subPath, String namePrefix, String extension, XPOIRelationship sourceRelation,
			XPOIRelationship targetRelation, String contentType, String partName)
			throws IOException, CloneNotSupportedException {
		DocumentPart targetDocumentPart = createPart(subPath, namePrefix, extension);
		
		// The target must be renamed before outPath is derived from it below.
		targetRelation.setTarget("../"+subPath+"/"+targetDocumentPart.getName());
		
		String rootFolder = xslfDocument.getPackageRoot().getFile().getParentFile().getAbsolutePath();
		
		// Copy file, if it exists:
		// The targets start with "..", which is cut off to get a path below the root folder
		String inPath = sourceRelation.getTarget().substring(2).replace("/", File.separator);
		String outPath = targetRelation.getTarget().substring(2).replace("/", File.separator);
		
		File inFile = new File(rootFolder+inPath);
		
		if( !isInsideFolder(new File(rootFolder), inFile) )
		{
			throw new IOException("Invalid relation target: "+sourceRelation.getTarget());
		}
		
		if( inFile.exists() )
		{
			FileChannel in = null, out = null;
	        try
	        {
	        	in = new FileInputStream(rootFolder+inPath).getChannel();
	        	out = new FileOutputStream(rootFolder+outPath).getChannel();
	        	out.transferFrom(in, 0, in.size());
	        } finally
	        {
	        	if( in != null )
					try {
						in.close();
					} catch (IOException e) {}
	        	if( out != null )
					try {
						out.close();
					} catch (IOException e) {}
	        }
		}
		
		copyRelationships(new DocumentPart(rootFolder+inPath).getRelationshipManager(), targetDocumentPart, partName);
		
		if( contentType != null )
		{
			ContentTypes packageInfo = xslfDocument.getContentTypes();
			// For example, a target of "../charts/chart4.xml" gives the override name
			// "/ppt/charts/chart4.xml".
			packageInfo.addOverride("/ppt" + targetRelation.getTarget().substring(2), contentType);
		}
	}

	/**
	 * Compares canonical paths, so ".." segments and links are resolved first. The base gets a
	 * trailing separator so that a sibling such as "ppt2" does not count as being inside "ppt".
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath();
		if( !base.endsWith(File.separator) ) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Walks the view-properties tree depth first. It drops every child whose attrName equals relId
	 * and recurses into the children it keeps. Every child it keeps must be a ViewProps, otherwise
	 * the cast throws ClassCastException.
	 */
	private void removeMatchingProps(ViewProps slideViewProps, String attrName, String relId) {
		if( slideViewProps.getChildCount() > 0 ) {
			
			ListIterator<XPOIStubObject> iter = slideViewProps.getChildren2().listIterator();
			
			while( iter.hasNext() ) {
			
				XSLFRootObject el = (XSLFRootObject) iter.next();
				
				if( el.getAttributes().containsKey(attrName) && el.getAttributes().get(attrName).equals(relId) ) {
					iter.remove();
				}
				else
				{
					removeMatchingProps((ViewProps) el, attrName, relId);
				}
			}
		}
	}

	/**
	 * Returns the file name with its extension and trailing digits stripped, so
	 * "../embeddings/oleObject12.bin" gives "oleObject". It throws if no non-digit character
	 * precedes the last dot, as with "12.bin", or if there is no dot at all.
	 */
	private static String getBaseName(String path) {
		String filename = path.substring(path.lastIndexOf('/')+1);
		int c = filename.lastIndexOf('.')-1;
		while( c >= 0 )
		{
			if( !Character.isDigit(filename.charAt(c)) ) return filename.substring(0, c+1);
			c--;
		}
		throw new IllegalArgumentException("Invalid relation target: "+path);
	}

	/**
	 * Raises the shared counter to at least id and never lowers it, so ids handed out afterwards
	 * stay above every id seen while parsing.
	 */
	public static void setMaxSlideIdCounter(int id) {
		if( id > slideIdCounter ) 
			slideIdCounter = id;
	}

	/**
	 * Returns the text after the last dot, or the whole path when there is no dot.
	 */
	private static String getExtension(String path) {
		return path.substring(path.lastIndexOf('.')+1);
	}

	public static void setMaxPageIdCounter(int id) {
		if( id > pageIdCounter ) 
			pageIdCounter = id;
	}

	public static int nextSlideId() {
		// With the counter at 256, this returns 257 and leaves the counter at 257.
		return ++slideIdCounter;
	}
	
	public static int nextPageId() {
		return ++pageIdCounter;
	}

	/**
	 * @return Returns the number of slides in this presentation.
	 */
	public final int getSlideCount() {
		// A presentation without a parsed slide id list counts as having no slides.
		return this.slideIdList != null ? this.slideIdList.countSlides() : 0;
	}

	public final Iterable<String> getSlideIds() {
		return this.slideIdList.getSlideIds();
	}
	
	/**
	 * Copies an image file into a new media/imageN part, where the extension is taken lowercase
	 * from the file name, and links the part from the slide. Returns the new relationship id. A
	 * failed byte copy is only logged, and the id is still returned. Null is returned only when
	 * part creation, the relationship or a save throws IOException.
	 */
	public final String addImage(Slide slide, File image, String mimeType) {
		String attachmentName = image.getName();
		String type = attachmentName.substring(attachmentName.lastIndexOf(".") + 1).toLowerCase();
		try {
			DocumentPart imgPart = createPart("media", "image", type);
			ContentTypes packageInfo = this.xslfDocument.getContentTypes();
			XPOIRelationship imgRel = slide.getRelationshipManager()
					.addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", "../media/" + imgPart.getName(), false);
			
			slide.putImageRelation(imgRel.getId(), imgPart.getPath());
			
			// Registers the MIME type as the default for the extension rather than as a per-part
			// override.
			packageInfo.addDefault(type, mimeType);
			
			MediaSupport.getInstance();
			// copy bytes
			FileInputStream in = null;
			FileOutputStream out = null;
			try {
				in = new FileInputStream(image);
				out = new FileOutputStream(imgPart.getFile());
				int result = IoUtils.copyStream(in, out);
				if( result <= 0 ) {
					AppLog.logErrorMessage("Failed to copy image file from: " + image.getAbsolutePath()
							+ " to: " + imgPart.getFile().getAbsolutePath());
				}
			} catch( IOException e ) {
				AppLog.logErrorMessage("Failed to copy image file from: " + image.getAbsolutePath()
						+ " to: " + imgPart.getFile().getAbsolutePath());
			} finally {
				if( in != null )
					try {
						in.close();
					} catch (IOException e) {}
				if( out != null )
					try {
						out.close();
					} catch (IOException e) {}
			}

			// The relationships and content types are saved even when the byte copy failed.
			slide.getRelationshipManager().save();
			packageInfo.save();
			
			return imgRel.getId();
		} catch( IOException e ) {
			AppLog.logErrorMessage("Cannot insert image exception:" + e.toString());
		}
		return null;
	}
	
	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attrs = new Hashtable<String, String>();
		if( this.attributes != null ) {
			for( FullRoundtripInfo a : this.attributes ) {
				attrs.put(a.relationId, a.partName);
			}
		}
		if( this.firstSlideNum != 1 ) {
			attrs.put("firstSlideNum", Integer.toString(this.firstSlideNum));
		}
		return attrs;
	}

	public final TableStyle getTableStyle(String styleId) {
		// The table styles part is optional; without it a table has no style.
		return this.xslfDocument.getTableStyles() == null ? null : this.xslfDocument.getTableStyles().findStyle(styleId);
	}

	final public LevelParagraphProperties getLevelProperties(int level) {
		return this.defaultLevelProperties.get(level);
	}

	@Override
	final public void finishElement() {
		// Runs once parsing has ended, caching typed children for the getters. For a repeated
		// child type, the last occurrence wins. Embedded fonts with a null typeface are skipped.
		for( XPOIStubObject child : this ) {
			if( child instanceof SlideIdList ) {
				this.slideIdList = (SlideIdList) child;
			} else if( child instanceof SlideMasterIdList ) {
				this.slideMasterIdList = (SlideMasterIdList) child;
			} else if( child instanceof SlideSize ) {
				SlideSize slideSize = (SlideSize) child;
				this.slideWidth = slideSize.getWidth();
				this.slideHeight = slideSize.getHeight();
			} else if( child instanceof LevelParagraphProperties ) {
				LevelParagraphProperties props = (LevelParagraphProperties) child;
				this.defaultLevelProperties.put(props.getParagraphLevel(), props);
			} else if( child instanceof NotesMasterIdList ) {
				this.notesMasterIdList = (NotesMasterIdList) child;
			} else if( child instanceof HandoutMasterIdList ) {
				this.handoutMasterIdList = (HandoutMasterIdList) child;
			} else if( child instanceof EmbeddedFont ) {
				String f = ((EmbeddedFont) child).getTypeface();
				if( f != null ) {
					this.fonts.add(f);
				}
			}
		}

		if( this.attributes != null ) {
			for( FullRoundtripInfo a : this.attributes ) {

				if( "firstSlideNum".equals(a.relationId) ) {
					// Parsed through Float and truncated, so "2.0" gives 2 and "2.9" gives 2.
					this.firstSlideNum = (int) Float.parseFloat(a.partName);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	public final void duplicateSlide(int index) {
		try {
			AbstractSlide origSlide = this.xslfDocument.getSlide(index - 1);
			Slide newSlide = (Slide) origSlide.clone();

			if( origSlide.getSlideNotes() != null ) {
				// Runs before the notes relationships are copied below.
				origSlide.getSlideNotes().registerAllImages();
			}
			
			DocumentPart newPart = createSlidePart();
			
			StubObjectWriter.getInstance().writeToPart(newSlide, newPart);
		
			// Put the relationship between the package and the slide into the package relMgr
			DocumentPart rootPart = this.xslfDocument.getPackageRoot();
			XPOIRelationship packageRelation = rootPart
					.getRelationshipManager()
					.addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide",
							"slides/"+newPart.getName(), false);
	
			// Copies charts, notes, embeddings and similar parts so the new slide does not share
			// them with the original.
			copyRelationships(newSlide.getRelationshipManager(), newPart, newPart.getName());
	
			rootPart.getRelationshipManager().save();
			
			ContentTypes packageInfo = this.xslfDocument.getContentTypes();
			
			packageInfo.addOverride("/ppt/slides/"+newPart.getName(), "application/vnd.openxmlformats-officedocument.presentationml.slide+xml");
			
			packageInfo.save();
			
			// The slide id list and the document are updated last and in the same order, so their
			// positions stay aligned.
			this.slideIdList.insertSlide(index, packageRelation.getId());
			this.xslfDocument.insertSlide(index, packageRelation.getId());
			
			AppLog.logVerbose("TESTPOINT: Slide is duplicated at index [{"+index+"}]");
		} catch( Exception e ) {
			AppLog.logVerbose("TESTPOINT: Error. Slide is not duplicated at index [{"+index+"}]");
			throw new RuntimeException(e);
		}
	
	}

	public final void moveSlide(int sourceIndex, int targetIndex) {
		
		// Moving a slide onto its own position changes nothing; otherwise both lists move the same
		// entry to keep them aligned.
		if( sourceIndex != targetIndex )
		{
			try {
				this.slideIdList.moveSlide(sourceIndex, targetIndex);
				this.xslfDocument.moveSlide(sourceIndex, targetIndex);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Creates a slide part filled with the layout's shape descriptions. It links the package to
	 * the slide and the slide to the layout, where the layout file name comes from
	 * getHumanReadableName. All three files are saved before the slide is added to the slide id
	 * list and to the document at index.
	 */
	public final void insertSlide(int index, SlideLayout layout) {
		try {
			// Create a new slide part
			// Write the shape descriptions of the layout into it
			// Create a new relationship to the layout
			DocumentPart rootPart = this.xslfDocument.getPackageRoot();
	
			DocumentPart slidePart = createSlidePart();

			ContentTypes packageInfo = this.xslfDocument.getContentTypes();
			
			// The shared writer is created on first use.
			if( SlideShapeWriter.instance == null ) {
				SlideShapeWriter.instance = new SlideShapeWriter();
			}
			List<LayoutShapeSpec> shapes = layout.getShapeDescriptions();
			OutputStream out = slidePart.getOutputStream();
			SlideShapeWriter.instance.write(shapes, out);
			out.close();
	
			XPOIRelationship packageRelation = rootPart
					.getRelationshipManager()
					.addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide",
							"slides/"+slidePart.getName(), false);
	
			slidePart.getRelationshipManager().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout",
						"../slideLayouts/"+layout.getHumanReadableName(), false);
			
			packageInfo.addOverride("/ppt/slides/"+slidePart.getName(), "application/vnd.openxmlformats-officedocument.presentationml.slide+xml");

			slidePart.getRelationshipManager().save();
			
			rootPart.getRelationshipManager().save();
			
			packageInfo.save();
			
			this.slideIdList.insertSlide(index, packageRelation.getId());
			this.xslfDocument.insertSlide(index, packageRelation.getId());
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	
	}

	public final void setXslfDocument(PptxDocument document) {
		this.xslfDocument = document;
	}

	public final String[] getFonts() {
		// Returns a new array on each call; its order is that of the HashSet, not the document
		// order.
		String[] res = new String[this.fonts.size()];
		this.fonts.toArray(res);
		return res;
	}

	final public int getFirstSlideNum() {
		return this.firstSlideNum;
	}

	public final Iterable<String> getSlideMasterIds() {
		return this.slideMasterIdList.getSlideMasterIds();
	}

	/**
	 * Removes the slide at index in a fixed order. First its used relations are collected and
	 * cleared. Then its package relationship and content-type override are removed, and any
	 * view-properties relationship and attributes naming it are dropped. Last, its files are
	 * deleted and it is removed from the document. Every failure is wrapped in RuntimeException.
	 */
	public final void removeSlide(int index) {
		
		try {
			AbstractSlide slide = this.xslfDocument.getSlide(index);
			slide.collectUsedRelations();
			slide.getRelationshipManager().getRelationships().clear();
	
			String slideRelId = this.slideIdList.getSlideRelId(index);
			
			this.slideIdList.removeSlide(slideRelId);
			
			DocumentPart rootPart = this.xslfDocument.getPackageRoot();
			// The target must be read before removeRelationship, because the content-type override and the
			// view properties lookup below need it.
			String slidePartName = rootPart.getRelationshipManager().getTargetById(slideRelId);
			rootPart.getRelationshipManager().removeRelationship(slideRelId);
			
			rootPart.getRelationshipManager().save();
	
			ContentTypes packageInfo = this.xslfDocument.getContentTypes();
			
			packageInfo.removeOverride("/ppt/"+slidePartName);
	
			packageInfo.save();
	
			ViewProps slideViewPr = this.xslfDocument.getViewProps();
			
			DocumentPart viewPrPart = rootPart.getRelationshipManager().getPartByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps");
			
			if( slideViewPr != null && viewPrPart != null )
			{
				// The view properties refer to the slide by the same target string that the
				// package relationship used.
				XPOIRelationship viewPrRel = viewPrPart.getRelationshipManager().getRelationshipByTarget(slidePartName);
				
				if( viewPrRel != null )
				{
					viewPrPart.getRelationshipManager().removeRelationship(viewPrRel.getId());
					
					viewPrPart.getRelationshipManager().save();
					
					// Now search the object tree for the slide id and remove all matches:
					removeMatchingProps(slideViewPr, getRelationshipPrefix(slideViewPr)+":id", viewPrRel.getId());
					
					OutputStream out = viewPrPart.getOutputStream();
					try {
						// The pruned view-properties tree is written back over the part; the
						// stream is closed even if the write throws.
						StubObjectWriter.getInstance().writeToStream(slideViewPr, out);
					} finally {
						out.close();
					}
					
				}
			}
			
			// The slide file and its relationships file are deleted only after every reference to
			// them has been removed.
			slide.getFile().delete();
			slide.getRelationshipManager().getFile().delete();
			
			this.xslfDocument.removeSlide(index);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	
	}

	public final int getSlideMasterCount() {
		return this.slideMasterIdList.countSlideMasters();
	}

	public final int getSlideWidth() {
		return slideWidth;
	}

	public final int getSlideHeight() {
		return slideHeight;
	}
}
