/*
 * Shows an image scaled to fit inside a fixed-size panel, with the same hover outline and raised
 * or sunken frame used for mouse feedback. Both public constructors run the private constructor
 * and then build. build blocks on a MediaTracker until the image has loaded, drops the image if
 * loading failed, and works out scaledW and scaledH so that the aspect ratio is kept inside the
 * panel size minus 8 pixels. paint centres the image at that scaled size. If no image is left, the
 * scaled size stays 0 and nothing visible is drawn.
 */
package belbefen;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.net.URL;

/**
 * The class ImageButton implements a component which places an Image on a component with borders.
 * It is used by ImageChooser to represent one of the graphics files loaded.
 */

public class ImageButton extends Panel implements MouseListener {
	private boolean mouseOver = false;
	private boolean pressed = false;
	Dimension dimension;
	private Image image;
	private int imgW, imgH;
	private int scaledW, scaledH;
	

	/**
	 * Sizes below 9 are raised to 9, as in the other buttons.
	 */
	private ImageButton(int minWidth, int minHeight) {
		if (minWidth < 9)
			minWidth = 9;
		if (minHeight < 9)
			minHeight = 9;
		dimension = new Dimension(minWidth, minHeight);
		addMouseListener(this);
		this.setBackground(Color.lightGray);
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	/** Create a Button with specified Image, fitted to (minWidth-8, minHeight-8).
	 */
	public ImageButton(Image image, int minWidth, int minHeight) {
		this(minWidth, minHeight);
		this.image = image;
		// These may be -1 while the image is still loading; build reads them again after waiting.
		imgW = image.getWidth(null);
		imgH = image.getHeight(null);
		build(minWidth, minHeight);
	}

	/** Create a Button which loads an image from specified URL.
	 */
        public ImageButton(URL url, int minWidth, int minHeight) {
		this(minWidth, minHeight);
		try {
		 // Opens a connection only to print its content type. getContent's result is turned into
		 // an image only when it is an ImageProducer or an Image. On an IOException, build is
		 // skipped and image stays null.
		 System.out.println("TYPE "+url.openConnection().getContentType ());
		 Object o = url.getContent();
		 System.out.println("Object: " + o);
		 if (o instanceof ImageProducer) {
		  System.out.println("image producer " + o);
		  image = createImage((ImageProducer)o);
                 } else if (o instanceof Image) {
		  System.out.println("image " + o);
		   image = (Image)o;
                 } else
		  System.out.println("I got " + o + " for an image..." );
		 System.out.println("Button loads image from " + o);
		 build(minWidth, minHeight);
		} catch (IOException e) {
			System.out.println(e + "\n while getting image");
		}
	}

	private void build(int minWidth, int minHeight) {
		try {
			if (image != null) {
				MediaTracker tracker = new MediaTracker(this);
				tracker.addImage(image, 1);
				// Blocks the calling thread until the image has loaded, failed or been aborted.
				tracker.waitForID(1);
				// Passing false reads the status without starting a new load.
				if ((tracker.statusID(1, false) & (MediaTracker.ABORTED |
												   MediaTracker.ERRORED)) != 0)
					image = null;
				} else System.err.println("IMAGE IS NULL!");
		}
		catch (InterruptedException e) {
			image = null;
			System.err.println("Image loading: " + e);
		}
		if (image == null) {
			return; // nothing to scale
		}
		imgW = image.getWidth(null);
		imgH = image.getHeight(null);
		// The 8-pixel margin leaves 4 pixels on each side for the frame.
		minWidth=minWidth-8;
		minHeight=minHeight-8;
		// If the box is wider in proportion than the image, height limits the size. For the 88x68
		// box (80x60 after the margin), a 200x100 image gives 1.33 < 2, so its height becomes
		// 100*80/200 = 40, giving 80x40. A 100x200 image instead gets width 100*60/200 = 30,
		// giving 30x60.
		if ((float)minWidth / minHeight > (float)imgW / imgH) {
			minWidth = (int)((float)imgW * minHeight / imgH);
		} else {
			minHeight = (int)((float)imgH * minWidth / imgW);
		}
		this.scaledW = minWidth;
		this.scaledH = minHeight;
	}

	public Dimension getMinimumSize() {
		return dimension;
	}
	public Dimension getPreferredSize() {
		return dimension;
	}
	public Dimension getMaximumSize() {
		return dimension;
	}
	public Image getImage() {
		return image;
	}

	public void paint(Graphics g) {
		super.paint(g);
		Dimension d = getSize();
		
		if (mouseOver) {
			g.setColor(Color.black);
			g.drawRect(0, 0, d.width-1, d.height-1);
		}
		g.setColor(Color.white);
		g.draw3DRect(1, 1, d.width-3, d.height-3, !pressed);
		// At 88 wide with an 80-wide image, the left offset is (88-80)/2 = 4.
		g.drawImage(image, (d.width-scaledW)/2, (d.height-scaledH)/2, scaledW, scaledH, null);	
	}

	/**
	 * @param e
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) { }

	/**
	 * @param e
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) { 
		pressed=true;
		repaint();
	}

	/**
	 * @param e
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) { 
		pressed=false;
		repaint();
	}

	/**
	 * @param e
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) { 
		mouseOver=true;
		repaint();
	}

	/**
	 * @param e
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) { 
		// Clearing pressed on exit keeps a press released outside the button from staying drawn
		// sunken.
		pressed=false;
		mouseOver=false;
		repaint();
	}
}
