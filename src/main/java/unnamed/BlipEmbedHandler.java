package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIBlip;
import org.xmlpull.v1.XmlPullParser;

/**
 * This class loads the actual blip image binary data into the XPOIBlip model object.
 * 
 */
final class BlipEmbedHandler extends ElementHandler{
	private DocumentPart partStore;
	private DrawingHandler drawing;	
	/**
	 * Constructor. This needs the PartStore to be able to find the picture image part
	 * to extract the blip data.
	 * @param drawing
	 * @param partStore 
	 */
	BlipEmbedHandler(DrawingHandler drawing, DocumentPart partStore) {
		super();
		this.drawing = drawing;
		this.partStore = partStore;
	}

	@Override
	public XPOIFullName getElementName() {
		return DrawingHandler.blip;
	}
/**<blip xmlns:r="http://schemas.openxmlformats.org/officeDocument/2006/relationships" r:embed="rId7">
</blip>
 */
	@Override
	public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
		XPOIStubObject blipEmbedNode = new XPOIStubObject();
		blipEmbedNode.parseElement(parser);

		// With no parent, the relationship is never resolved and no image bytes are loaded.
		if(parent !=null)
		{
			InputStream inputDrawingStream = null;
			BufferedInputStream inputStream = null;
			String rId = blipEmbedNode.getAttribute("embed");
			try{
				//Contains the embeddable string rID corresponding to an image.
				DocumentPart imagePart = partStore.getRelatedPart(rId);
				if(imagePart==null)
				{
					// no part behind this relationship id
					return blipEmbedNode;
				}
				inputDrawingStream = imagePart.getInputStream();
				// Buffer size is 8*1024 = 8192 bytes.
				inputStream = new BufferedInputStream(inputDrawingStream, 8*1024);
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[8*1024];
				int count;
				while((count = inputStream.read(chunk)) != -1)
				{
					buffer.write(chunk, 0, count);
				}
				byte[] blipData = buffer.toByteArray();
				// The bytes are read for any parent, but only an XPOIBlip parent keeps them.
				if(parent instanceof XPOIBlip)
				{
				((XPOIBlip)parent).setData(blipData);
				}
			}catch(IOException ioe){ioe.printStackTrace();}
			finally
			{
				// Both streams are closed whether or not reading succeeded. IO errors are only
				// printed, and the node is still returned.
				IoUtils.closeQuietly(inputStream);
				IoUtils.closeQuietly(inputDrawingStream);
			}
		}
		return blipEmbedNode;
	}

}
