package belbefen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/** 
  * Creates a widget (ScrollPane) which can load a bunch of graphics in a list.
  * The representation of each graphics is done with an associated ImageButton,
  * which lays the Image on a Panel with borders to form a whole component.
  *
  * @see ImageButton
  * 
  */
public class ImageChooser extends ScrollPane {
		private static final int HEIGHT = 40;
		private Panel panel = new Panel();
		private Vector images = new Vector();
		

		public ImageChooser() {
			super();
			this.setBackground(Color.lightGray);
			this.add(panel);
			panel.setBackground(Color.lightGray);
		}

		/**
		 * Components added here are not kept in images, so addButtonMouseListener never reaches
		 * them.
		 */
		public void addComponent(Component c) {
			panel.add(c);
		}
		
		/**
		* Inserts an image into the ImageChooser widget.
		* @param image: The image in Java AWT Toolkit format.
		*/
		public void addImage(Image image) {
			// Every image is fitted into an 88x68 button, so the image itself takes at most 80x60.
			ImageButton c = new ImageButton(image, 88, 68);
			images.add(c);
			panel.add(c);
		}

		/**
		* Inserts an image into the ImageChooser widget.
		* The image is loaded from the URL you provide.
		*/
		public void addImage(URL url) {
			ImageButton ib = new ImageButton(url, 88, 68);
			images.add(ib);
			panel.add(ib);
		}

		/**
		 * Only buttons added so far get the listener, and images added later do not. Removing it
		 * first prevents a double registration when this is called again.
		 */
		public void addButtonMouseListener(MouseListener ml) {
			Enumeration n = images.elements();
			while (n.hasMoreElements()) {
				ImageButton ib = (ImageButton)n.nextElement();
				ib.removeMouseListener(ml);
				ib.addMouseListener(ml);
			}
		}
		
		
}
